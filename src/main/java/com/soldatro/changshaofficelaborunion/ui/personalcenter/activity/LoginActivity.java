/*
 * Logs a user in with phone and password and stores the returned profile locally. Focus changes on
 * the two inputs recolor the underline views and hide each input's hint while it has focus,
 * keeping the hint in the view's tag. The login button sends the credentials plus device details.
 * On success every profile value is saved, and if the returned user id differs from the stored
 * one, the local step data is cleared and the step service is started when it is not already
 * running. The register link opens RegisterActivity.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.LoginInfo;
import com.soldatro.changshaofficelaborunion.pedometer.config.Constant;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepData;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.utils.DialogUtil;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    @Bind(R.id.et_login_phone)
    EditText etLoginPhone;
    @Bind(R.id.view_phone)
    View viewPhone;
    @Bind(R.id.et_login_pass)
    EditText etLoginPass;
    @Bind(R.id.view_pass)
    View viewPass;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // The phone input type brings up the numeric phone keyboard for the account field.
        etLoginPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        initData();
        initListener();
    }

    private void initData() {

    }

    // 设置账号和密码的点击事件
    private void initListener() {
        // This listener runs on both focus gain and focus loss and sets the same colors either
        // way, so when focus moves between the two fields the last call decides which underline
        // ends up red.
        etLoginPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
                viewPhone.setBackgroundColor(getResources().getColor(R.color.colorRed));
                viewPass.setBackgroundColor(getResources().getColor(R.color.grad11));
            }
        });
        etLoginPass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                hint(v, hasFocus);
                viewPass.setBackgroundColor(getResources().getColor(R.color.colorRed));
                viewPhone.setBackgroundColor(getResources().getColor(R.color.grad11));
            }
        });
        // 跳转到注册
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        // 设置按钮的点击事件
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inputs are sent as typed, with no trimming and no check for empty values.
                String username = etLoginPhone.getText().toString();
                String pass = etLoginPass.getText().toString();
                DialogUtil.showProgressDialog(LoginActivity.this);
                // The device string is the brand, the model and the app version name joined by
                // slashes.
                String mobile = Utils.getDeviceBrand() + "/" + Utils.getSystemModel() + "/"
                        + Utils.getLocalVersionName(LoginActivity.this);
                // The OS field is the text "android" followed by the release number.
                Call<LoginInfo> call = RetrofitFactory.getResponseInfoAPI().PostLogin(username, pass,
                        "android" + Utils.getVersionReleaseNumber(), mobile);
                call.enqueue(new Callback<LoginInfo>() {
                    @Override
                    public void onResponse(Call<LoginInfo> call, Response<LoginInfo> response) {
                        // Non-2xx responses go to onFailure, which hides the progress dialog and
                        // shows the login failure toast.
                        if (!response.isSuccessful()) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        DialogUtil.hideProgressDialog();
                        LoginInfo body = response.body();
                        if (body.isSuccess()) {
                            // Concatenating with "" turns each value into a String, so a null id,
                            // name, phone, account or pic is stored as the text "null".
                            // departname, token and openId are stored exactly as returned.
                            String userId = "" + body.getObj().getId();
                            String name = body.getObj().getName() + "";
                            String phone = body.getObj().getTelephone() + "";
                            String account = body.getObj().getAccount() + "";
                            String pic = body.getObj().getPic() + "";
                            // On a successful response getTSDepart() must be non-null, otherwise
                            // this line throws.
                            String departname = body.getObj().getTSDepart().getDepartname();
                            String token = body.getObj().getToken();
                            String openId = body.getObj().getOpenId();

                            // 登录成功后，保存所有的个人信息到本地
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "name", name);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "phone", phone);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "account", account);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "pic", pic);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "departname", departname);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "token", token);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "loginstate", true);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "openId", openId);
                            SharedPrefrencesUtils.setParam(LoginActivity.this, "pwd", pass);

                            //判断此时登入的userid是否和用户存储的userid一致，如果不一致说明用户换账号登入了
                            if (!userId.equals(SharedPrefrencesUtils.getParam(LoginActivity.this, "userId", ""))) {
                                SharedPrefrencesUtils.setParam(LoginActivity.this, "userId", userId);
                                // The step records and baseline step data belong to the previous
                                // account, so both are emptied before the new user's data builds
                                // up; the database is created again between the two deletes.
                                DbUtils.getLiteOrm().delete(StepInfo.class);
                                DbUtils.createDb(LoginActivity.this, Constant.DB_NAME);
                                //清除数据库中的初始基数
                                DbUtils.deleteAll(StepData.class);

                                //用户重新上线，尝试重新启动服务，如果服务开启中，则不会启动
                                if (!Utils.isServiceRunning(LoginActivity.this, "com.soldatro.changshaofficelaborunion.pedometer.service.StepService2")) {
                                    // From Android O on, the service is started with
                                    // startForegroundService, and it then has to call
                                    // startForeground promptly.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        startForegroundService(new Intent(LoginActivity.this, StepService2.class));
                                    } else {
                                        startService(new Intent(LoginActivity.this, StepService2.class));
                                    }
                                }
                            }

                            RetrofitFactory.setIsTokenEmpty(true);

                            // finish closes the login screen, but the toast below still runs
                            // afterwards.
                            finish();

                        }

                        // The server message is shown on both the success path and the failure
                        // path of a 2xx response.
                        ToastUtil.showToast(response.body().getMsg());

                    }

                    @Override
                    public void onFailure(Call<LoginInfo> call, Throwable t) {
                        DialogUtil.hideProgressDialog();
                        ToastUtil.showToast("登陆失败");
                    }
                });
            }
        });


    }

    // 当编辑框获取或者失去焦点时，设置hint的内容
    public void hint(View v, boolean hasFocus) {
        // The cast means hint only works when called with EditText views.
        EditText et = (EditText) v;
        // 失去焦点时恢复hint，获取焦点时暂存并清空hint
        if (!hasFocus) {
            // Restoring reads the tag stored on an earlier focus gain, so it depends on the gain
            // branch having run first.
            et.setHint(et.getTag().toString());
        } else {
            String hint = et.getHint().toString();
            et.setTag(hint);
            et.setHint(null);
        }
    }
}
