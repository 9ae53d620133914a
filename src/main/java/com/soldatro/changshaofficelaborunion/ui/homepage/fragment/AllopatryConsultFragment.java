/*
 * Shows a pull-to-refresh news list topped by a banner row. onCreateView binds the views, marks
 * the fragment prepared and builds the adapter over mDatas and mBannerList. loadData fetches news
 * and banners only on the first time the fragment is both prepared and visible, with a progress
 * dialog. A pull on the refresh layout fetches both again without the dialog. Each Retrofit
 * callback hands a successful body to the adapter through notifyData or notifyLoopData. The news
 * callbacks also end the refresh state. onDestroyView unbinds the views, and later news callbacks
 * check for that before touching them.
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

public class AllopatryConsultFragment extends BaseFragment {
    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;
    private WorkDynamicAdapter mAdapter;

    /**
     * Set once the view exists. It stays true afterwards, even after onDestroyView.
     */
    private boolean isPrepared; //标志位，标志已经初始化完成。
    /**
     * Turned false by the first load, so loadData fetches at most once for this fragment instance.
     */
    private boolean isFirstVisible = true; //是否第一次可见
    private List<HomePageNewsInfo.ObjBean> mDatas;
    /**
     * Starts empty, so the adapter collapses the banner row until banners arrive.
     */
    private List<BannerInfo.ObjBean> mBannerList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_dynamic, container, false);
        ButterKnife.bind(this, view);
        // Set before initView. Any loadData call after this point finds the views ready.
        isPrepared = true;
        initView();
        return view;
    }



    private void initView() {
        mSwipeToLoad.setRefreshHeaderView(mSwipeRefreshHeader);
        // A pull starts both requests without a progress dialog. Both callbacks still hide the
        // dialog, which does nothing harmful when none is showing.
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNewsInfo(12, 0);
                loadBanner();
            }
        });
        // The adapter receives this list reference. New data replaces it through notifyData
        // instead of being added to it. A view made again (the fragment still alive) keeps the
        // loaded list.
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(layoutManager);
        // 为dynamicRecyclerView加载适配器
        mAdapter = new WorkDynamicAdapter(getContext(), mDatas,mBannerList);
        dynamicRecyclerView.setAdapter(mAdapter);

        // The divider is added each time the view is created. Because initView runs per view, each
        // new RecyclerView gets exactly one.
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

    }

    @Override
    protected void loadData() {
        // Skips the load unless the view is prepared, the inherited isVisible flag is set, and
        // this is the first visible time.
        if (!isPrepared || !isVisible || !isFirstVisible) {
        } else {
            isFirstVisible = false;
            // The dialog is hidden by whichever callback finishes first, success or failure,
            // banner or news.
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
                // A non-2xx reply goes to onFailure, which only hides the dialog. The banner list
                // stays as it was.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    // The new list replaces the field, and notifyLoopData hands it to the adapter,
                    // which redraws row 0.
                    mBannerList = response.body().getObj();
                    mAdapter.notifyLoopData(mBannerList);
                } else {
                    // The server reported failure, so its message is shown and the banners are
                    // left unchanged.
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    public void loadNewsInfo(int pageType, int isparent) {

        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getHomeNews(13, 0);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, Response<HomePageNewsInfo> response) {
                // As with banners, an unsuccessful HTTP reply is handled by onFailure.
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
                    // Replaces mDatas with the server's list. The adapter gets the same reference
                    // through notifyData.
                    mDatas = response.body().getObj();
                    mAdapter.notifyData(mDatas);
                }
                // The header finishes with the success flag of the reply. setRefreshing(false)
                // then ends any pull in progress, including one started by loadData.
                mSwipeRefreshHeader.complete(response.body().isSuccess());
                mSwipeToLoad.setRefreshing(false);
                DialogUtil.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                // The toast appears before the view check, so it shows even when the view is
                // already gone.
                ToastUtil.showMiddleToast(getContext(), "暂时无法连接网络");
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                // On failure the header finishes as unsuccessful and the list keeps its old
                // content.
                mSwipeRefreshHeader.complete(false);
                mSwipeToLoad.setRefreshing(false);
                DialogUtil.hideProgressDialog();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the binder's unbind. Late network replies then take their
        // early return.
        ButterKnife.unbind(this);
    }
}
