/*
 * Shows the messages posted for one activity and lets the user open PublishMsgActivity to write
 * another. iniView must run before initData because it reads the activity id that the request
 * sends. initData makes a single request and either shows the empty text or sets a new
 * ActivityMsgAdapter on the list.
 */
package com.soldatro.changshaofficelaborunion.ui.groupaction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ActivityMsgInfo;
import com.soldatro.changshaofficelaborunion.ui.groupaction.adapter.ActivityMsgAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SplendidMsgActivity extends AppCompatActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.empty)
    TextView mEmpty;
    @Bind(R.id.rv_msg)
    RecyclerView mRvMsg;
    @Bind(R.id.write_msg)
    TextView mWriteMsg;


    private ActivityMsgAdapter mAdapter;
    private List<ActivityMsgInfo.ObjBean> mMsgDatas;
    private String mActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splendid_msg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ButterKnife.bind(this);

        iniView();
        initData();
    }

    private void iniView() {
        // The capitalised key "ActivityId" matches what PublishMsgActivity puts in after a
        // successful post.
        mActivityId = getIntent().getStringExtra("ActivityId");
        mMsgDatas = new ArrayList<>();
        mRvMsg.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        DialogUtil.showProgressDialog(this);
        // Page 1 with a size of 2000 fetches everything in one request; no further pages are ever
        // loaded.
        Call<ActivityMsgInfo> call = RetrofitFactory.getResponseInfoAPI().activityMsg(mActivityId, 1, 2000);
        call.enqueue(new Callback<ActivityMsgInfo>() {
            @Override
            public void onResponse(Call<ActivityMsgInfo> call, Response<ActivityMsgInfo> response) {
                // A non-2xx response is routed to onFailure, which only hides the dialog, so the
                // screen stays as it was with no message.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                // If the server reports failure, the dialog hides and the views keep their layout
                // defaults.
                if (response.body().isSuccess()) {
                    mMsgDatas = response.body().getObj();
                    if (mMsgDatas.size() == 0) {
                        mEmpty.setVisibility(View.VISIBLE);
                        mRvMsg.setVisibility(View.GONE);
                    } else {
                        mEmpty.setVisibility(View.GONE);
                        mRvMsg.setVisibility(View.VISIBLE);
                        // An adapter is created only for a non-empty result, so an empty list
                        // never gets one.
                        mAdapter = new ActivityMsgAdapter(SplendidMsgActivity.this, SplendidMsgActivity.this, mMsgDatas);
                        mRvMsg.setAdapter(mAdapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<ActivityMsgInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.write_msg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.write_msg:
                Intent intent = new Intent(this, PublishMsgActivity.class);
                // After a successful post, PublishMsgActivity opens a new instance of this screen
                // rather than returning to this one.
                intent.putExtra("activityId", mActivityId);
                startActivity(intent);
                break;
        }
    }
}
