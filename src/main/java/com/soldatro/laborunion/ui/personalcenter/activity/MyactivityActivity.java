/*
 * Hosts a personal and group activity screen for one ActivityId, passes live step counts to a
 * listener by polling a bound step service, and uploads stored daily step records. onCreate reads
 * userId from preferences and the ActivityId extra, puts two fragments in one container, then
 * calls sendStep. onStart binds StepService, and onServiceConnected sends the first request with a
 * reply Messenger. handleMessage passes each reply to the listener and schedules the next request
 * 1500 ms later through delayHandler. onDestroy unbinds and drops pending delayHandler messages.
 */
package com.soldatro.laborunion.ui.personalcenter.activity;

import android.content.ComponentName;
import android.content.ContentValues;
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

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.db.DBManager;
import com.soldatro.laborunion.net.api.RetrofitFactory;
import com.soldatro.laborunion.net.entity.SubmitStepInfo;
import com.soldatro.laborunion.pedometer.pojo.StepInfo;
import com.soldatro.laborunion.pedometer.service.StepService;
import com.soldatro.laborunion.ui.base.BaseActivity;
import com.soldatro.laborunion.ui.groupaction.activity.SplendidMsgActivity;
import com.soldatro.laborunion.ui.groupaction.fragment.MyGroupActionFragment;
import com.soldatro.laborunion.ui.groupaction.fragment.PersonalActionFragment;
import com.soldatro.laborunion.utils.DateUtils;
import com.soldatro.laborunion.utils.LocationUtils;
import com.soldatro.laborunion.utils.SharedPrefrencesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MyactivityActivity extends BaseActivity implements Handler.Callback {
    /**
     * Delay in milliseconds between handling a step reply and sending the next request to the
     * service.
     */
    private long TIME_INTERVAL = 1500;
    @Bind(R.id.personal)
    RadioButton mPersonal;
    @Bind(R.id.group)
    RadioButton mGroup;
    @Bind(R.id.ll_back)
    LinearLayout mLlBack;
    @Bind(R.id.container)
    FrameLayout mContainer;
    @Bind(R.id.iv_msg)
    ImageView mIvMsg;

    private SQLiteDatabase mDatabase;
    private PersonalActionFragment mPersonalActionFragment;
    private MyGroupActionFragment mMyGroupActionFragment;
    /**
     * A fragment sets this through setOnStepChangedListener. handleMessage calls it without a null
     * check, so it must be set before the first reply with what 1 is handled.
     */
    private OnStepChangedListener mListener;

    /**
     * 更新步数回调接口
     */
    public interface OnStepChangedListener {
        void onStepChanged(int currentStep);
    }

    /**
     * ActivityId from the launching intent. It is passed on to SplendidMsgActivity and exposed to
     * the fragments through the getter.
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

        // delayHandler uses this activity as its callback, so its delayed what-2 messages also
        // arrive in handleMessage.
        delayHandler = new Handler(this);
        // The empty-string default stands for no stored user, and in that case sendStep uploads
        // nothing.
        mUserId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        //获取传递进来的id
        mActivityId = getIntent().getStringExtra("ActivityId");

        initView();
        /**发送步数给服务器*/
        sendStep();
    }


    private void initView() {
        // 重建后（旋转、进程恢复）FragmentManager 已恢复两个 fragment，按 tag 取回，不再重复添加
        mPersonalActionFragment = (PersonalActionFragment) getSupportFragmentManager().findFragmentByTag("PersonalActionFragment");
        mMyGroupActionFragment = (MyGroupActionFragment) getSupportFragmentManager().findFragmentByTag("MyGroupActionFragment");
        // Setup is skipped only when both tags are found. If either one is missing, two new
        // fragments are created and added.
        if (mPersonalActionFragment != null && mMyGroupActionFragment != null) {
            return;
        }
        mPersonalActionFragment = new PersonalActionFragment();
        mMyGroupActionFragment = new MyGroupActionFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Both fragments go into the same container in one transaction, with personal shown and
        // group hidden. Tab switches then only toggle visibility and never recreate the fragments.
        transaction.add(R.id.container, mPersonalActionFragment, "PersonalActionFragment").show(mPersonalActionFragment)
                .add(R.id.container, mMyGroupActionFragment, "MyGroupActionFragment").hide(mMyGroupActionFragment);
        transaction.commit();
    }

    private String mUserId;
    private Handler delayHandler;


    @Override
    public boolean handleMessage(Message msg) {
        // what 1 is taken as a step reply and its "step" value is read from the data bundle. what
        // 2 is the delayed trigger for a new request. For example, a reply with step 3200 calls
        // onStepChanged(3200), and 1500 ms later case 2 asks the service again.
        switch (msg.what) {
            case 1:
                mListener.onStepChanged(msg.getData().getInt("step"));

                /** 延时后再次向StepService请求步数 */
                delayHandler.sendEmptyMessageDelayed(2, TIME_INTERVAL);
                break;

            //发送延时消息
            case 2:
                try {
                    // The request has what 0 and a replyTo so the service can answer through
                    // mGetReplyMessenger. This case uses messenger, which is only assigned in
                    // onServiceConnected.
                    Message request = Message.obtain(null, 0);
                    request.replyTo = mGetReplyMessenger;
                    messenger.send(request);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    public void setOnStepChangedListener(OnStepChangedListener listener) {
        mListener = listener;
    }

    /**
     * 保持服务运行
     */
    @Override
    public void onStart() {
        super.onStart();
        setupService();
    }

    /**
     * 开启保持在后台的服务
     */
    private void setupService() {
        Intent intent = new Intent(this, StepService.class);
        // BIND_AUTO_CREATE creates StepService if it is not running, and the result of the bind is
        // delivered to conn.
        bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    private Messenger messenger;

    /**
     * Service replies arrive through this Messenger. Its Handler is separate from delayHandler but
     * uses this activity as its callback as well.
     */
    private Messenger mGetReplyMessenger = new Messenger(new Handler(this));

    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try {
                // Sending this first request starts the poll loop, which handleMessage keeps going
                // from then on.
                messenger = new Messenger(iBinder);
                Message msg = Message.obtain(null, 0);
                msg.replyTo = mGetReplyMessenger;
                messenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    protected void onDestroy() {
        // Releases the connection made in setupService before the activity is torn down, and stops
        // the delayed step request so the request → reply → delay loop ends.
        unbindService(conn);
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @OnClick({R.id.ll_back, R.id.group, R.id.personal, R.id.iv_msg})
    public void onClick(View view) {
        // A transaction is begun on every click but committed only in the group and personal
        // cases.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.group:
                // Shows the group fragment and hides the personal one; both stay added to the
                // container.
                transaction.show(mMyGroupActionFragment).hide(mPersonalActionFragment);
                transaction.commit();
                break;
            case R.id.personal:
                transaction.show(mPersonalActionFragment).hide(mMyGroupActionFragment);
                transaction.commit();
                break;
            case R.id.iv_msg:
                Intent intent = new Intent(this, SplendidMsgActivity.class);
                intent.putExtra("ActivityId", mActivityId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发送步数给服务器
     */
    private void sendStep() {
        // Uploads happen only when a user id is stored.
        if (!TextUtils.isEmpty(mUserId)) {
            // 数据库中多条步数数据的对象集合
            List<StepInfo> stepInfos = DBManager.getDbManager(this).getAllDataForStep();
            // getLocation is called before showLocation reads the result. If no location is
            // available, latitude and longitude are sent as null.
            LocationUtils.getInstance(this).getLocation();
            Location location = LocationUtils.getInstance(this).showLocation();
            String mLatitude = null;
            String mLongitude = null;
            if (location != null) {
                mLatitude = location.getLatitude() + "";
                mLongitude = location.getLongitude() + "";
            }
            // Each stored day gets at most one request. Today's record is always sent with
            // location. Earlier days are sent without location, and only when flagged "false". For
            // example, with today plus two past days of which one is flagged "true", two requests
            // go out: today with coordinates and the unflagged day with nulls.
            for (final StepInfo stepInfo : stepInfos) {
                // 今天的步数带位置上传
                if (DateUtils.getTodayDate().equals(stepInfo.whereday)) {
                    Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, stepInfo.whereday, stepInfo.allStep, stepInfo.amnineStep, stepInfo.pmfiveStep, mLatitude, mLongitude);
                    call.enqueue(new retrofit2.Callback<SubmitStepInfo>() {
                        @Override
                        public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                            // A successful upload of today's record is only logged and its flag is
                            // not changed, so each creation of this activity sends today's totals
                            // again.
                            if (response.body() != null && response.body().isSuccess() == true) {
                                System.out.println(stepInfo.whereday + "的步数上传成功" + stepInfo.amnineStep + "**" + stepInfo.pmfiveStep);

                            } else {
                                System.out.println("失败");
                            }
                        }

                        @Override

                        public void onFailure(Call<SubmitStepInfo> call, Throwable t) {
                            System.out.println("失败");
                        }
                    });
                } else {
                    /** 之前未上传的步数补传，成功后更新数据库的上传标记 */
                    if ("false".equals(stepInfo.isUpload)) {
                        Call<SubmitStepInfo> call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, stepInfo.whereday, stepInfo.allStep, stepInfo.amnineStep, stepInfo.pmfiveStep, null, null);
                        call.enqueue(new retrofit2.Callback<SubmitStepInfo>() {
                            @Override
                            public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                                if (response.body() != null && response.body().isSuccess() == true) {
                                    System.out.println(stepInfo.whereday + "的步数上传成功");
                                    // Marks that day as uploaded by its whereday so the next
                                    // sendStep skips it. On failure the flag stays "false" and the
                                    // day is tried again next time.
                                    ContentValues values = new ContentValues();
                                    values.put("isupload", "true");
                                    DBManager.getDbManager(MyactivityActivity.this).updateAnyDataForStepByWhereDay(stepInfo.whereday, values);
                                } else {
                                    System.out.println("失败");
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
}
