/*
 * Shows the members of the user's unit in a list fetched 20 at a time. init reads the stored user
 * id, sets the title and wires an adapter whose load-more callback raises pageNo and fetches the
 * next page. initData(1) loads the first page. A first page replaces mData and later pages are
 * appended before the adapter is handed the list. mListener, inherited from BaseActivity, gets
 * onNoMore after a short page and onRefresh after the first page.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.TeamMemberInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.UnitMemberAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class UnitMemberActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private UnitMemberAdapter mAdapter;
    private String mUserId;
    private List<TeamMemberInfo.ObjBean> mData;
    /**
     * Page counter starting at 1. Only the load-more callback raises it, and it is never reset.
     */
    private int pageNo = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);

        init();
        initData(pageNo);
    }

    private void init() {
        mTitle.setText("单位成员昨日排名");
        mUserId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        mData = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new UnitMemberAdapter(this, mData);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new UnitMemberAdapter.OnLoadMoreListener() {
            @Override
            public void onloadMore() {
                // The field is raised before the call. Inside initData, the parameter of the same
                // name shadows it.
                pageNo++;
                initData(pageNo);
            }
        });
    }

    /**
     * The parameter is final so the callback can read the page it asked for.
     */
    private void initData(final int pageNo) {
        DialogUtil.showProgressDialog(this);
        Call<TeamMemberInfo> call = RetrofitFactory.getResponseInfoAPI().unitMember(mUserId, pageNo, 20);
        call.enqueue(new Callback<TeamMemberInfo>() {
            @Override
            public void onResponse(Call<TeamMemberInfo> call, Response<TeamMemberInfo> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    List<TeamMemberInfo.ObjBean> dataList = response.body().getObj();
                    if (pageNo == 1) {
                        // Page 1 replaces mData with the server's list, and later pages are
                        // appended to it. For example, pages of 20, 20 and 7 give 47 rows.
                        mData = dataList;
                    } else {
                        mData.addAll(dataList);
                    }
                    mAdapter.notifyData(mData);
                    // A page shorter than the requested 20, like the 7-row page above, marks the
                    // end of the data.
                    if (dataList.size() < 20) {
                        mListener.onNoMore();
                    }
                    if (pageNo == 1) {
                        mListener.onRefresh();
                    }
                }
            }

            @Override
            public void onFailure(Call<TeamMemberInfo> call, Throwable t) {
                // A failed or non-2xx request only hides the dialog, so the list keeps what it
                // had.
                DialogUtil.hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
