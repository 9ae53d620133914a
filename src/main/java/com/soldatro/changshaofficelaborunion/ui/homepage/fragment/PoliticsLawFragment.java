/*
 * Shows a file list for page type 1, with a search box and a button that switches between
 * confirming a search and cancelling it. onCreateView binds the views, sets up the list and the
 * button, then calls loadData. loadData fetches the first list only when the view exists, the
 * fragment is visible and no earlier load has run. The first load, each search and each cancel all
 * go through loadFileListInfo, which always sends the current searchContent, so typed text matters
 * only after the button copies it.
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
 * 政策法规菜单列表
 */
public class PoliticsLawFragment extends BaseFragment {
    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.search_eidttext)
    SearchEditText search;
    @Bind(R.id.confirmSearch)
    Button confirmSearch;

    /**
     * The adapter receives mFileList when it is built; later results reach it only through
     * notifyData.
     */
    private FileListAdapter mAdapter;
    private List<FileListInfo.ObjBean> mFileList = new ArrayList<>();

    /**
     * Set in onCreateView. loadData needs this, isVisible and isFirstVisible all true, and it
     * clears isFirstVisible, so the first load runs at most once per fragment instance.
     */
    private boolean isPrepared;
    /**
     * Request parameters: page type 1, page 1, 10 items per page. Nothing in this class changes
     * them.
     */
    private int pageType = 1;
    private int pageNo = 1;
    private int pageSize = 10;
    private boolean isFirstVisible = true;
    /**
     * An empty string means no filter, and it is sent with every request.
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
            public void onClick(View v) {
                // The button label holds the mode. "取消" means search results are showing, so a tap
                // clears the text, restores "确认" and reloads with isSearch false.
                if ("取消".equals(confirmSearch.getText().toString())) {
                    searchContent = "";
                    search.setText("");
                    confirmSearch.setText("确认");
                    loadFileListInfo(false);
                } else {
                    searchContent = search.getText().toString();
                    // Empty text only shows a prompt and sends nothing, and searchContent keeps
                    // the empty string read here.
                    if (TextUtils.isEmpty(searchContent)) {
                        Toast.makeText(UnionApplication.context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    } else {
                        // The label changes to "取消" only after a reply whose body reports success,
                        // so a failed search leaves it at "确认".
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
        if (isPrepared && isVisible && isFirstVisible) {
            isFirstVisible = false;
            // The progress dialog is shown only for this first load. Search and cancel requests
            // still call hideProgressDialog when they finish.
            DialogUtil.showProgressDialog(getContext());
            loadFileListInfo(false);
        }
    }

    public void loadFileListInfo(final boolean isSearch) {
        // The arguments follow the API method's order: pageType, pageSize, pageNo, then the search
        // text.
        Call<FileListInfo> call = RetrofitFactory.getResponseInfoAPI().getFileList(pageType, pageSize, pageNo, searchContent);
        call.enqueue(new Callback<FileListInfo>() {
            @Override
            public void onResponse(Call<FileListInfo> call, Response<FileListInfo> response) {
                // A non-2xx reply is handed to onFailure, so it hides the dialog and shows the
                // same network toast as a transport error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The dialog is hidden before the body is checked, so it closes even when the body
                // reports failure. In that case nothing else changes and no message appears.
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    if (isSearch) {
                        confirmSearch.setText("取消");
                    }

                    System.out.println("call:" + call.request().url().toString());
                    System.out.println("response.body().message()---" + response.body().toString());
                    // The field now refers to the reply's list. A null list leaves the adapter
                    // showing its previous items.
                    mFileList = response.body().getObj();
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
