/*
 * Shows a paged news list with a banner row: pull-to-refresh reloads page 1, and the adapter's
 * load-more asks for the next page. pageNum holds the last page that arrived. A pull resets it to
 * 1, load-more requests pageNum + 1, and loadNewsInfo stores the requested page only on success. A
 * page-1 reply replaces the list; any other page is appended. After each news reply, an optional
 * OnNoMoreListener is told when the list size equals the server's total count, and told after any
 * page-1 reply.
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
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.MoreWorkDynamicAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class WorkDynamicFragment extends BaseFragment {
    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;

    private boolean isPrepared;
    private MoreWorkDynamicAdapter mAdapter;
    /**
     * Given to the adapter when it is built. A page-1 reply replaces this field with the reply's
     * list, later pages are appended to it, and the adapter learns of changes through notifyData.
     */
    private List<HomePageNewsInfo.ObjBean> mDatas = new ArrayList<>();
    private List<BannerInfo.ObjBean> mBannerList = new ArrayList<>();
    private boolean isFirstVisible = true;
    /**
     * Read from the host activity's intent extra "pageType", defaulting to 0. isparent becomes 1
     * for 7 and 0 for 28; any other value leaves it at its default of 0.
     */
    private int pageType;
    private int isparent;
    private int pageSize = 10;
    private int pageNum = 1;
    /**
     * Null until setOnNoMoreListener is called. While it is null, the news callback skips both
     * notifications.
     */
    private OnNoMoreListener mListener;

    /**
     * onNoMore fires when the loaded count reaches the total. onRefresh fires after any page-1
     * reply that reaches the end of onResponse, including bodies that report failure, but not
     * after transport errors.
     */
    public interface OnNoMoreListener {
        void onNoMore();
        void onRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_dynamic, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        initView();
        loadData();
        return view;
    }

    private void initView() {
        // initView runs from onCreateView, so getActivity() refers to the attached host here.
        pageType = getActivity().getIntent().getIntExtra("pageType", 0);
        if (pageType == 7) isparent = 1;
        if (pageType == 28) isparent = 0;

        mSwipeToLoad.setRefreshHeaderView(mSwipeRefreshHeader);
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                pageNum = 1;
                loadNewsInfo(pageSize, pageNum);
                loadBanner();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(layoutManager);
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new MoreWorkDynamicAdapter(getContext(), this, mDatas, mBannerList);
        dynamicRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new MoreWorkDynamicAdapter.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The page number advances only when the next page has arrived, so after a
                // failure the next load-more asks for the same page again.
                DialogUtil.showProgressDialog(getContext());
                loadNewsInfo(pageSize, pageNum + 1);
            }
        });
    }

    @Override
    protected void loadData() {
        if (isPrepared && isVisible && isFirstVisible) {
            isFirstVisible = false;
            // One dialog covers both requests, and each reply hides it.
            DialogUtil.showProgressDialog(getContext());
            loadNewsInfo(pageSize, pageNum);
            loadBanner();
        }
    }

    //获取轮播图数据
    private void loadBanner() {
        Call<BannerInfo> call = RetrofitFactory.getResponseInfoAPI().getBanner(1);
        call.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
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

    /**
     * @param pageSize 每页显示条数
     * @param pageNum  当前第几页
     */
    public void loadNewsInfo(int pageSize, final int pageNum) {
        // The two leading arguments are fixed at 27 and 1, and the page arguments follow them.
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getNewsList(27, 1, pageSize, pageNum);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, Response<HomePageNewsInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog is hidden before the view check, so it closes even after the view is
                // destroyed.
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    List<HomePageNewsInfo.ObjBean> newsList = response.body().getObj();
                    // Page 1 replaces the list. For example, after three pages of 10, a refresh
                    // leaves only the 10 items of the new page 1.
                    if (pageNum == 1) {
                        mDatas = newsList;
                    } else {
                        // Appends into whatever list the field holds, which after any page-1 reply
                        // is that reply's list.
                        mDatas.addAll(newsList);
                    }
                    // The final parameter shadows the field, so the outer class name is needed to
                    // update the field.
                    WorkDynamicFragment.this.pageNum = pageNum;

                    mAdapter.notifyData(mDatas);
                    mSwipeRefreshHeader.complete(true);
                    mSwipeToLoad.setRefreshing(false);
                } else {
                    mSwipeRefreshHeader.complete(false);
                    mSwipeToLoad.setRefreshing(false);
                    ToastUtil.showToast(response.body().getMsg());
                }
                // The listener is set when the footer row is first bound. totalCount is a string,
                // so the size is compared as text. With pageSize 10 and total "25", pages 1 to 3
                // give size 25, and "25" matches. This check also runs after non-success responses.
                if (mListener != null && response.body().getAttributes().getTotalCount().equals(mDatas.size() + "")) {
                    mListener.onNoMore();
                }

                // This runs after the onNoMore check, so when the total fits in one page both
                // fire, onNoMore first.
                if (pageNum == 1 && mListener != null) mListener.onRefresh();
            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                mSwipeRefreshHeader.complete(false);
                mSwipeToLoad.setRefreshing(false);
                ToastUtil.showMiddleToast(getContext(), "暂时无法连接网络");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound view fields to null, which the pending callbacks check before touching
        // views.
        ButterKnife.unbind(this);
    }

    /**
     * Stored for the news callback.
     */
    public void setOnNoMoreListener(OnNoMoreListener listener) {
        mListener = listener;
    }
}
