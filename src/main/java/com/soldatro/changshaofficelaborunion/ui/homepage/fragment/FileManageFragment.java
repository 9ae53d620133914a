/*
 * Shows a server file list in a vertical RecyclerView under a search box whose button switches
 * between confirming and cancelling a search. onCreateView binds the views, builds the list and
 * its adapter, sets the button handler and then calls loadData. loadData fetches the list only
 * once, when the views are bound and the fragment is visible. Every fetch goes through
 * loadFileListInfo, which reads the current searchContent field, so the search text is held there
 * between calls instead of being passed in. A reply that arrives after onDestroyView has unbound
 * the views is dropped before it touches them.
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

public class FileManageFragment extends BaseFragment{

    @Bind(R.id.swipe_target)
    RecyclerView dynamicRecyclerView;
    @Bind(R.id.search_eidttext)
    SearchEditText search;
    @Bind(R.id.confirmSearch)
    Button confirmSearch;
    /**
     * Set once the views are bound; loadData does nothing before that.
     */
    private boolean isPrepared;

    private FileListAdapter mAdapter;
    private List<FileListInfo.ObjBean> mFileList = new ArrayList<>();
    /**
     * Query values sent with every request. None of the code here changes them, so each fetch asks
     * for the same page of 10.
     */
    private int pageType = 1;
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Empty means no filter; the button handler fills or clears this field before each load.
     */
    private String searchContent = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manage, container,false);
        ButterKnife.bind(this, view);
        // Must be set before loadData runs, because its first check rejects a view that is not
        // ready.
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
                // The button shows "取消" only after a successful search. This branch clears the
                // filter, restores the "确认" label and reloads the unfiltered list; isSearch false
                // keeps the label as "确认".
                if ("取消".equals(confirmSearch.getText().toString())){
                    searchContent = "";
                    search.setText("");
                    confirmSearch.setText("确认");
                    loadFileListInfo(false);
                }else {
                    searchContent = search.getText().toString();
                    // An empty box sends no request and only asks for input, yet searchContent has
                    // already been overwritten with the empty text.
                    if (TextUtils.isEmpty(searchContent)){
                        Toast.makeText(UnionApplication.context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
                    }else {
                        loadFileListInfo(true);
                    }
                }
            }
        });
    }
    /**
     * Cleared by the first load that passes its checks, so later calls to loadData fetch nothing.
     */
    private boolean isFirstVisible = true;


    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        dynamicRecyclerView.setLayoutManager(layoutManager);
        dynamicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new FileListAdapter(getContext(), mFileList);
        dynamicRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void loadData() {
        // All three must hold: views bound, the inherited isVisible flag set, and no earlier load.
        // Example: views bound but fragment not visible returns at once and leaves isFirstVisible
        // true, so a later call can still load.
        if(!isPrepared || !isVisible || !isFirstVisible)
            return;
        isFirstVisible = false;
        DialogUtil.showProgressDialog(getContext());
        loadFileListInfo(false);


    }


    /**
     * isSearch only decides whether a successful reply switches the button to its "取消" label.
     */
    public void loadFileListInfo(final boolean isSearch) {
        Call<FileListInfo> call = RetrofitFactory.getResponseInfoAPI().getFileList(pageType, pageSize, pageNo, searchContent);
        call.enqueue(new Callback<FileListInfo>() {
            @Override
            public void onResponse(Call<FileListInfo> call, Response<FileListInfo> response) {
                // An HTTP error status takes the same onFailure path as a network error, which
                // hides the dialog and shows the connection toast.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // 视图已销毁
                if (confirmSearch == null) {
                    return;
                }
                // The server's message is shown for every HTTP-successful reply, whether its
                // success flag is true or false.
                Toast.makeText(UnionApplication.context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                if (response.body().isSuccess()){
                    if (isSearch){
                        confirmSearch.setText("取消");
                    }
                    System.out.println("call:"+call.request().url().toString());
                    System.out.println("response.body().message()---"+response.body().toString());
                    // The field now points at the reply's list. A null list leaves the adapter
                    // showing the previous rows.
                    mFileList = response.body().getObj();
                    if (mFileList != null){
                        mAdapter.notifyData(mFileList);
                    }
                }
            }

            @Override
            public void onFailure(Call<FileListInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(getContext(),"暂时无法连接网络");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; the reply handler's check on confirmSearch relies on this to drop
        // late replies.
        ButterKnife.unbind(this);
    }
}
