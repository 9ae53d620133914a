/*
 * Shows a pull-to-refresh list screen for power query results. onCreate sets the layout, binds the
 * views through ButterKnife, then runs initView and initData. loadDatafromNet requests one page
 * asynchronously. Its callback replaces or extends mDatas depending on the page number. It ends
 * the refresh animation on both the header and the layout on success, on a server error and on a
 * network failure alike. The back row finishes the activity.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.PowerQueryInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.ImportentNewsAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.RefreshHeaderView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PowerQueryActivity1 extends BaseActivity {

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


    /**
     * Rows of the current query; a page-one reply replaces this reference, and later pages append
     * to it.
     */
    private List<PowerQueryInfo.ObjBean> mDatas;
    private ImportentNewsAdapter mAdapter;
    private int mColumnId;
    /**
     * Default paging values; loadDatafromNet's parameters of the same names shadow them, so that
     * method uses only what it is passed.
     */
    private int pageSize = 10;
    private int pageNum = 1;

    private OnNoMoreListener mListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_powerquery);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
    }

    /**
     * pageNum is final because the anonymous callback reads it after this method has returned; it
     * then decides whether the reply starts the list or extends it.
     */
    private void loadDatafromNet(int pageSize, final int pageNum) {
        Call<PowerQueryInfo> call = RetrofitFactory.getResponseInfoAPI().getPowerQuery(26, pageSize, pageNum, 0, true);
        call.enqueue(new Callback<PowerQueryInfo>() {
            @Override
            public void onResponse(Call<PowerQueryInfo> call, Response<PowerQueryInfo> response) {
                // A non-2xx HTTP status is wrapped in an HttpException and sent through onFailure,
                // so HTTP errors and network errors share one cleanup path.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();

                if (response.body().isSuccess()) {
                    List<PowerQueryInfo.ObjBean> queryList = response.body().getObj();

                    // Only the first row's title is toasted, and only when the page is non-empty,
                    // so an empty page shows no toast.
                    if (queryList.size() > 0) {
                        ToastUtil.showToast(queryList.get(0).getTitle());
                    }

                    // Example: pageNum 1 with 10 rows sets mDatas to those 10; a following pageNum
                    // 2 with 4 rows appends them, giving 14. A later page needs mDatas already set
                    // by a page-one load, because addAll is called on it.
                    if (pageNum == 1) {
                        mDatas = queryList;
                    } else {
                        mDatas.addAll(queryList);
                    }
                    // The header is told the load succeeded before the layout stops refreshing;
                    // the failure paths pass false instead.
                    mSwipeRefreshHeader.complete(true);
                    mSwipeToLoad.setRefreshing(false);

                } else {
                    mSwipeRefreshHeader.complete(false);
                    mSwipeToLoad.setRefreshing(false);
                    // The server rejected the request, so its msg is shown and mDatas is left as
                    // it was.
                    ToastUtil.showToast(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(Call<PowerQueryInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                // Network failures and HTTP errors both land here and show the same fixed message
                // in the middle of the screen.
                ToastUtil.showMiddleToast(PowerQueryActivity1.this, "暂时无法连接网络");
                mSwipeRefreshHeader.complete(false);
                mSwipeToLoad.setRefreshing(false);

            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        // Only the back row's id is matched; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            default:
                break;
        }
    }


    /**
     * Stores the listener; a later call replaces the earlier one.
     */
    public void setOnNoMoreListener(OnNoMoreListener listener) {
        this.mListener = listener;
    }


    /**
     * There is no more data interface
     */
    public interface OnNoMoreListener {
        void onRefresh();

        void onNoMore();
    }

}
