/*
 * Shows a "my messages" screen with a system entry and a reminder entry, both of which open the
 * same message list. onCreate sets the layout before ButterKnife.bind, because binding finds the
 * views in that layout. Clicks on the back button and the two rows reach onClick through the
 * generated binder, and onClick switches on the view id.
 */
package com.soldatro.laborunion.ui.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.ui.base.BaseActivity;

/**
 * 我的消息
 */
public class MyMessageActivity extends BaseActivity {

    /**
     * These are sent as the "msgType" extra: a system-row tap sends 1 and a remind-row tap sends
     * 2.
     */
    public static int SYSTEM_MSG = 1;
    public static int REMIND_MSG = 2;

    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.red_point)
    ImageView mRedPoint;
    @Bind(R.id.tv_system_theme)
    TextView mTvSystemTheme;
    @Bind(R.id.tv_system_date)
    TextView mTvSystemDate;
    @Bind(R.id.rl_system)
    RelativeLayout mRlSystem;
    @Bind(R.id.tv_remind_theme)
    TextView mTvRemindTheme;
    @Bind(R.id.tv_remind_date)
    TextView mTvRemindDate;
    @Bind(R.id.rl_remind)
    RelativeLayout mRlRemind;
    /**
     * Holds the last Intent built in onClick; each row tap replaces it.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {

    }

    @OnClick({R.id.ll_back, R.id.rl_remind, R.id.rl_system})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_system:
                // Both rows start SystemMessageActivity and differ only in the extra. For example,
                // tapping rl_remind starts it with msgType=2.
                mIntent = new Intent(this, SystemMessageActivity.class);
                mIntent.putExtra("msgType",SYSTEM_MSG);
                startActivity(mIntent);
                break;
            case R.id.rl_remind:
                mIntent = new Intent(this, SystemMessageActivity.class);
                mIntent.putExtra("msgType",REMIND_MSG);
                startActivity(mIntent);
                break;
        }
    }
}
