/*
 * Hosts two fragments in one container and switches between them with radio buttons, binds to the
 * step-counting service over a Messenger, and on each resume refreshes the personal fragment and
 * uploads stored step records. onCreate must build or restore the fragments before onResume runs,
 * because both onClick and sendStep use them. Today's record is always sent with the current
 * coordinates. Earlier records are sent only until an upload succeeds, and a "先登录" reply clears
 * the login state and opens the login screen.
 */
package com.soldatro.changshaofficelaborunion.wxapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.SubmitStepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.config.Constant;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.ui.base.BaseActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.activity.SplendidMsgActivity;
import com.soldatro.changshaofficelaborunion.ui.groupaction.fragment.MyGroupActionFragment;
import com.soldatro.changshaofficelaborunion.ui.groupaction.fragment.PersonalActionFragment;
import com.soldatro.changshaofficelaborunion.ui.personalcenter.activity.LoginActivity;
import com.soldatro.changshaofficelaborunion.utils.DateUtils;
import com.soldatro.changshaofficelaborunion.utils.LocationUtils;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @描述 活动
 */
public class WXEntryActivity extends BaseActivity implements Handler.Callback {
    /**
     * Filled by the generated ViewBinder; the four clickable views all route to onClick.
     */
    @Bind(R.id.personal)
    RadioButton mPersonal;
    @Bind(R.id.group)
    RadioButton mGroup;
    @Bind(R.id.container)
    FrameLayout mContainer;
    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.iv_msg)
    ImageView mIvMsg;
    /**
     * Created or restored in initView and switched only with show and hide, so each keeps its
     * state across tab changes.
     */
    private PersonalActionFragment mPersonalActionFragment;
    private MyGroupActionFragment mMyGroupActionFragment;
    /**
     * Reread from preferences on every sendStep call, so a logout elsewhere takes effect on the
     * next resume.
     */
    private String mUserId;
    private SQLiteDatabase mDatabase;
    private long TIME_INTERVAL = 2500;
    private Handler delayHandler;
    /**
     * Taken from the "ActivityId" extra and passed unchanged to SplendidMsgActivity.
     */
    private String mActivityId;

    public String getmActivityId() {
        return mActivityId;
    }

    public void setmActivityId(String mActivityId) {
        this.mActivityId = mActivityId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action);
        ButterKnife.bind(this);
        // Uses this activity as its callback, so any message it handles goes to handleMessage.
        delayHandler = new Handler(this);
        // Stays null if the launching intent lacks the extra.
        mActivityId = getIntent().getStringExtra("ActivityId");
        initView();
    }

    private void initView() {
        // 重建后（旋转、进程恢复）FragmentManager 已恢复两个 fragment，按 tag 取回，不再重复添加
        mPersonalActionFragment = (PersonalActionFragment) getSupportFragmentManager().findFragmentByTag("PersonalActionFragment");
        mMyGroupActionFragment = (MyGroupActionFragment) getSupportFragmentManager().findFragmentByTag("MyGroupActionFragment");
        // Skips creation only when both tags are found; otherwise fresh instances of both are
        // added.
        if (mPersonalActionFragment != null && mMyGroupActionFragment != null) {
            return;
        }
        mPersonalActionFragment = new PersonalActionFragment();
        mMyGroupActionFragment = new MyGroupActionFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments are added in one transaction with the group one hidden, so the personal
        // tab shows first and later switches only toggle visibility.
        transaction.add(R.id.container, mPersonalActionFragment, "PersonalActionFragment")
                .show(mPersonalActionFragment)
                .add(R.id.container, mMyGroupActionFragment, "MyGroupActionFragment")
                .hide(mMyGroupActionFragment);
        transaction.commit();
    }

    //定义步数变化接口
    public interface OnStepChangedListener {
        void onStepChanged(int step);
    }
    //定义步数变化接口引用
    private OnStepChangedListener mListener;
    //service 回调消息 Messenger
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets the Handler's own handleMessage run as well, which does nothing in
        // a plain Handler.
        switch (msg.what) {
            case Constant.MSG_FROM_SERVER:
                msg.getData().getInt("step");
                break;
        }
        return false;
    }
    public void setOnStepChangedListener(OnStepChangedListener listener){
        mListener = listener;
    }
    /**
     * 计步服务的 Messenger
     */
    private Messenger messenger;


    @Override
    public void onStart() {
        super.onStart();
        // Binds each time the activity starts; the connection arrives later in conn.
        setupService();
    }
    /**
     * 开启服务
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService2.class);
        // BIND_AUTO_CREATE starts the service if it is not running, and onServiceConnected is
        // called asynchronously.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                //获得远程服务的Messenger引用，来完成Messenger通讯
                messenger = new Messenger(service);
                // The first message carries mGetReplyMessenger in replyTo, which tells the service
                // where to send MSG_FROM_SERVER replies.
                Message msg = Message.obtain(null, Constant.MSG_FROM_CLIENT);
                //将接收服务端返回信息 Messenger 传递到服务端
                msg.replyTo = mGetReplyMessenger;
                //发送信息
                messenger.send(msg);
            } catch (RemoteException e) {
                // If the send fails, the error is only printed and no reply channel reaches the
                // service.
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onDestroy() {
        // Releases the binding made in setupService before the activity is torn down.
        unbindService(conn);
        super.onDestroy();
    }

    @OnClick({R.id.personal, R.id.group, R.id.ll_back,R.id.iv_msg})
    public void onClick(View view) {
        // Each click opens a new transaction; only the two tab cases commit it.
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.personal:
                // Show and hide keep both fragments' views alive instead of recreating them.
                transaction.show(mPersonalActionFragment).hide(mMyGroupActionFragment);
                transaction.commit();
                break;
            case R.id.group:
                transaction.show(mMyGroupActionFragment).hide(mPersonalActionFragment);
                transaction.commit();
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_msg:
                // 进入活动精彩消息的页面
                Intent intent = new Intent(this, SplendidMsgActivity.class);
                // Forwards the id received in onCreate so the message screen shows the same
                // activity.
                intent.putExtra("ActivityId",mActivityId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen refreshes and uploads again.
        sendStep();
    }

    int sendCount = 0;

    private void sendStep() {
        //从SharedPrefrencesUtils读取当前已经登录的用户的Id
        mUserId = (String) SharedPrefrencesUtils.getParam(getApplication(), "userId", "");
        if (!TextUtils.isEmpty(mUserId)) {
            // Because sendCount is reset just before the check, initData runs on every resume with
            // a logged-in user.
            sendCount = 0;
            if(sendCount == 0){
                mPersonalActionFragment.initData();
                sendCount++;
            }
            // 步数上传
            List<StepInfo> stepInfos = DbUtils.getLiteOrm().query(StepInfo.class);
            if (stepInfos == null || stepInfos.size() == 0) {
                return;
            }
            // 获取经纬度
            LocationUtils.getInstance(this).getLocation();
            Location location = LocationUtils.getInstance(this).showLocation();
            String longitude = null;
            String latitude = null;
            if(location != null){
                // String concatenation of the double, for example 28.19 becomes "28.19".
                latitude = "" + location.getLatitude();
                longitude = "" + location.getLongitude();
            }
            Integer finalNumber = null;
            Integer initialNumber = null;
            // If the stored value is not an Integer, the cast error is caught and null is sent
            // instead of a count.
            try {
                finalNumber = (Integer) SharedPrefrencesUtils.getParam(getApplication(), "finalNumber", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                initialNumber = (Integer) SharedPrefrencesUtils.getParam(getApplication(), "initialNumber", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each row takes at most one branch, and rows with an empty date are skipped. With
            // today's row, an unsent row for yesterday and an uploaded row for the day before, two
            // requests go out.
            for (StepInfo stepInfo : stepInfos) {
                if (!TextUtils.isEmpty(stepInfo.getWhereday()) && DateUtils.getTodayDate().equals(stepInfo.getWhereday())) {
                    // Today's totals go out with coordinates and are never marked uploaded, so the
                    // latest count is sent again on each resume.
                    Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, "" + stepInfo.getWhereday(), "" + stepInfo.getAllStep(), "" + stepInfo.getAmnineStep(), "" + stepInfo.getPmfiveStep(), latitude, longitude, initialNumber, finalNumber, "a");
                    // enqueue sends the request off the main thread, and Retrofit delivers the
                    // callbacks on the main thread on Android.
                    call.enqueue(new Callback<SubmitStepInfo>() {
                        @Override
                        public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                            SubmitStepInfo submitStepInfo = response.body();
                            // A null body, as on an HTTP error, takes the failure branch.
                            if (submitStepInfo != null && submitStepInfo.isSuccess()) {
                                System.out.println(stepInfo.whereday + "的步数上传成功" + stepInfo.amnineStep + "**" + stepInfo.pmfiveStep);
                                System.out.println("日期:" + stepInfo.whereday + "步数:" + stepInfo.getAllStep() + "步数上传成功");
                            } else {

                                System.out.println("失败");

                                // A reply message containing "先登录" means the session has ended.
                                // Login state, token and user id are cleared and RetrofitFactory
                                // is flagged before the login screen opens and this activity
                                // closes.
                                if (submitStepInfo != null && !submitStepInfo.isSuccess() && submitStepInfo.getMsg() != null && submitStepInfo.getMsg().contains("先登录")) {
                                    ToastUtil.showToast(submitStepInfo.getMsg());
                                    Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                                    SharedPrefrencesUtils.setParam(WXEntryActivity.this, "loginstate", false);
                                    SharedPrefrencesUtils.setParam(WXEntryActivity.this, "token", "");
                                    SharedPrefrencesUtils.setParam(WXEntryActivity.this, "userId", "");
                                    RetrofitFactory.setIsTokenEmpty(true);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SubmitStepInfo> call, Throwable t) {
                            // A network failure is only logged; the row is tried again on the next
                            // resume.
                            System.out.println("失败");
                        }
                    });

                } else if (!TextUtils.isEmpty(stepInfo.getWhereday()) && !stepInfo.isUpload()) {
                    // Past days are sent without coordinates.
                    Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, "" + stepInfo.getWhereday(), "" + stepInfo.getAllStep(), "" + stepInfo.getAmnineStep(), "" + stepInfo.getPmfiveStep(), null, null, initialNumber, finalNumber, "a");

                    call.enqueue(new Callback<SubmitStepInfo>() {
                        @Override
                        public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                            SubmitStepInfo submitStepInfo = response.body();
                            if (submitStepInfo != null && submitStepInfo.isSuccess()) {
                                System.out.println("日期:" + stepInfo.whereday + "步数:" + stepInfo.getAllStep() + "步数上传成功");
                                // The row is marked and saved only after success, so a failed
                                // earlier day stays pending and is sent again next time.
                                stepInfo.setUpload(true);
                                DbUtils.getLiteOrm().update(stepInfo);

                            } else {
                                System.out.println("失败");
                                // Same session-ended handling as for today's record.
                                if (submitStepInfo != null && !submitStepInfo.isSuccess() && submitStepInfo.getMsg() != null && submitStepInfo.getMsg().contains("先登录")) {
                                    ToastUtil.showToast(submitStepInfo.getMsg());
                                    Intent intent = new Intent(WXEntryActivity.this, LoginActivity.class);
                                    SharedPrefrencesUtils.setParam(WXEntryActivity.this, "loginstate", false);
                                    SharedPrefrencesUtils.setParam(WXEntryActivity.this, "token", "");
                                    SharedPrefrencesUtils.setParam(WXEntryActivity.this, "userId", "");
                                    RetrofitFactory.setIsTokenEmpty(true);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<SubmitStepInfo> call, Throwable t) {
                            System.out.println("失败");
                        }
                    });
                }
            }
        }

    }
}
