/*
 * Lists the signed-in user's unread messages and lets the user open one in a detail screen or
 * delete one after confirming. onCreate binds the views and sets up the title, list and adapter
 * once. onResume then reloads from the server each time the screen comes to the foreground, so
 * returning from the detail screen shows fresh data. The adapter reports item taps and slide-out
 * delete taps back through the listener interface this class implements. Each network call shows
 * the progress dialog before the request and hides it in its callbacks.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.soldatro.changshaofficelaborunion.ui.personalcenter.adapter.SystemMsgListAdapter;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Description: 我的消息
 */

public class SystemMessageActivity extends BaseActivity implements SystemMsgListAdapter.IonSlidingViewClickListener {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.title)
    TextView mTitle;
    @Bind(R.id.rv_system_msg)
    RecyclerView mRvSystemMsg;
    @Bind(R.id.ll_empty)
    LinearLayout mLlEmpty;
    private SystemMsgListAdapter mAdapter;
    private List<SystemMsgInfo.ObjBean> mMsgList;

    private int msgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        ButterKnife.bind(this);

        initView();

        initData();

    }

    private void initView() {
        // Reads msgType from the launching intent; it is 0 when the extra is missing.
        msgType = getIntent().getIntExtra("msgType", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Loading here rather than in onCreate means the first load runs right after onCreate and
        // again on every return to this screen.
        loadSystemMsgData();

    }

    private void initData() {

        mTitle.setText("我的消息");

        mRvSystemMsg.setLayoutManager(new LinearLayoutManager(this));

        // The adapter starts with an empty list, so the screen shows no rows until the first
        // load's reply arrives.
        mMsgList = new ArrayList<>();

        mAdapter = new SystemMsgListAdapter(this, mMsgList);

        mRvSystemMsg.setAdapter(mAdapter);

        mRvSystemMsg.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnSlidListener(this);

    }

    private void loadSystemMsgData() {
        DialogUtil.showProgressDialog(this);

        // The user id comes from shared preferences. It is an empty string when none has been
        // stored, and the request is sent regardless.
        String userId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        Call<SystemMsgInfo> call = RetrofitFactory.getResponseInfoAPI().getAllMsg(userId);

        call.enqueue(new Callback<SystemMsgInfo>() {
            @Override
            public void onResponse(Call<SystemMsgInfo> call, Response<SystemMsgInfo> response) {

                // Non-2xx replies go to onFailure, which shows the network toast and hides the
                // dialog, so this path needs no cleanup of its own.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                SystemMsgInfo msgInfo = response.body();

                if (msgInfo.isSuccess()) {
                    // The old list is cleared, then mMsgList is pointed at the server's list,
                    // which may be null; the check below handles that case.
                    mMsgList.clear();

                    mMsgList = msgInfo.getObj();

                    if (mMsgList != null && mMsgList.size() > 0) {

                        List<SystemMsgInfo.ObjBean> unReadedMsgs = new ArrayList<>();

                        for (SystemMsgInfo.ObjBean msg : mMsgList) {
                            // Messages whose readState is "2" are left out, and any other value,
                            // including null, keeps the message. Example: states "2", "1" and null
                            // give two rows.
                            if (msg.getReadState() != null && msg.getReadState().equals("2")) {
                                continue;
                            }
                            unReadedMsgs.add(msg);
                        }
                        // The adapter gets only the filtered list, while mMsgList still holds
                        // every message from the server, read ones included.
                        mAdapter.notifyData(unReadedMsgs);
                        // The empty view follows the filtered count, so a reply containing only
                        // read messages still shows it.
                        if (unReadedMsgs.size() > 0) {
                            mLlEmpty.setVisibility(View.GONE);
                        } else {
                            mLlEmpty.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // 没有消息时换成空列表，下次加载仍可清空
                        mMsgList = new ArrayList<>();
                        mAdapter.notifyData(mMsgList);
                        mLlEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A rejected request leaves the previous rows on screen and shows the server's
                    // message.
                    ToastUtil.showToast(msgInfo.getMsg());
                }
                // The dialog is hidden after both success-flag branches; HTTP errors return
                // earlier and rely on onFailure to hide it instead.
                DialogUtil.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<SystemMsgInfo> call, Throwable t) {
                ToastUtil.showToast("网络连接失败，请检查网络");
                DialogUtil.hideProgressDialog();
            }
        });
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }

    @Override
    public void onItemClick(View view, int position) {
        /**
         * 跳转消息详情
         */
        Intent intent = new Intent(SystemMessageActivity.this, MsgDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", mAdapter.getData(position));
        startActivity(intent);

        // After the detail screen is launched, the tapped row's messageSendeeId is set to "1"
        // locally and the list is redrawn. onResume reloads the list when this screen returns,
        // which replaces this local change.
        mAdapter.getData(position).setMessageSendeeId("1");
        mAdapter.notifyDataSetChanged();
    }

    /**
     * position is captured as final so the confirm handler, which runs later, works on the row
     * that was tapped.
     */
    @Override
    public void onDeleteBtnCilck(View view, final int position) {
        /**
         * 弹出对话框
         */
        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("是否删除该条消息？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The row's messageSendeeId is sent as msgId and its id as msgReceiverId.
                        String msgId = mAdapter.getData(position).getMessageSendeeId();
                        String msgReceiverId = mAdapter.getData(position).getId();
                        delMsgData(msgId, msgReceiverId, position);
                    }
                }).create().show();
    }

    /**
     * pos is the row index as it stood when the user confirmed the delete.
     */
    private void delMsgData(String msgId, String msgReceiverId, final int pos) {

        DialogUtil.showProgressDialog(this);

        String userId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");

        Call<MsgDetailsBean> call = RetrofitFactory.getResponseInfoAPI().delMsg(msgId, msgReceiverId, userId);
        call.enqueue(new Callback<MsgDetailsBean>() {
            @Override
            public void onResponse(Call<MsgDetailsBean> call, Response<MsgDetailsBean> response) {

                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                MsgDetailsBean msgDetailsBean = response.body();

                if (msgDetailsBean.isSuccess()) {
                    // On success the row is dropped from the adapter at once and its open slide
                    // menu is closed. The whole list is then reloaded so the screen matches the
                    // server.
                    mAdapter.removeData(pos);
                    ToastUtil.showToast("删除成功");
                    mAdapter.closeMenu();
                    loadSystemMsgData();
                } else {
                    // On a rejected delete the row and its open menu stay as they are, and the
                    // server's message is shown.
                    ToastUtil.showToast(msgDetailsBean.getMsg());
                }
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
