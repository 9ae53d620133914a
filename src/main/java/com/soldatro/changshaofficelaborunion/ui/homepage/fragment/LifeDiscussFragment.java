/*
 * Lists files in a RecyclerView, loading them when the fragment is first prepared and visible and
 * again on each search or cancel. One button switches between confirming a search and cancelling
 * it, and it decides which by its own label text. The searchContent it sets is what
 * loadFileListInfo sends, along with pageType, pageSize and pageNo. Each successful response
 * replaces mFileList and hands it to the adapter.
 */
package com.soldatro.changshaofficelaborunion.ui.homepage.fragment;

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
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 文件管理
 */

public class LifeDiscussFragment extends BaseFragment {

    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.search_eidttext)
    SearchEditText search;
    @Bind(R.id.confirmSearch)
    Button confirmSearch;
    private List<FileListInfo.ObjBean> mFileList = new ArrayList<>();
    private FileListAdapter mAdapter;

    private boolean isFirstVisible = true;
    private boolean isPrepared;
    /**
     * Sent unchanged with every file-list request.
     */
    private int pageType = 2;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * An empty value means no filter. The click handler sets it before each request it starts.
     */
    private String searchContent = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manage, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        initView();
        initListener();
        loadData();
        return view;
    }

    private void initListener() {
        confirmSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label holds the mode. When it shows the cancel text, the filter and
                // field are cleared, the label returns to confirm and the full list reloads.
                // Otherwise the typed text becomes the filter.
                if ("取消".equals(confirmSearch.getText().toString())) {
                    searchContent = "";
                    search.setText("");
                    confirmSearch.setText("确认");
                    loadFileListInfo(false);
                } else {
                    searchContent = search.getText().toString();
                    // An empty query only shows a toast and sends no request, although
                    // searchContent has already been set to the empty text.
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(linearLayoutManager);
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new FileListAdapter(getContext(), mFileList);
        dynamicRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // Returns unless the views are bound, the fragment is visible and no first load has
        // happened yet, so only one call ever reaches the request.
        if (!isPrepared || !isVisible || !isFirstVisible) {
            return;
        }
        isFirstVisible = false;
        DialogUtil.showProgressDialog(getContext());
        loadFileListInfo(false);
    }

    /**
     * isSearch only decides whether a successful response switches the button label to cancel. The
     * query itself is read from searchContent when the call is built.
     */
    public void loadFileListInfo(final boolean isSearch) {
        Call<FileListInfo> call = RetrofitFactory
                .getResponseInfoAPI()
                .getFileList(pageType, pageSize, pageNo, searchContent);
        call.enqueue(new Callback<FileListInfo>() {
            @Override
            public void onResponse(Call<FileListInfo> call, Response<FileListInfo> response) {
                // A non-2xx status takes the same path as a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    if (isSearch) {
                        confirmSearch.setText("取消");
                    }

                    System.out.println("call:" + call.request().url().toString());
                    System.out.println("response.body().message()---" + response.body().toString());
                    mFileList = response.body().getObj();
                    // A null list skips the adapter update, so the previous items stay on screen.
                    if (mFileList != null) {
                        mAdapter.notifyData(mFileList);
                    }
                }
            }

            @Override
            public void onFailure(Call<FileListInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(getContext(), "暂时无法连接网络");
            }
        });
    }

}
