/*
 * Shows a paged event ranking with two tabs, personal and team, which share one RecyclerView.
 * onCreate binds the views, initView builds both adapters around their own lists and attaches the
 * personal one, and then page 1 of the personal ranking is loaded. Each adapter's load-more
 * callback advances the shared pageNo and fetches the next page of its own kind, and tapping a tab
 * swaps the adapter and starts again at page 1. Responses replace the list on page 1, append on
 * later pages, and call mListener.onNoMore() once the list reaches 300 rows or a later page comes
 * back empty.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 类描述：活动排名
 */
public class ActivityRankingActivity extends BaseActivity {

    /**
     * One page counter serves both tabs: tab taps reset it to 1 and both load-more listeners
     * increment it.
     */
    private int pageNo = 1;

    /**
     * id is the event ID from the launching intent and is sent only with the team request; userId
     * comes from shared preferences and falls back to an empty string.
     */
    private String id, userId;

    private List<SigleRankingInfo.ObjBean> mSigleDatas;
    private SingleRankingAdapter mSingleRankingAdapter;

    private List<TeamRankingInfo.ObjBean> mTeamDatas;
    private TeamRankingAdapter teamRankingAdapter;

    @Bind(R.id.personal)
    RadioButton mPersonal;
    @Bind(R.id.group)
    RadioButton mGroup;
    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.empty)
    TextView mEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        ButterKnife.bind(this);
        initView();
        // The first load is the personal ranking, matching the adapter that initView attaches.
        initSigleData(pageNo);
    }

    /**
     * This must run after ButterKnife.bind, because it configures mRecyclerView.
     */
    private void initView() {
        id = getIntent().getStringExtra("ActivityId");
        userId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        mSigleDatas = new ArrayList<>();
        mTeamDatas = new ArrayList<>();
        mSingleRankingAdapter = new SingleRankingAdapter(this, mSigleDatas);
        teamRankingAdapter = new TeamRankingAdapter(this, mTeamDatas);
        mSingleRankingAdapter.setOnLoadMoreListener(
                new SingleRankingAdapter.OnLoadMoreListener() {
                    @Override
                    public void onloadMore() {
                        // The counter is incremented before the fetch, so after page 1 the first
                        // load-more requests page 2.
                        pageNo = pageNo + 1;
                        initSigleData(pageNo);
                    }
                });

        teamRankingAdapter.setOnLoadMoreListener(
                new TeamRankingAdapter.OnLoadMoreListener() {
                    @Override
                    public void onloadMore() {
                        pageNo = pageNo + 1;
                        initTeamData(pageNo);
                    }
                });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mSingleRankingAdapter);
    }

    /**
     * The parameter shadows the field, so the callback branches on the page that was actually
     * requested even if the field changes before the response arrives.
     */
    private void initSigleData(final int pageNo) {
        DialogUtil.showProgressDialog(this);
        // Pages hold 20 rows.
        Call<SigleRankingInfo> call = RetrofitFactory.getResponseInfoAPI().sigleRanking(userId, pageNo, 20);
        call.enqueue(new Callback<SigleRankingInfo>() {
            @Override
            public void onResponse(Call<SigleRankingInfo> call, Response<SigleRankingInfo> response) {
                // Non-2xx responses are routed to onFailure, which only hides the progress dialog
                // and leaves the list unchanged.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                List<SigleRankingInfo.ObjBean> dataList = response.body().getObj();
                if (dataList != null && dataList.size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // Page 1 swaps in the response's list, and later pages append to that same
                    // list. The adapter is handed the current list through notifyData each time.
                    if (pageNo == 1) {
                        mSigleDatas = dataList;
                    } else {
                        mSigleDatas.addAll(dataList);
                    }
                    mSingleRankingAdapter.notifyData(mSigleDatas);
                    // With 20 rows per page the 300-row cap is reached after 15 full pages, after
                    // which mListener.onNoMore() is called.
                    if (mSigleDatas.size() >= 300) {
                        mListener.onNoMore();
                    }
                    if (pageNo == 1) {
                        mListener.onRefresh();
                    }
                } else if (pageNo == 1) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // a later empty page ends the list and keeps the shown rows
                    mListener.onNoMore();
                }
            }

            @Override
            public void onFailure(Call<SigleRankingInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    private void initTeamData(final int pageNo) {
        DialogUtil.showProgressDialog(this);
        // Same flow as the personal ranking, but the request also carries the event ID.
        Call<TeamRankingInfo> call = RetrofitFactory.getResponseInfoAPI().teamRanking(userId, pageNo, 20, id);
        call.enqueue(new Callback<TeamRankingInfo>() {
            @Override
            public void onResponse(Call<TeamRankingInfo> call, Response<TeamRankingInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                List<TeamRankingInfo.ObjBean> dataList = response.body().getObj();
                if (dataList != null && dataList.size() > 0) {
                    mEmpty.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    if (pageNo == 1) {
                        mTeamDatas = dataList;
                    } else {
                        mTeamDatas.addAll(dataList);
                    }
                    teamRankingAdapter.notifyData(mTeamDatas);
                    if (mTeamDatas.size() >= 300) {
                        mListener.onNoMore();
                    }
                    if (pageNo == 1) {
                        mListener.onRefresh();
                    }
                } else if (pageNo == 1) {
                    mEmpty.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    // a later empty page ends the list and keeps the shown rows
                    mListener.onNoMore();
                }
            }

            @Override
            public void onFailure(Call<TeamRankingInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    @OnClick({R.id.personal, R.id.group, R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal:
                mRecyclerView.setAdapter(mSingleRankingAdapter);
                pageNo = 1;
                initSigleData(pageNo);
                break;
            case R.id.group:
                mRecyclerView.setAdapter(teamRankingAdapter);
                pageNo = 1;
                initTeamData(pageNo);
                break;
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }
}
