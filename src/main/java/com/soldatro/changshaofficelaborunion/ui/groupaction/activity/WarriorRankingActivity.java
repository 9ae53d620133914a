/*
 * Shows the signed-in user's challenge results in a header above a paged ranking list for one
 * challenge. onCreate inflates the layout, binds views and calls init. init reads the challenge id
 * from the intent and the user's id, name, picture and department from shared preferences, fills
 * the header, attaches the adapter and requests page 1. The adapter's load-more callback
 * increments pageNo and requests the next page. Each request fetches 20 entries and shows a
 * progress dialog that is hidden on any HTTP response or failure. Page 1 replaces the list and
 * later pages are appended, and paging is reported finished once 300 entries are held.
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
import com.soldatro.changshaofficelaborunion.net.entity.WarriorRankingInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.WarriorRankingAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WarriorRankingActivity extends BaseActivity {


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
    @Bind(R.id.tv_unit)
    TextView unit;
    /**
     * userId is read once in init and sent with every page request.
     */
    private String userId;
    /**
     * The page counter starts at 1 and only ever goes up: load-more increments it before each
     * further request, and nothing resets it.
     */
    private int pageNo=1;
    private String stepPointId;//闯关ID
    private String departname;
    /**
     * The adapter is built in init around the initial empty list.
     */
    private WarriorRankingAdapter mWarriorRankingAdapter;
    private List<WarriorRankingInfo.ObjBean> mWarriorData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yusterday_ranking);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The label next to the count shows "次" on this screen.
        unit.setText("次");
        // stepPointId is null if the starting intent has no such extra, and it is passed to the
        // request unchanged.
        stepPointId=getIntent().getStringExtra("stepPointId");
        // getParam is given an empty-string default, so the result is cast to String.
        userId = (String) SharedPrefrencesUtils.getParam(this,"userId","");
        departname = (String) SharedPrefrencesUtils.getParam(this, "departname", "");
        mRvYesterdayRanking.setLayoutManager(new LinearLayoutManager(this));
        mRvYesterdayRanking.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

            mTitle.setText("闯关成绩");
            String pic = (String) SharedPrefrencesUtils.getParam(this, "pic", "");
            String name = (String) SharedPrefrencesUtils.getParam(this, "name", "");
            mTvMyName.setText(name);
            GlideUtil.loadCircleImage(this, pic, mIvMyAvatar);
            mTvMyCompony.setText(departname);
            mWarriorData=new ArrayList<>();
            mWarriorRankingAdapter=new WarriorRankingAdapter(this,mWarriorData);
            mRvYesterdayRanking.setAdapter(mWarriorRankingAdapter);
            // Each load-more signal fetches exactly one further page, numbered by the field after
            // it has been incremented.
            mWarriorRankingAdapter.setOnLoadMoreListener(new WarriorRankingAdapter.OnLoadMoreListener() {
                @Override
                public void onloadMore() {
                    pageNo++;
                    loadDataSingle(pageNo);
                }
            });
            loadDataSingle(pageNo);
    }

    /**
     * The parameter shadows the pageNo field, so the callback below checks the page this request
     * was made for even if the field has moved on since.
     */
    private void loadDataSingle(int pageNo) {
        DialogUtil.showProgressDialog(this);
        Call<WarriorRankingInfo> call= RetrofitFactory.getResponseInfoAPI().warriorRanking(userId,stepPointId,pageNo,20);
        call.enqueue(new Callback<WarriorRankingInfo>() {
            @Override
            public void onResponse(Call<WarriorRankingInfo> call, Response<WarriorRankingInfo> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx HTTP reply is sent to onFailure so the progress dialog is still
                    // hidden.
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // When the body reports no success, the dialog is hidden but the header and list
                // stay as they were.
                if(response.body().isSuccess()){
                  WarriorRankingInfo.AttributesBean attributes=response.body().getAttributes();
                    // Concatenating with an empty string makes setText receive text; a bare int
                    // would be read as a resource id.
                    mTvMyRanking.setText(""+attributes.getPassEntity().getAwardTimes());
                    tvYesterdayRanking.setText(""+attributes.getPassEntity().getPassRank());
                    List<WarriorRankingInfo.ObjBean> dataList=response.body().getObj();
                    if(pageNo==1){
                        // On page 1 the field is pointed at the list from the response, so later
                        // pages are appended to that list and not to the one the adapter was built
                        // with. For that reason the current list is handed to notifyData after
                        // every page.
                        mWarriorData=dataList;
                    }else{
                        mWarriorData.addAll(dataList);
                    }
                    mWarriorRankingAdapter.notifyData(mWarriorData);
                    // With 20 entries per page, the 300 threshold is reached after 15 full pages,
                    // and from then on mListener is told there is no more data.
                    if (mWarriorData.size()>=300){
                        mListener.onNoMore();
                    }
                    if(pageNo==1){
                        // mListener is an inherited field and is signalled to refresh only after
                        // the first page loads.
                        mListener.onRefresh();
                    }
                }
            }

            @Override
            public void onFailure(Call<WarriorRankingInfo> call, Throwable t) {

                DialogUtil.hideProgressDialog();
            }
        });
    }

    //点击事件
    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        // ll_back is the only id handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
