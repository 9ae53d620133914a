/*
 * Shows the content of one system message. The caller must put a serialized SystemMsgInfo.ObjBean
 * under the "msg" extra. Its id and the stored user id are sent to fetch the details, and a
 * progress dialog stays up until the request ends. A server-side rejection is treated as a lost
 * session and sends the user to the login screen.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.MsgDetailsBean;
import com.soldatro.changshaofficelaborunion.net.entity.SystemMsgInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 消息详情页
 */
public class MsgDetailActivity extends BaseActivity {
    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.tv_detail)
    TextView mTvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        ButterKnife.bind(this);
        // A missing "msg" extra leaves msg null, and the next line throws.
        SystemMsgInfo.ObjBean msg = (SystemMsgInfo.ObjBean) getIntent().getSerializableExtra("msg");
        loadSystemMsgData(msg.getId());

    }

    @OnClick(R.id.ll_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    /**
     * 加载系统通知消息
     */
    private void loadSystemMsgData(String id) {
        DialogUtil.showProgressDialog(this);
        Call<MsgDetailsBean> call = RetrofitFactory.getResponseInfoAPI().getMsgDetails
                (id,(String)SharedPrefrencesUtils.getParam(MsgDetailActivity.this,"userId",""));
        call.enqueue(new Callback<MsgDetailsBean>() {
            @Override
            public void onResponse(Call<MsgDetailsBean> call, Response<MsgDetailsBean> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                MsgDetailsBean body = response.body();

                if (body.isSuccess()){
                    // A missing object or missing content shows placeholder text instead of
                    // leaving the view empty.
                    if (null != body.getObj() && null != body.getObj().getContent()) {
                        mTvDetail.setText(body.getObj().getContent());
                    } else {
                        mTvDetail.setText("无内容");
                    }
                } else {
                    // 请求失败时跳转到登录页
                    ToastUtil.showToast(body.getMsg());
                    // The activity finishes after starting login, so pressing back from login does
                    // not return here.
                    Intent intent = new Intent(MsgDetailActivity.this, LoginActivity.class);
                    RetrofitFactory.setIsTokenEmpty(true);
                    startActivity(intent);
                    MsgDetailActivity.this.finish();
                }

                // Reached on both the success and the rejection paths; network failures and
                // non-2xx responses hide the dialog in onFailure instead.
                DialogUtil.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<MsgDetailsBean> call, Throwable t) {
                ToastUtil.showToast("网络连接失败，请检查网络");
                DialogUtil.hideProgressDialog();
            }
        });
    }


}
