/*
 * Shows one appeal and its reply, fetched by the ID passed in the launching intent. onCreate
 * inflates and binds the views, then initView reads the ID and adds long-press copy menus before
 * initData sends the request. The request callback fills in the appeal text, time and the user's
 * stored avatar. It then switches between the reply block and a no-reply notice. A bottom dialog
 * lets the user copy either text to the clipboard.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.AppealReplyInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.GlideUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.utils.UIUitls;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class AppealResponseActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.appeal_time)
    TextView appealTime;
    @Bind(R.id.appeal_avatar)
    ImageView appealAvatar;
    @Bind(R.id.appeal_content)
    TextView appealContent;
    @Bind(R.id.answer_time)
    TextView answerTime;
    @Bind(R.id.answer_avatar)
    ImageView answerAvatar;
    @Bind(R.id.answer_content)
    TextView answerContent;
    @Bind(R.id.tv_no_reply)
    TextView mTvNoReply;
    /**
     * Appeal ID from the intent extra "id". It is set in initView and sent to the server in
     * initData, which runs after it.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appeal_response);
        ButterKnife.bind(this);

        initView();
        initData();


    }

    private void initView() {

        id = getIntent().getStringExtra("id");

        answerContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlertDialog(answerContent);
                // Returning false leaves the long press unconsumed, so other long-press handling
                // on the view can still run.
                return false;
            }
        });
        appealContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlertDialog(appealContent);
                return false;
            }
        });

    }

    private void initData() {
        // The progress dialog shown here is hidden on the success path and in onFailure, including
        // the HTTP errors routed there below.
        DialogUtil.showProgressDialog(this);
        Call<AppealReplyInfo> call = RetrofitFactory.getResponseInfoAPI().getAppealReply(id);
        call.enqueue(new retrofit2.Callback<AppealReplyInfo>(){

            @Override
            public void onResponse(Call<AppealReplyInfo> call, Response<AppealReplyInfo> response) {
                // Non-2xx responses are wrapped in an HttpException and handed to onFailure. They
                // hide the dialog and show the same network toast as a dropped connection.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                DialogUtil.hideProgressDialog();
                AppealReplyInfo appealReplyInfo = response.body();
                // isSuccess is the server's own result flag inside a 200 body. When it is false,
                // the server's message is toasted and the views keep their layout defaults.
                if (appealReplyInfo.isSuccess()){
                    appealContent.setText(appealReplyInfo.getObj().getContent());
                    appealTime.setText(TimeUtil.formatedDateTime(appealReplyInfo.getObj().getCreateDate()));
                    // The avatar comes from the locally saved "pic" preference, with an
                    // empty-string default, not from the response.
                    GlideUtil.loadCircleImage(AppealResponseActivity.this, (String) SharedPrefrencesUtils.getParam(AppealResponseActivity.this,"pic",""),appealAvatar);
                    if (TextUtils.isEmpty(appealReplyInfo.getObj().getReply())){//没有回复
                        // INVISIBLE rather than GONE keeps the answer views' space in the layout,
                        // so the surrounding layout keeps its size.
                        answerContent.setVisibility(View.INVISIBLE);
                        answerAvatar.setVisibility(View.INVISIBLE);
                        answerTime.setVisibility(View.INVISIBLE);
                        mTvNoReply.setVisibility(View.VISIBLE);
                    }else {
                        // Both branches set all four views' visibility, so the result does not
                        // depend on the layout's initial state.
                        mTvNoReply.setVisibility(View.INVISIBLE);
                        answerContent.setVisibility(View.VISIBLE);
                        answerAvatar.setVisibility(View.VISIBLE);
                        answerTime.setVisibility(View.VISIBLE);
                        answerContent.setText(appealReplyInfo.getObj().getReply());
                    }
                }else {
                    ToastUtil.showToast(appealReplyInfo.getMsg());
                }
            }

            @Override
            public void onFailure(Call<AppealReplyInfo> call, Throwable t) {
                DialogUtil.hideProgressDialog();
                ToastUtil.showMiddleToast(AppealResponseActivity.this,"暂时无法连接网络");
            }
        });

    }

    /**
     * 弹出对话框，复制长按的文字
     */
    private void showAlertDialog(final TextView pressed) {
        // show() is called before setContentView so that the custom dialog_layout replaces the
        // alert's default content once its window exists.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.dialog_appeal).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_layout);
        window.setGravity(Gravity.BOTTOM);
        // 设置属性
        WindowManager.LayoutParams lp = window.getAttributes();
        // With bottom gravity, y is the gap between the dialog and the bottom edge of the screen,
        // here 15 dp converted to pixels.
        lp.y = UIUitls.dip2px(this, 15);// 底部y坐标
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Width is set to the full display width in pixels, so the dialog spans the screen.
        lp.width = display.getWidth(); // 设置窗口的宽度为屏幕的宽度
        window.setAttributes(lp);

        // findViewById on the dialog searches the window content, so these IDs must exist in
        // dialog_layout.
        dialog.findViewById(R.id.tv_fuzhi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the current text of whichever TextView was long-pressed, answer or
                // appeal, then closes the dialog.
                cm.setText(pressed.getText());
                ToastUtil.showToast("复制成功");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_shanchu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast("删除");
            }
        });
        dialog.findViewById(R.id.tv_quxiao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
