/*
 * Shows a paged news list for one column, together with banner items, inside a pull-to-refresh
 * layout. newInstance stores columnId and isParent as arguments, and onCreateView reads them back.
 * onCreateView then binds the views, wires the refresh and load-more listeners in initView, and
 * calls loadData, which starts the first news and banner requests only once. Pull-to-refresh and
 * load-more both go through loadNewsInfo. It replaces or appends to mDatas depending on the
 * requested page, and records that page in pageNum on success. The callbacks check for a destroyed
 * view before they touch any widget.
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
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.MoreNewsAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class InspectWorkFragment extends BaseFragment {

    /**
     * Read from the fragment arguments in onCreateView and sent unchanged with each news request;
     * both stay zero if there are no arguments.
     */
    private int columnId;
    private int isParent;

    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;

    private MoreNewsAdapter mAdapter;
    /**
     * Handed to the adapter at creation. A first-page success replaces this reference with the
     * response list, and later pages are appended to whichever list it then holds.
     */
    private List<HomePageNewsInfo.ObjBean> mDatas = new ArrayList<>();
    private List<BannerInfo.ObjBean> mBannerList = new ArrayList<>();
    /**
     * Together with isPrepared this gates loadData. isPrepared turns true once the views are
     * bound, and isFirstVisible turns false after the first load, so every later call returns at
     * once.
     */
    private boolean isFirstVisible = true;
    private boolean isPrepared;
    private int pageSize = 10;
    /**
     * Last page loaded successfully; it starts at 1 and pull-to-refresh resets it to 1.
     */
    private int pageNum = 1;
    private boolean isComment = true;

    public static InspectWorkFragment newInstance(int columnId, int isParent) {
        InspectWorkFragment fragment = new InspectWorkFragment();
        Bundle args = new Bundle();
        args.putInt("columnId", columnId);
        args.putInt("isParent", isParent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The arguments are read before the listeners are wired, so requests use the stored column
     * values. isPrepared is set before loadData so that its guard can pass here when the fragment
     * is already visible.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnId = bundle.getInt("columnId");
            isParent = bundle.getInt("isParent");
        }

        View view = inflater.inflate(R.layout.fragment_work_dynamic, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        initView();
        loadData();
        return view;
    }

    /**
     * The refresh listener resets pageNum to 1 before requesting, so the response path replaces
     * the list instead of appending to it, and it reloads the banner as well.
     */
    private void initView() {
        mSwipeToLoad.setRefreshHeaderView(mSwipeRefreshHeader);
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                loadNewsInfo(columnId, pageSize, pageNum, isParent, isComment);
                loadBanner();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(linearLayoutManager);
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // The adapter receives this fragment and both lists. Later updates go through notifyData
        // and notifyLoopData because the response handlers may swap mDatas and mBannerList for new
        // list objects.
        mAdapter = new MoreNewsAdapter(getContext(), this, mDatas, mBannerList);
        dynamicRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new MoreNewsAdapter.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The next page is asked for and appended; the page number advances only when it
                // has arrived, so after a failure the next load-more asks for the same page again.
                DialogUtil.showProgressDialog(getContext());
                loadNewsInfo(columnId, pageSize, pageNum + 1, isParent, isComment);
            }
        });

    }

    @Override
    protected void loadData() {
        if (!isPrepared || !isVisible || !isFirstVisible) {
            return;
        }
        isFirstVisible = false;
        // The dialog shown here is hidden by the news callbacks; the banner callbacks do not touch
        // it.
        DialogUtil.showProgressDialog(getContext());
        loadNewsInfo(columnId, pageSize, pageNum, isParent, isComment);
        loadBanner();
    }

    /**
     * On success the response list replaces mBannerList and is passed to the adapter. A non-2xx
     * status is routed to onFailure, and a body reporting failure shows its message as a toast.
     */
    private void loadBanner() {
        Call<BannerInfo> call = RetrofitFactory
                .getResponseInfoAPI()
                .getBanner(1);
        call.enqueue(new Callback<BannerInfo>() {
            @Override
            public void onResponse(Call<BannerInfo> call, Response<BannerInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (response.body().isSuccess()) {
                    mBannerList = response.body().getObj();
                    mAdapter.notifyLoopData(mBannerList);
                } else {
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {

            }
        });
    }

    /**
     * Asynchronous. The parameters, not the fields, decide both the request and how the result is
     * stored, so a load-more call passing pageNum + 1 leaves the field unchanged until its
     * response arrives.
     */
    public void loadNewsInfo(int columnId, int pageSize, int pageNum, int isParent, boolean isComment) {
        Call<HomePageNewsInfo> call = RetrofitFactory
                .getResponseInfoAPI()
                .getNewsList(columnId, pageSize, pageNum, isParent, isComment);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, Response<HomePageNewsInfo> response) {
                // Non-2xx statuses reuse onFailure, so the dialog and refresh header are reset the
                // same way as for network errors.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog is hidden before the destroyed-view check, so it does not stay up
                // when the view is already gone.
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (mSwipeRefreshHeader == null) {
                    return;
                }
                if (response.body().isSuccess()) {
                    List<HomePageNewsInfo.ObjBean> objList = response.body().getObj();
                    // This pageNum is the parameter. Page 1 swaps in the response list and any
                    // other page appends to it; for example, loading page 2 with ten items grows a
                    // ten-item list to twenty.
                    if (pageNum == 1) {
                        mDatas = objList;
                    } else {
                        mDatas.addAll(objList);
                    }
                    // Records the page just loaded, so the next load-more asks for one page past
                    // it.
                    InspectWorkFragment.this.pageNum = pageNum;
                    mAdapter.notifyData(mDatas);
                    mSwipeRefreshHeader.complete(true);
                    mSwipeToLoad.setRefreshing(false);
                } else {
                    mSwipeRefreshHeader.complete(false);
                    mSwipeToLoad.setRefreshing(false);
                    ToastUtil.showToast(response.body().getMsg());
                }

                // The listener is set when the footer row is first bound. The total arrives as a
                // string, so the current size is turned into a string for the compare. For
                // example, a total of "20" with 20 items loaded means there is nothing more to load.
                if (mListener != null && response.body().getAttributes().getTotalCount().equals(mDatas.size() + "")) {
                    mListener.onNoMore();
                }

                // Only page-1 results, from the first load or a pull-to-refresh, reach the
                // listener's onRefresh, and this runs after the no-more check above.
                if (pageNum == 1 && mListener != null) {
                    mListener.onRefresh();
                }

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
        ButterKnife.unbind(this);
    }


}
