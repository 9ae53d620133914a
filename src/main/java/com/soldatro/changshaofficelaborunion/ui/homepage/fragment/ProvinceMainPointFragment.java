/*
 * Shows a news list with a banner row inside a pull-to-refresh layout. Two independent requests,
 * news and banner, run on the first visible load and again on each pull. Each reply is pushed into
 * one WorkDynamicAdapter, which receives the news and banner lists when it is built. Replies may
 * arrive after onDestroyView has unbound the views, so the news callbacks return early when
 * mSwipeRefreshHeader is null. Either reply hides the progress dialog.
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

public class ProvinceMainPointFragment extends BaseFragment {
    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;

    private boolean isPrepared;
    private List<HomePageNewsInfo.ObjBean> mDatas;
    private boolean isFirstVisible = true;
    private WorkDynamicAdapter mAdapter;

    /**
     * Passed to the adapter when it is built. A successful banner reply replaces this field and
     * hands the new list to notifyLoopData.
     */
    private List<BannerInfo.ObjBean> mBannerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_dynamic, container, false);
        ButterKnife.bind(this, view);
        // onCreateView does not call loadData here, so nothing loads until loadData is invoked
        // while isVisible is true.
        isPrepared = true;
        initView();
        return view;
    }

    private void initView() {
        mSwipeToLoad.setRefreshHeaderView(mSwipeRefreshHeader);
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull repeats both requests. Only the news callback ends the refresh indicator;
                // the banner reply has no effect on it.
                loadNewsInfo(12, 0);
                loadBanner();
            }
        });

        // The list must exist before the adapter is built, because the adapter is given this
        // reference. A view made again (the fragment still alive) keeps the loaded list.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new WorkDynamicAdapter(getContext(), mDatas, mBannerList);
        dynamicRecyclerView.setAdapter(mAdapter);
        // initView runs once for each new view, so each new RecyclerView gets exactly one divider
        // decoration.
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisible && isFirstVisible) {
            isFirstVisible = false;
            // The dialog shown here is hidden by whichever reply arrives first. The other reply
            // calls hide again.
            DialogUtil.showProgressDialog(getContext());
            loadNewsInfo(12, 0);
            loadBanner();
        }
    }

    private void loadBanner() {
        Call<BannerInfo> call = RetrofitFactory.getResponseInfoAPI().getBanner(1);
        call.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply goes to onFailure, which only hides the dialog, so banner
                    // failures show no message.
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The banner callback does not check for a destroyed view; it touches only the
                // dialog and the adapter.
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    mBannerList = response.body().getObj();
                    mAdapter.notifyLoopData(mBannerList);
                } else {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    // 参数未使用，请求固定为 pageType=12、isparent=0
    public void loadNewsInfo(int pageType, int isparent) {
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(12, 0);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, Response<HomePageNewsInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                // A reply with success false keeps the list.
                if (response.body().isSuccess()) {
                    mDatas = response.body().getObj();
                    mAdapter.notifyData(mDatas);
                }
                // complete receives the body's success flag, so the header shows success only when
                // the server reports it, even if the list did not change.
                mSwipeRefreshHeader.complete(response.body().isSuccess());
                // Clears the refreshing state after both the first load and a pull, so the header
                // stops spinning.
                mSwipeToLoad.setRefreshing(false);
                DialogUtil.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                // The toast comes before the null check, so it appears even when the view is
                // already destroyed.
                ToastUtil.showMiddleToast(getContext(), "暂时无法连接网络");
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                mSwipeRefreshHeader.complete(false);
                mSwipeToLoad.setRefreshing(false);
                DialogUtil.hideProgressDialog();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null. Callbacks still pending rely on this to return
        // early.
        ButterKnife.unbind(this);
    }

}
