/*
 * Lists the members of one team, using the team and activity ids from the launching intent.
 * onCreate binds views, init prepares a vertical list with dividers, and initData requests the
 * members while a progress dialog is shown. When the body reports success, an adapter built from
 * the returned list is attached. Any failure only dismisses the dialog and leaves the list empty.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.TeamMemberInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.GroupMemberAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class GroupMemberActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private GroupMemberAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        ButterKnife.bind(this);
        init();
        initData();
    }

    private void initData() {
        // Either id is null if the launcher did not supply it; both are passed to the request
        // unchanged.
        String teamID = getIntent().getStringExtra("teamID");
        String activityID = getIntent().getStringExtra("activityID");
        DialogUtil.showProgressDialog(this);
        // The last two arguments are fixed strings. Only what this single call returns is shown,
        // since no later request is made.
        Call<TeamMemberInfo> call = RetrofitFactory.getResponseInfoAPI().team_Member(activityID, teamID, "1", "200");
        call.enqueue(new Callback<TeamMemberInfo>() {
            @Override
            public void onResponse(Call<TeamMemberInfo> call, Response<TeamMemberInfo> response) {
                // Responses with an error status go to onFailure, so the dialog is hidden on that
                // path too.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                if (response.body().isSuccess()) {
                    List<TeamMemberInfo.ObjBean> data = response.body().getObj();
                    // The layout manager from init is already attached, so the list can draw its
                    // rows once the adapter is set.
                    mAdapter = new GroupMemberAdapter(GroupMemberActivity.this, data);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(Call<TeamMemberInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    private void init() {
        // This must run after binding because it uses the recycler. The layout manager and divider
        // are attached before data arrives, so the callback only has to set the adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
