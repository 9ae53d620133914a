/*
 * Shows a message center with a back bar and two rows, system messages and reminders. Both rows
 * open SystemMessageActivity. The row that was tapped only decides the integer put under the
 * "msgType" extra: SYSTEM_MSG (1) or REMIND_MSG (2). The back bar closes the screen.
 */
package com.soldatro.changshaofficelaborunion.ui.personalcenter.activity;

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

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;

public class MyMessageActivity extends BaseActivity {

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
     * 系统消息
     */
    public static int SYSTEM_MSG = 1;
    /**
     * 提醒消息
     */
    public static int REMIND_MSG = 2;
    /**
     * A new Intent is built on every click before it is stored here, so an extra from an earlier
     * click never carries over to the next launch.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Binding must follow setContentView, since the generated binder looks the ids up in the
        // inflated layout and throws if one is absent.
        ButterKnife.bind(this);

        initData();
    }

    private void initData() {

    }

    /**
     * The annotation lists the same three ids the binder wires, and the switch picks the action by
     * the id of the clicked view.
     */
    @OnClick({R.id.ll_back, R.id.rl_remind, R.id.rl_system})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_remind:
                // Reminder row: the same target screen as the system row, told apart only by
                // msgType 2.
                mIntent = new Intent(this, SystemMessageActivity.class);
                mIntent.putExtra("msgType", REMIND_MSG);
                startActivity(mIntent);
                break;
            case R.id.rl_system:
                mIntent = new Intent(this, SystemMessageActivity.class);
                mIntent.putExtra("msgType", SYSTEM_MSG);
                startActivity(mIntent);
                break;
        }
    }
}
