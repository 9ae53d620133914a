/*
 * Lets a logged-in user change their password. onCreate binds the views, then initData adds focus
 * listeners that hide and restore field hints. initListener wires the back row, the per-field
 * clear icons and the submit button. Submit checks the three inputs locally, then sends the stored
 * user ID with the old and new passwords to the server. The screen closes when the server reports
 * success.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.ChangePasswordInfo;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.et_former_pass)
    EditText etFormerPass;
    @Bind(R.id.iv_former_empty)
    ImageView ivFormerEmpty;
    @Bind(R.id.et_now_pass)
    EditText etNowPass;
    @Bind(R.id.iv_now_empty)
    ImageView ivNowEmpty;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.et_now_pass1)
    EditText etNowPass1;
    @Bind(R.id.iv_now_empty1)
    ImageView ivNowEmpty1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String oldPass = etFormerPass.getText().toString();
                final String nowPass = etNowPass.getText().toString();
                final String nowPass1 = etNowPass1.getText().toString();
                // The user ID comes from the "userId" preference and defaults to an empty string
                // when none is saved.
                final String id = (String) SharedPrefrencesUtils.getParam(ChangePasswordActivity.this, "userId", "");
                // Checks run in order and stop at the first failure: empty old password, empty new
                // password, empty confirmation, then length, then reuse, then mismatch.
                if (oldPass.equals("")) {
                    ToastUtil.showToast("请填写原密码");
                } else if (nowPass.equals("")) {
                    ToastUtil.showToast("请填写新密码");
                } else if (nowPass1.equals("")) {
                    ToastUtil.showToast("请确认新密码");
                } else if (nowPass.length() < 6 || nowPass.length() > 12) {
                    ToastUtil.showToast("请输入密码6-12位英文字母、数字或字符");
                } else {
                    // Reuse of the old password is rejected before the two new entries are
                    // compared. So "abc123" typed into all three fields gets the reuse message.
                    if (oldPass.equals(nowPass)) {
                        ToastUtil.showToast("新密码不能为近期密码");
                    } else if (nowPass.equals(nowPass1)) {
                        Call<ChangePasswordInfo> call = RetrofitFactory.getResponseInfoAPI().ChangePass(id, oldPass, nowPass);
                        call.enqueue(new retrofit2.Callback<ChangePasswordInfo>() {
                            @Override
                            public void onResponse(Call<ChangePasswordInfo> call, Response<ChangePasswordInfo> response) {
                                // HTTP error statuses are routed to onFailure, which toasts the
                                // exception's message.
                                if (!response.isSuccessful()) {
                                    onFailure(call, new HttpException(response));
                                    return;
                                }
                                DialogUtil.hideProgressDialog();
                                // On a server-level failure the screen stays open and toasts the
                                // server's message. On success it shows the confirmation toast and
                                // closes the activity.
                                if (response.body().isSuccess()) {
                                    ToastUtil.showBlueToast(ChangePasswordActivity.this);
                                    finish();
                                } else {
                                    ToastUtil.showToast(response.body().getMsg());
                                }
                            }

                            @Override
                            public void onFailure(Call<ChangePasswordInfo> call, Throwable t) {
                                DialogUtil.hideProgressDialog();
                                ToastUtil.showToast(t.getMessage());

                            }
                        });

                    } else if (nowPass1 != nowPass) {
                        // Both new-password fields are cleared so the user retypes them, while the
                        // old password is kept.
                        ToastUtil.showToast("两次数据密码不相同，请重新输入密码");
                        etNowPass.setText("");
                        etNowPass1.setText("");
                    }
                }
            }
        });

        // Each clear icon empties only its own field.
        ivFormerEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etFormerPass.setText("");
            }
        });
        ivNowEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNowPass.setText("");
            }
        });
        ivNowEmpty1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNowPass1.setText("");
            }
        });
    }

    private void initData() {
        // Only the old-password field and the first new-password field get this hint handling.
        etFormerPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
            }
        });
        etNowPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
            }
        });

    }

    /**
     * Moves a field's hint into its tag while the field has focus and puts it back when focus
     * leaves. Focus must be gained before it is lost, because the restore reads the tag that the
     * focus-gain branch stored.
     */
    public void hint(View v, boolean hasFocus) {
        EditText et = (EditText) v;
        if (!hasFocus) {
            et.setHint(et.getTag().toString());
        } else {
            // The field needs a hint set here, since toString is called on it.
            String hint = et.getHint().toString();
            et.setTag(hint);
            et.setHint(null);
        }
    }
}
