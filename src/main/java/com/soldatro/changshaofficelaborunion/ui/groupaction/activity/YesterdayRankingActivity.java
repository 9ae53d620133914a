/*
 * Shows yesterday's ranking either for the signed-in user or for a team, depending on the
 * isPersonal intent extra. init builds the header and one adapter for the chosen mode, then
 * requests page 1. The adapter's load-more callback increments pageNo and requests the next page.
 * Both modes fetch 20 entries per request behind a progress dialog. Page 1 replaces the list and
 * later pages are appended. Personal paging stops once 300 entries are held, while team paging
 * stops when a page comes back empty. A reply that fails at the HTTP level only hides the dialog,
 * and a body marked unsuccessful also shows its message as a toast.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.SigleRankingInfo;
import com.soldatro.changshaofficelaborunion.net.entity.TeamRankingInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.SingleRankingAdapter;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.TeamRankingAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class YesterdayRankingActivity extends BaseActivity {


    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.rv_yesterday_ranking)
    RecyclerView mRvYesterdayRanking;
    @Bind(R.id.ll_my_ranking)
    LinearLayout mLlMyRanking;
    @Bind(R.id.view)
    View mView;
    @Bind(R.id.iv_my_avatar)
    ImageView mIvMyAvatar;
    @Bind(R.id.tv_my_name)
    TextView mTvMyName;
    @Bind(R.id.tv_my_compony)
    TextView mTvMyCompony;
    @Bind(R.id.tv_my_ranking)
    TextView mTvMyRanking;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.tv_yesterday_ranking)
    TextView tvYesterdayRanking;
    /**
     * userId is read once in init and sent with every request in either mode.
     */
    private String userId;
    /**
     * The page counter is shared by both modes but only one mode runs per screen. It starts at 1
     * and is never reset.
     */
    private int pageNo=1;
    private boolean isPersonal;
    /**
     * id comes from the intent and is used only by the team request.
     */
    private String id;
    private String departname;
    /**
     * Only one adapter and list pair is created, according to isPersonal; the pair for the other
     * mode stays null.
     */
    private SingleRankingAdapter mSingleRankingAdapter;
    private TeamRankingAdapter teamRankingAdapter;
    private List<SigleRankingInfo.ObjBean> mSigleData;
    private List<TeamRankingInfo.ObjBean> mTeamData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yusterday_ranking);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        id=getIntent().getStringExtra("id");
        // Without the extra, isPersonal defaults to false and the screen shows the team ranking.
        isPersonal=getIntent().getBooleanExtra("isPersonal",false);
        userId = (String) SharedPrefrencesUtils.getParam(this,"userId","");
        departname = (String) SharedPrefrencesUtils.getParam(this, "departname", "");
        mRvYesterdayRanking.setLayoutManager(new LinearLayoutManager(this));
        mRvYesterdayRanking.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // In personal mode the header name and avatar come from the stored user profile.
        if(isPersonal){
            mTitle.setText("昨日个人排名");
            String pic = (String) SharedPrefrencesUtils.getParam(this, "pic", "");
            String name = (String) SharedPrefrencesUtils.getParam(this, "name", "");
            mTvMyName.setText(name);
            GlideUtil.loadCircleImage(this, pic, mIvMyAvatar);
            mTvMyCompony.setText(departname);
            mSigleData=new ArrayList<>();
            mSingleRankingAdapter=new SingleRankingAdapter(this,mSigleData);
            mRvYesterdayRanking.setAdapter(mSingleRankingAdapter);
            mSingleRankingAdapter.setOnLoadMoreListener(new SingleRankingAdapter.OnLoadMoreListener() {
                @Override
                public void onloadMore() {
                    pageNo++;
                    loadDataSingle(pageNo);
                }
            });
            loadDataSingle(pageNo);

        }else{
            mTitle.setText("昨日团队排名");
            mIvMyAvatar.setImageResource(R.drawable.under_team_head);
            mTvMyCompony.setText(departname);
            mTeamData=new ArrayList<>();
            teamRankingAdapter=new TeamRankingAdapter(this,mTeamData);
            mRvYesterdayRanking.setAdapter(teamRankingAdapter);
            teamRankingAdapter.setOnLoadMoreListener(new TeamRankingAdapter.OnLoadMoreListener() {
                @Override
                public void onloadMore() {
                    pageNo++;
                    loadDataTeam(pageNo);
                }
            });
            loadDataTeam(pageNo);

        }
    }

    /**
     * Fetches one page of the personal ranking. The parameter shadows the field, so the callback
     * tests the page this request was made for.
     */
    private void loadDataSingle(int pageNo) {
        DialogUtil.showProgressDialog(this);
        Call<SigleRankingInfo> call= RetrofitFactory.getResponseInfoAPI().sigleRanking(userId,pageNo,20);
        call.enqueue(new Callback<SigleRankingInfo>() {
            @Override
            public void onResponse(Call<SigleRankingInfo> call, Response<SigleRankingInfo> response) {
                if (!response.isSuccessful()) {
                    // Non-2xx replies go through onFailure so that the dialog is hidden either
                    // way.
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // 服务器拒绝（如登录失效）时没有 attributes
                if (!response.body().isSuccess()) {
                    ToastUtil.showToast(response.body().getMsg());
                    return;
                }
                SigleRankingInfo.AttributesBean attributes=response.body().getAttributes();
                // The user's points and yesterday's rank come from the response attributes, which
                // are read again for every page.
                mTvMyRanking.setText(attributes.getPoints());
                tvYesterdayRanking.setText(attributes.getYesterdayRank());
                List<SigleRankingInfo.ObjBean> dataList=response.body().getObj();
                if(pageNo==1){
                    // Page 1 swaps in the response list, and later pages are appended to it. The
                    // adapter therefore receives the current list through notifyData each time.
                    mSigleData=dataList;
                }else{
                    mSigleData.addAll(dataList);
                }
                mSingleRankingAdapter.notifyData(mSigleData);
                // With 20 entries per page, the 300 cap is met after 15 full pages, and mListener
                // is told there is no more data.
                if (mSigleData.size()>=300){
                    mListener.onNoMore();
                }
                // mListener is an inherited field and is signalled to refresh only after the first
                // page.
                if(pageNo==1){
                    mListener.onRefresh();
                }

            }

            @Override
            public void onFailure(Call<SigleRankingInfo> call, Throwable t) {

                DialogUtil.hideProgressDialog();
            }
        });
    }
    /**
     * Fetches one page of the team ranking, passing the intent's id as the last request argument.
     */
    private void loadDataTeam(int pageNo) {
        DialogUtil.showProgressDialog(this);
        Call<TeamRankingInfo> call= RetrofitFactory.getResponseInfoAPI().teamRanking(userId,pageNo,20,id);
        call.enqueue(new Callback<TeamRankingInfo>() {
            @Override
            public void onResponse(Call<TeamRankingInfo> call, Response<TeamRankingInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // 服务器拒绝（如登录失效）时没有 attributes
                if (!response.body().isSuccess()) {
                    ToastUtil.showToast(response.body().getMsg());
                    return;
                }
                // The team header, covering its name, points and yesterday's rank, is taken from
                // the activity team entity in the response attributes.
                TeamRankingInfo.AttributesBean.ActivityTeamEntityBean entity=response.body().getAttributes().getActivityTeamEntity();
                mTvMyName.setText(entity.getName());
                mTvMyRanking.setText(entity.getTeamPoint()+"");
                tvYesterdayRanking.setText(entity.getTeamYesterdayRank()+"");
                List<TeamRankingInfo.ObjBean> dataList=response.body().getObj();
                if(pageNo==1){
                    mTeamData=dataList;
                }else{
                    mTeamData.addAll(dataList);
                }
                teamRankingAdapter.notifyData(mTeamData);
                // Team paging ends on an empty page, not at a cap. For example, if page 3 holds 7
                // entries, the next load-more requests page 4, which returns 0 entries, and
                // onNoMore is signalled.
                if (dataList.size()==0){
                    mListener.onNoMore();
                }
                if(pageNo==1){
                    mListener.onRefresh();
                }

            }

            @Override
            public void onFailure(Call<TeamRankingInfo> call, Throwable t) {

                DialogUtil.hideProgressDialog();
            }
        });
    }

    //点击事件
    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        // Only the back row is handled, and a tap on it finishes the activity.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
