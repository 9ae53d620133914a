/*
 * Shows a paged news list for one column, chosen by the launching intent, with a banner list fed
 * into the same adapter. onCreate binds the views, initView reads the title and column id and
 * wires pull-to-refresh, and initData builds the adapter and starts the first load.
 * loadDatafromNet sends a news request and a banner request together. Refresh resets pageNum to 1,
 * the adapter's load-more callback advances it, and a failed page rolls it back. An optional
 * OnNoMoreListener hears when the loaded count matches the server's total and after page 1 is
 * handled.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.BannerInfo;
import com.soldatro.changshaofficelaborunion.net.entity.HomePageNewsInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.ImportentNewsAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class CurrentImportentNewsActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.swipe_target)
    RecyclerView mRvImportentNews;
    @Bind(R.id.swipe_refresh_header)
    RefreshHeaderView mSwipeRefreshHeader;
    @Bind(R.id.swipeToLoad)
    SwipeToLoadLayout mSwipeToLoad;


    private List<HomePageNewsInfo.ObjBean> mDatas;
    private int pageSize = 10;
    /**
     * Next page to request, counted from 1. Page 1 replaces the list, and any higher page appends
     * to it.
     */
    private int pageNum = 1;
    private ImportentNewsAdapter mAdapter;
    private List<BannerInfo.ObjBean> mBannerList;
    /**
     * Column whose news is loaded; initView sets it from the intent and falls back to 14.
     */
    private int mColumnId;
    /**
     * Set when the footer row is first bound; a news response that arrives before that leaves the
     * footer as it is.
     */
    private CurrentImportentNewsActivity.OnNoMoreListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_importent_news);
        mBannerList = new ArrayList<>();
        // Binding has to come before initView, which uses mTitle, mSwipeToLoad and
        // mSwipeRefreshHeader.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        mColumnId = getIntent().getIntExtra("columnId", 14);
        mTitle.setText(title);
        mSwipeToLoad.setRefreshHeaderView(mSwipeRefreshHeader);
        mSwipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling down restarts at page 1, so the response replaces the list instead of
                // appending to it.
                pageNum = 1;
                loadDatafromNet(pageSize, pageNum);
            }
        });


    }

    private void initData() {
        mDatas = new ArrayList<>();
        mAdapter = new ImportentNewsAdapter(this, this, mDatas, mBannerList);
        mRvImportentNews.setLayoutManager(new LinearLayoutManager(this));
        mRvImportentNews.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRvImportentNews.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new ImportentNewsAdapter.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The page number is advanced before the request is sent. Example: after page 2
                // loads, load-more asks for page 3; if page 3 fails, the callbacks set pageNum
                // back to 2.
                pageNum++;
                DialogUtil.showProgressDialog(CurrentImportentNewsActivity.this);
                loadDatafromNet(pageSize, pageNum);
            }
        });
        DialogUtil.showProgressDialog(this);
        loadDatafromNet(pageSize, pageNum);
    }

    /**
     * The pageNum parameter shadows the field. The callbacks read this final copy, so a later
     * refresh or load-more that changes the field does not change how this response is handled.
     */
    private void loadDatafromNet(int pageSize, final int pageNum) {
        Call<HomePageNewsInfo> call = RetrofitFactory.getResponseInfoAPI().getNewsList(mColumnId, pageSize, pageNum, 0, true);
        call.enqueue(new Callback<HomePageNewsInfo>() {
            @Override
            public void onResponse(Call<HomePageNewsInfo> call, Response<HomePageNewsInfo> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx HTTP status takes the onFailure path, so it hides the dialog,
                    // shows the network toast and rolls back the page like a transport error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    List<HomePageNewsInfo.ObjBean> newsList = response.body().getObj();
                    // Page 1 replaces mDatas with the returned list. Later pages append to
                    // whatever list mDatas holds at that point.
                    if (pageNum == 1) {
                        mDatas = newsList;
                    } else {
                        mDatas.addAll(newsList);
                    }
                    // The adapter is handed the current list each time, since mDatas may now be a
                    // different object from the one given to its constructor.
                    mAdapter.notifyData(mDatas);
                    mSwipeRefreshHeader.complete(true);
                    mSwipeToLoad.setRefreshing(false);
                } else {
                    mSwipeRefreshHeader.complete(false);
                    mSwipeToLoad.setRefreshing(false);
                    ToastUtil.showToast(response.body().getMsg());
                    // 这一页没有加载成功，下次加载更多时重新请求
                    if (pageNum != 1) {
                        CurrentImportentNewsActivity.this.pageNum = pageNum - 1;
                    }
                }
                // totalCount is a string, so the list size is turned into a string to compare. For
                // example, 20 loaded items against a total of "20" signals the end of the list.
                // This check also runs after an unsuccessful body.
                if (mListener != null && response.body().getAttributes().getTotalCount().equals("" + mDatas.size())) {
                    mListener.onNoMore();
                }

                // Every page-1 response, successful or not, calls the listener's onRefresh.
                if (pageNum == 1 && mListener != null) {
                    mListener.onRefresh();
                }

            }

            @Override
            public void onFailure(Call<HomePageNewsInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(CurrentImportentNewsActivity.this, "暂时无法连接网络");
                mSwipeRefreshHeader.complete(false);
                mSwipeToLoad.setRefreshing(false);
                // 这一页没有加载成功，下次加载更多时重新请求
                if (pageNum != 1) {
                    CurrentImportentNewsActivity.this.pageNum = pageNum - 1;
                }
            }
        });

        // The banner request goes out with every news load, including refresh and load-more,
        // always with the argument 1.
        Call<BannerInfo> callBanner = RetrofitFactory.getResponseInfoAPI().getBanner(1);
        callBanner.enqueue(new Callback<BannerInfo>() {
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

            // Banner failures, including non-2xx statuses routed here, are ignored without a
            // toast, and the adapter keeps the banners it had.
            @Override
            public void onFailure(Call<BannerInfo> call, Throwable t) {

            }
        });

    }

    @OnClick({R.id.ll_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    public void setOnNoMoreListener(CurrentImportentNewsActivity.OnNoMoreListener listener) {
        mListener = listener;
    }

    /**
     * onNoMore is called when the loaded count equals the server's total, and onRefresh after any
     * page-1 response has been handled.
     */
    public interface OnNoMoreListener {
        public void onNoMore();

        public void onRefresh();
    }
}
