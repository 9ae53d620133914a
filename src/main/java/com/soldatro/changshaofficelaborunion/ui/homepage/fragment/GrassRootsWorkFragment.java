/*
 * Shows a refreshable list of news items with a banner carousel, both fed through one
 * WorkDynamicAdapter. The first load through loadData and every pull-to-refresh each send two
 * independent requests, one for news and one for banners, and these can finish in either order.
 * Whichever reply arrives first hides the shared progress dialog. Only the news reply ends the
 * pull animation through the header and the layout. News replies that arrive after onDestroyView
 * are ignored by checking a bound view for null.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.WorkDynamicAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GrassRootsWorkFragment extends BaseFragment {
    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;
    /**
     * Both mDatas and mBannerList are handed to the adapter in initView. Later replies replace
     * these field references and pass the new lists through the adapter's notify methods.
     */
    private WorkDynamicAdapter mAdapter;
    private List<HomePageNewsInfo.ObjBean> mDatas;
    private boolean isPrepared;

    private boolean isFirstVisible = true;
    /**
     * Starts empty so the adapter gets a non-null banner list before the first banner reply.
     */
    private List<BannerInfo.ObjBean> mBannerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_dynamic, container,false);
        ButterKnife.bind(this, view);
        // Set before loadData so its readiness check passes on this first call.
        isPrepared = true;
        initView();
        loadData();
        return view;
    }

    private void initView() {
        // The header must be attached before any pull, since the news callback calls complete on
        // it to end the refresh.
        mSwipeToLoad.setRefreshHeaderView(mSwipeRefreshHeader);
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both lists without the progress dialog; the news callback stops
                // the pull animation.
                loadNewsInfo(14, 0);
                loadBanner();
            }
        });
        // Created before the first adapter so the adapter never receives a null list; a view made
        // again (the fragment still alive) keeps the loaded list.
        if (mDatas == null) mDatas = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WorkDynamicAdapter(getContext(), mDatas, mBannerList);
        dynamicRecyclerView.setAdapter(mAdapter);
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void loadData() {
        // Sends the requests at most once. It needs bound views, the inherited isVisible flag and
        // isFirstVisible still true. Returning early while the fragment is not visible leaves
        // isFirstVisible true, so a later call can still load.
        if(!isPrepared || !isVisible || !isFirstVisible)
            return;
        isFirstVisible = false;
        DialogUtil.showProgressDialog(getContext());
        loadNewsInfo(14, 0);
        loadBanner();

    }

    private void loadBanner() {
        Call<BannerInfo> call = RetrofitFactory.getResponseInfoAPI().getBanner(1);
        call.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                // An HTTP error code goes to onFailure, which only hides the dialog; the banners
                // stay as they were.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // A false success flag shows the server's message instead of changing the banners.
                if (response.body().isSuccess()){
                    mBannerList = response.body().getObj();
                    mAdapter.notifyLoopData(mBannerList);
                }else {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    /**
     * Called for the first load and for each pull. Once the destroyed-view check passes, both the
     * reply path and the failure path complete the header and turn refreshing off.
     */
    public void loadNewsInfo(int pageType, int isparent) {
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(14, 0);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, Response<HomePageNewsInfo> response) {
                // A non-2xx status is handled like a network failure, so the refresh ends with a
                // failed header.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                // Every successful reply replaces the whole list; no paging or appending happens
                // here. A reply with success false keeps the list.
                if (response.body().isSuccess()) {
                    mDatas = response.body().getObj();
                    mAdapter.notifyData(mDatas);
                }
                DialogUtil.hideProgressDialog();
                // complete marks the header as succeeded or failed by the reply's success flag and
                // setRefreshing(false) ends the pull state; the failure path passes false.
                mSwipeRefreshHeader.complete(response.body().isSuccess());
                mSwipeToLoad.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                // The dialog and toast calls come before the null check; only the header and
                // layout calls need the bound views.
                ToastUtil.showMiddleToast(getContext(),"暂时无法连接网络");
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                mSwipeRefreshHeader.complete(false);
                mSwipeToLoad.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the bound views are nulled; mAdapter and the data lists stay on the fragment.
        ButterKnife.unbind(this);
    }

}
