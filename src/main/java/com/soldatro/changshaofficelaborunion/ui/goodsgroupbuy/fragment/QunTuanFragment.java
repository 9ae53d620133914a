/*
 * Shows a searchable list of file entries for one category, fetched from the server with Retrofit.
 * onCreateView binds the views, attaches a FileListAdapter and the search button listener, then
 * calls loadData. loadData fetches once, when the views exist and the fragment is visible. Each
 * request sends the category, page size, page number and current search text, and a successful
 * reply is handed to the adapter. The search button's own label is the only record of whether a
 * search result is showing.
 */
package com.soldatro.changshaofficelaborunion.ui.goodsgroupbuy.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.FileListInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseFragment;
import com.soldatro.changshaofficelaborunion.ui.homepage.adapter.FileListAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @function:群团模块
 */

public class QunTuanFragment extends BaseFragment {

    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;

    //data
    private List<FileListInfo.ObjBean> mFileList = new ArrayList<>();
    private FileListAdapter mAdapter;
    //TabLayout+ViewPager实现预加载
    private boolean isPrepared;
    @Bind(R.id.search_eidttext)
    SearchEditText search;
    @Bind(R.id.confirmSearch)
    Button confirmSearch;
    /**
     * This is the category value sent with every request. pageNo and pageSize never change here,
     * so every request asks for page 1 with 10 items.
     */
    private int pageType = 4;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Sent as the search parameter of every request, including the first load, where it is still
     * empty.
     */
    private String searchContent = "";
    private boolean isFirstVisible = true;

    public QunTuanFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manage, container, false);
        // Binding comes first because initView and initListener both use the bound fields.
        ButterKnife.bind(this, view);
        // Set before loadData so that its guard can pass from here, now that the views and adapter
        // are about to exist.
        isPrepared = true;
        initView();
        initListener();
        loadData();
        return view;
    }

    private void initListener() {
        confirmSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A label of "取消" means a search result is on screen, so this branch clears the
                // text, resets the label to "确认" and reloads without a filter. For example, typing
                // abc and tapping sends abc; a successful reply sets the label to "取消", and the
                // next tap sends an empty search.
                if ("取消".equals(confirmSearch.getText().toString())) {
                    searchContent = "";
                    search.setText("");
                    confirmSearch.setText("确认");
                    loadFileListInfo(false);
                } else {
                    searchContent = search.getText().toString();
                    // Empty input shows a toast and sends no request.
                    if (TextUtils.isEmpty(searchContent)) {
                        Toast.makeText(UnionApplication.context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        loadFileListInfo(true);
                    }
                }
            }
        });
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(layoutManager);
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new FileListAdapter(getContext(), mFileList);
        dynamicRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // The guard needs bound views, the inherited isVisible flag and no earlier load.
        // isFirstVisible is cleared first, so later calls do nothing even if this request fails.
        if (isPrepared && isVisible && isFirstVisible) {
            // load only once, on the first time the fragment is visible
            isFirstVisible = false;
            // The progress dialog is shown only for this first load. Both callbacks hide it after
            // every request.
            DialogUtil.showProgressDialog(getContext());
            loadFileListInfo(false);
        }
    }


    /**
     * 请求加载所有资料信息
     */
    public void loadFileListInfo(final boolean isSearch) {
        // 创建Call对象
        Call<FileListInfo> call = RetrofitFactory.getResponseInfoAPI().getFileList(pageType, pageSize, pageNo, searchContent);
        // The callbacks return on the main thread, so they can update views directly.
        call.enqueue(new Callback<FileListInfo>() {
            @Override
            public void onResponse(Call<FileListInfo> call, Response<FileListInfo> response) {
                DialogUtil.hideProgressDialog();
                // A null body or an unsuccessful flag leaves the list and the label unchanged,
                // with nothing shown to the user.
                if (response.body() != null && response.body().isSuccess()) {
                    // Only a successful search switches the label. After a failed search the label
                    // stays "确认", so the next tap repeats the search.
                    if (isSearch) {
                        confirmSearch.setText("取消");
                    }
                    System.out.println("call:" + call.request().url().toString());
                    System.out.println("response.body().message()---" + response.body().toString());
                    // A null list skips the adapter update, so the old rows stay on screen.
                    mFileList = response.body().getObj();
                    if (mFileList != null) {
                        mAdapter.notifyData(mFileList);
                    }
                }
            }

            @Override
            public void onFailure(Call<FileListInfo> call, Throwable t) {
                // A failed request only hides the dialog and shows a toast. The label and the list
                // keep their earlier state.
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(getContext(), "暂时无法连接网络");
            }
        });
    }

}
