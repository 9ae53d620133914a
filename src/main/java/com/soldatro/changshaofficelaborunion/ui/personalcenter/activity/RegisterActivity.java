/*
 * Displays the activity_register layout with a back row that closes the page; it binds no other
 * views and reads no input.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;

/**
 * 注册页。服务端没有注册接口，账号由工会统一发放，此页只提示用户联系管理员开通账号。
 */
public class RegisterActivity extends BaseActivity {

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so that the back row exists when ButterKnife looks it
        // up.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_back)
    public void onClick() {
        finish();
    }
}
