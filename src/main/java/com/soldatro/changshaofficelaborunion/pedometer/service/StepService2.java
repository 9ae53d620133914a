/*
 * Counts today's steps in an Android service, shows the count in a foreground notification, stores
 * it in two database tables and uploads it. Sensor events reach onSensorChanged, which turns
 * step-counter readings into CURRENT_STEP. It does this using a baseline (previousStep) kept in
 * today's StepData row and a reboot offset (shutDownStep) kept in shared preferences. The
 * step-detector sensor and the accelerometer detector raise the count directly. save() writes
 * CURRENT_STEP to StepData and, through savaAllStep2MyDB, to the StepInfo row keyed by date, then
 * may call sendStep. A repeating TimeCount, plus screen, clock and shutdown broadcasts, drive
 * save() and initTodayData(); the latter re-keys everything to the current date. Bound clients
 * read the count through the Messenger.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;
import com.soldatro.changshaofficelaborunion.net.api.RetrofitFactory;
import com.soldatro.changshaofficelaborunion.net.entity.SubmitStepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.config.Constant;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepData;
import com.soldatro.changshaofficelaborunion.pedometer.pojo.StepInfo;
import com.soldatro.changshaofficelaborunion.pedometer.utils.CountDownTimer;
import com.soldatro.changshaofficelaborunion.pedometer.utils.DbUtils;
import com.soldatro.changshaofficelaborunion.ui.homepage.activity.AppMainActivity;
import com.soldatro.changshaofficelaborunion.utils.DateUtils;
import com.soldatro.changshaofficelaborunion.utils.LocationUtils;
import com.soldatro.changshaofficelaborunion.utils.SharedPrefrencesUtils;
import com.soldatro.changshaofficelaborunion.utils.TimeUtil;
import com.soldatro.changshaofficelaborunion.utils.ToastUtil;
import com.soldatro.changshaofficelaborunion.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Started (START_STICKY) and bound service; it also listens to sensors itself when a hardware step
 * counter or step detector is found.
 */
public class StepService2 extends Service implements SensorEventListener {
    private final String TAG = "TAG_StepService";
    /**
     * One notification id is shared by startForeground, nm.notify and nm.cancel, so every update
     * replaces the same ongoing notification.
     */
    public static final int NOTICE_ID = 100;
    //广播接受者
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Holds the running save timer; each finished cycle replaces it with a new TimeCount, and
     * onDestroy cancels the current one.
     */
    private TimeCount time;
    /**
     * Static and read only when startTimeCount builds a timer, so a change made by the screen-off
     * or unlock broadcast applies from the next cycle on: 60000 ms with the screen off, 30000 ms
     * after unlock.
     */
    private static int duration = 30000;// 定时保存的间隔，单位毫秒
    private NotificationCompat.Builder builder;
    private NotificationManager nm;
    private Context mContext;

    private PowerManager.WakeLock mWakeLock;
    /**
     * Today's step total shown in the notification, saved to the database and returned to bound
     * clients; several paths clamp it back to 0 when negative.
     */
    private int CURRENT_STEP;
    /**
     * Date key in yyyy-MM-dd form, used both as the StepData "today" column and as the StepInfo
     * id; only initTodayData assigns it.
     */
    private String CURRENTDATE = "";
    /**
     * The Messenger's handler is created with the service object, on the thread that constructs
     * the service.
     */
    private Messenger messenger = new Messenger(new MessengerHandler());


    public static final String INTENT_NAME_0_SEPARATE = "intent_name_0_separate";
    public static final String INTENT_NAME_BOOT = "intent_name_boot";

    private SensorManager sensorManager;
    /**
     * Passed as the sampling period for the accelerometer listener; a value of 0 equals
     * SensorManager.SENSOR_DELAY_FASTEST.
     */
    private static final int SAMPLING_PERIOD_US = 0;

    /**
     * Records which source was registered: -1 none yet, 0 step counter, 1 step detector, 2
     * accelerometer fallback; onSensorChanged branches on 0 and 1 only.
     */
    private int stepSensor = -1;

    /**
     * Step-counter reading that stands for zero steps today, so normally CURRENT_STEP = reading -
     * previousStep; it is mirrored in the StepData row's previousStep column.
     */
    private int previousStep;//上一次的步数
    /**
     * When true, the next step-counter event adopts its reading as the day's baseline and clears
     * this flag.
     */
    private boolean isNewDay = false;//是否是新的一天
    private String mUserId;
    /**
     * Day total reached before the step counter restarted; after that, readings are added to it.
     * Persisted under the preference key of the same name.
     */
    private int shutDownStep;
    /**
     * Persisted under the key "isShutdown"; cleared only when initTodayData creates a new day's
     * StepData row.
     */
    private boolean isShutdown;

    /**
     * Today's StepInfo row, reloaded from the database by every savaAllStep2MyDB call and read by
     * the upload checks.
     */
    private StepInfo mStepInfo;
    /**
     * Created only when neither step sensor exists; it stays null otherwise.
     */
    private TodayStepDetector mStepDetector;
    /**
     * Receives counts from the accelerometer detector; a positive count replaces CURRENT_STEP and
     * goes straight into StepInfo, while StepData is written only by save().
     */
    private OnStepCounterListener mOnStepCounterListener = new OnStepCounterListener() {
        @Override
        public void onChangeStepCounter(int step) {
            if (step > 0) {
                CURRENT_STEP = step;
                // 显示步数
                updateNotification("今日步数:" + CURRENT_STEP + " 步");
                savaAllStep2MyDB(CURRENT_STEP, CURRENTDATE);
            }
        }

        @Override
        public void onStepCounterClean() {
            // A reset from the detector sets the count to 0 and updates the notification, but
            // nothing is written until the next save.
            CURRENT_STEP = 0;
            // 显示步数
            updateNotification("今日步数:" + CURRENT_STEP + " 步");
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "服务创建了：");
        mContext = StepService2.this;
        nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Registers the screen, clock and shutdown broadcasts that trigger saves and date reloads.
        initBroadcastReceiver();//初始化广播
        startStepDetector();
        startTimeCount();//开始计时
        // 启动定位服务
        LocationUtils.getInstance(StepService2.this);
        // Creates or loads today's StepData and StepInfo rows and restores the stored count into
        // CURRENT_STEP.
        initTodayData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "服务onStartCommand：");
        isShutdown = (boolean) SharedPrefrencesUtils.getParam(StepService2.this, "isShutdown", false);
        shutDownStep = (int) SharedPrefrencesUtils.getParam(StepService2.this, "shutDownStep", 0);
        mUserId = (String) SharedPrefrencesUtils.getParam(StepService2.this, "userId", "");

        if (CURRENT_STEP < 0) {
            CURRENT_STEP = 0;
        }
        updateNotification("今日步数:" + CURRENT_STEP + " 步");

        try {
            // Registers the sensor listener again and, from KitKat on, renews the wake lock; the
            // try keeps a failure here from breaking the start.
            startStepDetector();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }


    // 初始化当天的步数数据
    private void initTodayData() {
        // 获取当前日期
        CURRENTDATE = getTodayDate();

        // Called from onCreate, screen on, each clock broadcast and save at reset time.
        // CURRENTDATE is recomputed first, so a call after midnight switches every later query and
        // write to the new date.
        DbUtils.createDb(this, Constant.DB_NAME);

        // If the query throws, list stays null, and both the day-row branches and the final
        // restore step are skipped.
        List<StepData> list = null;
        try {
            list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});

            // No StepData row for today means a new day. A row with step and baseline "0" is
            // created, and the reboot state is cleared in memory and in preferences. The first
            // counter event will then set the real baseline.
            if (list != null && list.size() == 0) {
                // 开机启动第一次,做一次归零处理
                CURRENT_STEP = 0;
                isNewDay = true;
                StepData data = new StepData();
                data.setToday(CURRENTDATE);
                data.setStep("0");//0
                data.setPreviousStep("0");//0
                DbUtils.insert(data);
                //清空关机标志位与关机步数
                isShutdown = false;
                shutDownStep = 0;
                SharedPrefrencesUtils.setParam(StepService2.this, "isShutdown", false);
                SharedPrefrencesUtils.setParam(StepService2.this, "shutDownStep", 0);
                // 新的一天，通知也归零（否则要等下一次传感器读数才更新，一直显示昨天的步数）
                updateNotification("今日步数:" + CURRENT_STEP + " 步");

            } else if (list != null && list.size() == 1) {
                //判断是否是重置启动，若是，则从头开始记步，不是的话，继续从手机开机（关机）时保存的步数开始 条件：1、是当天不同的时间开机，2、是当天同一时间开机
                if ("0".equals(list.get(0).getPreviousStep())) {
                    // A stored baseline of "0" means no counter event has written a baseline yet,
                    // for example the service was killed right after the row was created. The next
                    // reading is then taken as the baseline again.
                    isNewDay = true;//重置启动
                } else {
                    isNewDay = false;//非重置启动
                }

                //先获取database的steps
                String step = list.get(0).getStep();
                //这里还有个null的判断,不然会报空指针
                if (!TextUtils.isEmpty(step)) {
                    // A non-numeric stored step throws NumberFormatException; the outer catch
                    // skips the rest of this block, but StepInfo is still loaded below.
                    int stepcount = Integer.parseInt(step);
                    if (stepcount > 0) {
                        // Keeps the larger of the in-memory and stored counts: in memory 1250 and
                        // stored 1200 keeps 1250.
                        CURRENT_STEP = Math.max(CURRENT_STEP, stepcount);

                    }
                }

            } else {
                // More than one row for the date changes nothing and is only logged.
                Log.e(TAG, "出错了！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // StepInfo rows are looked up by the date string as their id.
        try {
            // 获取当前日期所对应的数据实体
            mStepInfo = DbUtils.getLiteOrm().queryById(CURRENTDATE, StepInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No StepInfo for today resets CURRENT_STEP and the three upload thresholds in
        // UnionApplication to 0, so thousand-step uploads start over. The block after this one
        // puts back any positive StepData count.
        if (mStepInfo == null) {
            Log.e(TAG, CURRENTDATE + ";数据库中有数据吗：" + mStepInfo + "_____" + "0");
            // 初始化today数据
            CURRENT_STEP = 0;
            UnionApplication.getInstance().setIntegerCount(0);
            UnionApplication.getInstance().setIntegerMorning(0);
            UnionApplication.getInstance().setIntegerAfternoon(0);
            // New StepInfo row for today, saved with zero counts.
            mStepInfo = new StepInfo(0, 0, 0, 0, 0, false, CURRENTDATE);
            try {
                DbUtils.getLiteOrm().save(mStepInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Restores the stored count into CURRENT_STEP and the notification. Only a positive stored
        // count is taken, and never below the current value: the step detector counts in memory
        // only, so this reload (each minute and at screen on) keeps the steps since the last save.
        if (list != null && list.size() > 0) {
            Log.e(TAG, CURRENTDATE + ";数据库中有数据吗：" + mStepInfo + "_____" + list.size());
            String step = list.get(0).getStep();
            if (!TextUtils.isEmpty(step)) {
                int stepcount = Integer.parseInt(step);
                if (stepcount > 0) {
                    CURRENT_STEP = Math.max(CURRENT_STEP, stepcount);
                    updateNotification("今日步数:" + CURRENT_STEP + " 步");
                }
            }
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        // ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered in
        // code, like this one. The tick is what reloads the date and saves regularly while the
        // service runs.
        final IntentFilter filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        //日期修改
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        //日期变化
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        //零点闹钟（StepAlertManagerUtils）
        filter.addAction(INTENT_NAME_0_SEPARATE);
        //时间发生变化
        filter.addAction(Intent.ACTION_TIME_TICK);
        // 屏幕亮屏广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN);
        // 屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Every case saves, reloads, or both; none of them changes the sensor registration.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        Log.e(TAG, "screen on");
                        // Screen on reloads today's rows so the count reflects what is stored.
                        initTodayData();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        Log.e(TAG, "screen off");
                        // 改为60秒一存
                        save();
                        // Saves before the screen goes off, then sets the slower 60-second
                        // interval for the next timer cycle.
                        duration = 60000;
                        break;
                    case Intent.ACTION_SHUTDOWN:
                        Log.v(TAG, "receive ACTION_SHUTDOWN");
                        save();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        Log.v(TAG, "screen unlock");
                        // Unlock saves and restores the 30-second interval for the next timer
                        // cycle.
                        save();
                        // 改为30秒一存
                        duration = 30000;
                        break;
                    // The power-menu dialog also sends this action, so the count is stored before
                    // a possible shutdown.
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        Log.v(TAG, "receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS  出现系统对话框");
                        save();
                        break;
                    // Date change, the midnight alarm action, a manual time change and the minute
                    // tick all reload first (possibly creating the new day's rows) and then save
                    // under that date.
                    case Intent.ACTION_DATE_CHANGED:
                    case INTENT_NAME_0_SEPARATE:
                    case Intent.ACTION_TIME_CHANGED:
                    case Intent.ACTION_TIME_TICK:
                        Log.v(TAG, "receive 日期改变了");
                        initTodayData();
                        save();
                        break;
                }
            }
        };
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Builds a fresh timer from the current duration. When it finishes, it saves and calls this
     * method again, forming a repeating save loop; the 1000 ms ticks do nothing.
     */
    private void startTimeCount() {
        time = new TimeCount(duration, 1000);
        time.start();
    }

    /**
     * 更新通知
     */
    private void updateNotification(String content) {
        // From API 26 the notification needs a channel, which the support NotificationCompat
        // builder cannot set, so it is built with Notification.Builder(context, channelId).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // Called on every update; creating a channel whose id already exists does not add
                // a second one.
                nm.createNotificationChannel(new NotificationChannel("step_service", "计步服务", NotificationManager.IMPORTANCE_LOW));
                // Reposting with the same id through startForeground replaces the shown text and
                // keeps the service in the foreground. This runs on every sensor event.
                startForeground(NOTICE_ID, new Notification.Builder(this, "step_service").setSmallIcon(R.mipmap.desktop_icn)
                        .setContentTitle("长沙机关党群").setContentText(content).setOngoing(true).setContentIntent(PendingIntent.getActivity(
                                this, 0, new Intent(this, AppMainActivity.class), PendingIntent.FLAG_IMMUTABLE)).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Before API 26 a new builder is made on each update; minimum priority keeps the entry
            // low in the notification shade.
            builder = new NotificationCompat.Builder(this);
            builder.setPriority(Notification.PRIORITY_MIN);
            Intent intent = new Intent(this, AppMainActivity.class);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            builder.setContentIntent(contentIntent);
            // 设置小图标
            builder.setSmallIcon(R.mipmap.desktop_icn);
            // 设置通知标题
            builder.setTicker("长沙机关党群");
            builder.setContentTitle("长沙机关党群");
            //设置不可清除
            builder.setOngoing(true);
            // 设置通知内容
            builder.setContentText(content);
            // Posted both through startForeground and nm.notify with the same id, so only one
            // entry is shown.
            Notification notification = builder.build();
            //更新通知
            startForeground(NOTICE_ID, notification);
            nm.notify(NOTICE_ID, notification);
        }

    }


    /**
     * 时间计时器
     */
    class TimeCount extends CountDownTimer {
        /**
         * Total length is the save interval; the tick interval only drives the empty onTick.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Cancels this timer, saves, and starts a new one, so a changed duration takes effect.
            time.cancel();
            save();
            startTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Answers MSG_FROM_CLIENT with an MSG_FROM_SERVER message whose bundle holds "step"; other
     * messages go to the default Handler.
     */
    private class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.MSG_FROM_CLIENT:// 客户端Client发来的消息
                    try {
                        // The reply is sent to the client's own Messenger taken from replyTo; a
                        // RemoteException is only printed.
                        Messenger messenger = msg.replyTo;
                        Message replyMsg = Message.obtain(null, Constant.MSG_FROM_SERVER);
                        Bundle bundle = new Bundle();
                        if (CURRENT_STEP < 0) {
                            CURRENT_STEP = 0;
                        }
                        bundle.putInt("step", CURRENT_STEP);
                        replyMsg.setData(bundle);
                        messenger.send(replyMsg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Fetches the sensor manager and picks the listener by API level; it runs from onCreate and
     * again on every onStartCommand.
     */
    private void startStepDetector() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // From KitKat on, a wake lock is renewed first, then the step sensors are tried; older
        // versions use the accelerometer directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                getLock(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            addCountStepListener();
        } else {
            addBasePedoListener();
        }
    }

    /**
     * Prefers the step counter, which reports steps since the last reboot. Next comes the step
     * detector, which reports one event per step. The accelerometer detector is the last resort.
     */
    private void addCountStepListener() {
        // Both sensors are looked up, but at most one is registered, chosen in the order below.
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (countSensor != null) {
            stepSensor = 0;
            Log.e(TAG, "countSensor 步数传感器");
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            stepSensor = 1;
            Log.e("base", "detector");
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            stepSensor = 2;
            Log.e(TAG, "Count sensor not available! 没有可用的传感器，只能用加速传感器了");
            addBasePedoListener();
        }
    }

    /**
     * With an existing accelerometer detector, it renews the lock and copies the detector's count.
     * Otherwise it registers a new detector at the fastest rate. Without an accelerometer, nothing
     * is registered.
     */
    private void addBasePedoListener() {
        if (mStepDetector != null) {
            try {
                WakeLockUtils.getLock(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Replaces the count with the detector's in-memory count.
            CURRENT_STEP = mStepDetector.getCurrentStep();
            // 显示步数
            updateNotification("今日步数:" + CURRENT_STEP + " 步");
        } else {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mStepDetector = new TodayStepDetector(this, mOnStepCounterListener);
                Log.e(TAG, "TodayStepDcretor");
                sensorManager.registerListener(mStepDetector, sensor, SAMPLING_PERIOD_US);
            }
        }
    }

    /**
     * 当传感器监测到的数值发生变化时就会调用该方法
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Handles raw sensor values; the step counter's value is a running total since boot,
        // rounded here to an int.
        System.out.println("传感器值:" + Math.round(event.values[0]));
        // A reading of 0 is stored as both initialNumber and finalNumber; these preference values
        // are sent with every upload.
        if (Math.round(event.values[0]) == 0) {
            try {
                SharedPrefrencesUtils.setParam(getApplication(), "initialNumber", Math.round(event.values[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SharedPrefrencesUtils.setParam(getApplication(), "finalNumber", Math.round(event.values[0]));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // Step-counter path: fix the baseline, detect a counter restart, then derive
            // CURRENT_STEP from the reading.
            if (stepSensor == 0) {

                if (isNewDay) {//新的一天从0开始
                    if (Math.round(event.values[0]) == 0) {//第一次安装可能传感器会有多次变化事件或者关机再开机后（值为0）我们去将起始值改为1
                        previousStep = 1;
                    } else {
                        if (Math.round(event.values[0]) > 0) {
                            // A positive reading becomes the baseline: first reading 8200 sets
                            // previousStep 8200, so a later 8300 gives 100 steps.
                            previousStep = Math.round(event.values[0]);
                        }
                    }
                    try {
                        SharedPrefrencesUtils.setParam(getApplication(), "initialNumber", Math.round(event.values[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.e(TAG, event.values[0] + ":isNewDay:" + previousStep);
                    isNewDay = false;
                    // Writing the baseline into today's row lets a restarted service continue from
                    // it, and initTodayData no longer sees "0" there.
                    try {
                        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{getTodayDate()});
                        if (list != null && list.size() > 0) {
                            StepData data = list.get(0);
                            if (previousStep >= 0) {
                                data.setPreviousStep(previousStep + "");
                                DbUtils.update(data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {//不是新的一天
                    // Outside a new day, the baseline is reloaded from today's row on every event,
                    // so the row is the source of truth.
                    try {
                        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
                        if (list != null && list.size() > 0) {
                            StepData data = list.get(0);
                            int step = Integer.valueOf(data.getPreviousStep());
                            // 基准值是传感器读数，不能拿当天步数（allStep）去比较或替换，否则步数不再增长
                            if (previousStep >= 0) {
                                // Replaced only while the in-memory baseline is non-negative.
                                previousStep = step;
                            }

                            // Outside a new day, a reading of 0, or one below the day's baseline
                            // before any reboot was seen (the counter restarted and has counted a
                            // few steps since), is treated as a reboot. The day's total is saved to
                            // preferences as shutDownStep so later readings can be added to it,
                            // even after the service restarts.
                            if (Math.round(event.values[0]) == 0 || (!isShutdown && Math.round(event.values[0]) < previousStep)) {
                                //判断为手机关机
                                isShutdown = true;
                                // The reboot offset is the day total from StepInfo, or the
                                // StepData count if StepInfo is missing or has no total.
                                if (mStepInfo != null && mStepInfo.getAllStep() != null) {
                                    shutDownStep = mStepInfo.getAllStep();
                                } else {
                                    shutDownStep = Integer.valueOf(data.getStep());
                                }
                                SharedPrefrencesUtils.setParam(StepService2.this, "isShutdown", isShutdown);
                                SharedPrefrencesUtils.setParam(StepService2.this, "shutDownStep", shutDownStep);
                            }
                            Log.e(TAG, data.getPreviousStep() + ":不是NewDay:" + list.get(0).getStep());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // After a restart the baseline is ignored: shutDownStep 3000 plus reading 250
                // gives 3250.
                if (isShutdown) {//手机已经关机
                    // A zero offset (for example preferences reset) is taken from StepInfo's total
                    // and persisted.
                    if (shutDownStep == 0 && mStepInfo != null && mStepInfo.getAllStep() != null) {
                        shutDownStep = mStepInfo.getAllStep();
                        SharedPrefrencesUtils.setParam(StepService2.this, "shutDownStep", shutDownStep);
                    }
                    // The summed result is applied only when it is non-negative.
                    int step = shutDownStep + Math.round(event.values[0]);
                    if (step >= 0) {
                        CURRENT_STEP = step;
                    }

                    Log.e(TAG, "结果：" + CURRENT_STEP + "; event.values[0]：" + event.values[0] + "; shutDownStep：" + shutDownStep);
                } else {
                    // Normal case: the reading is not below the baseline and would not lower the
                    // count. Example: baseline 8200, count 90, reading 8300 gives 100.
                    if (Math.round(event.values[0]) >= previousStep
                            && Math.round(event.values[0]) - previousStep >= CURRENT_STEP) {
                        int step = Math.round(event.values[0]) - previousStep;
                        if (step >= 0) {
                            CURRENT_STEP = step;
                        }
                        try {
                            SharedPrefrencesUtils.setParam(getApplication(), "finalNumber", Math.round(event.values[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Otherwise the baseline moves so the current count is kept. Example:
                        // count 150 and reading 8300 set baseline 8150, so 8310 later gives 160.
                        // The new baseline is written to today's row if positive.
                        int step = Math.round(event.values[0]) - CURRENT_STEP;
                        if (step >= 0) {
                            previousStep = step;
                        }
                        try {
                            List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
                            // Only a positive baseline is persisted, and only when today's row
                            // exists.
                            if (list != null && previousStep > 0) {
                                if (list.size() > 0) {
                                    StepData data = list.get(0);
                                    data.setPreviousStep(previousStep + "");
                                    try {
                                        DbUtils.update(data);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    Log.e(TAG, "结果：" + CURRENT_STEP + "; event.values[0]：" + event.values[0] + "; previousStep：" + previousStep);
                }

            } else if (stepSensor == 1) {
                // The step detector reports 1.0 per detected step, and each such event adds one.
                if (event.values[0] == 1) {
                    CURRENT_STEP++;
                }
            }

            if (CURRENT_STEP < 0) {
                CURRENT_STEP = 0;
            }

            // When online, it calls save() once the count reaches the next thousand. Example: 2350
            // gives 2; with integerCount at 2, save runs and uploads, and integerCount becomes 3,
            // so the next event-driven save waits for 3000.
            Boolean net = Utils.isNetworkAvailable(StepService2.this);
            if (net) {
                if (CURRENT_STEP >= 1000) {
                    int result = CURRENT_STEP / 1000;
                    if (result >= 1 && result >= UnionApplication.getInstance().getIntegerCount()) {
                        System.out.println("是1000的倍数保存一次" + result);
                        save();
                    }
                } else {
                    // Under 1000 in total, the same threshold test is applied to the AmnineStep
                    // and PmfiveStep counts of StepInfo.
                    if (mStepInfo != null) {
                        int morningstep = mStepInfo.getAmnineStep();
                        if (morningstep >= 1000) {
                            int result = morningstep / 1000;
                            if (result >= 1 && result >= UnionApplication.getInstance().getIntegerMorning()) {
                                System.out.println("上午是1000的倍数保存一次" + result);
                                if (mStepInfo != null) {
                                    save();
                                }
                            }
                        }

                        // Checked only when AmnineStep is at least 1000.
                        int afterstep = mStepInfo.getPmfiveStep();
                        if (afterstep >= 1000) {
                            int afer = afterstep / 1000;
                            if (afer >= 1 && afer >= UnionApplication.getInstance().getIntegerAfternoon()) {
                                System.out.println("下午是1000的倍数保存一次" + afer);
                                if (mStepInfo != null) {
                                    save();
                                }
                            }
                        }

                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshes the notification after every event, even when the count did not change.
        updateNotification("今日步数:" + CURRENT_STEP + " 步");
    }

    /**
     * 当传感器的精度发生变化时就会调用该方法
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * If TimeUtil.isInitTime() reports true, today's data is reloaded first so the save goes under
     * the current date.
     */
    private void save() {
        if (TimeUtil.isInitTime()) {
            initTodayData();
        }

        // Snapshot of the count, so the stored and uploaded values match even if an event changes
        // CURRENT_STEP meanwhile.
        int tempStep = CURRENT_STEP;
        Log.e("baocun", "我保存数据了" + tempStep);
        List<StepData> list = null;
        try {
            list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Inserts today's row with the count and current baseline if missing; an existing row gets
        // only its step updated and keeps its stored baseline.
        if (list != null && list.size() == 0) {
            StepData data = new StepData();
            data.setToday(CURRENTDATE);
            data.setStep(tempStep + "");
            data.setPreviousStep(previousStep + "");
            DbUtils.insert(data);
        } else if (list != null && list.size() == 1) {
            StepData data = list.get(0);
            data.setStep(tempStep + "");
            DbUtils.update(data);
        }

        // Also updates today's StepInfo and refreshes mStepInfo, which the upload below sends.
        savaAllStep2MyDB(tempStep, CURRENTDATE);

        //判断网络是否可用
        Boolean net = Utils.isNetworkAvailable(StepService2.this);
        // Upload thresholds live in UnionApplication and are reset by initTodayData when StepInfo
        // is created. After a send, the matching threshold becomes the reached thousand plus one,
        // so each thousand is sent once.
        if (net) {
            if (tempStep >= 1000) {
                int result = tempStep / 1000;
                if (result >= 1 && result >= UnionApplication.getInstance().getIntegerCount()) {
                    System.out.println("是1000的倍数保存一次" + result);
                    if (mStepInfo != null) {
                        sendStep(tempStep, mStepInfo);
                        // Set right after sendStep returns, before the asynchronous response
                        // arrives.
                        UnionApplication.getInstance().setIntegerCount(result + 1);
                    }
                }

            } else {
                if (mStepInfo != null) {
                    // For totals under 1000, the AmnineStep and PmfiveStep counts use their own
                    // thresholds, getIntegerMorning and getIntegerAfternoon.
                    int morningstep = mStepInfo.getAmnineStep();
                    if (morningstep >= 1000) {
                        int result = morningstep / 1000;
                        if (result >= 1 && result >= UnionApplication.getInstance().getIntegerMorning()) {
                            System.out.println("上午是1000的倍数保存一次" + result);
                            if (mStepInfo != null) {
                                sendStep(tempStep, mStepInfo);
                                UnionApplication.getInstance().setIntegerMorning(result + 1);
                            }
                        }

                        // Nested inside the AmnineStep check, so it is tested only when that count
                        // is at least 1000.
                        int afterstep = mStepInfo.getPmfiveStep();
                        if (afterstep >= 1000) {
                            int afer = afterstep / 1000;
                            if (afer >= 1 && afer >= UnionApplication.getInstance().getIntegerAfternoon()) {
                                System.out.println("下午是1000的倍数保存一次" + afer);
                                if (mStepInfo != null) {
                                    sendStep(tempStep, mStepInfo);
                                    UnionApplication.getInstance().setIntegerAfternoon(afer + 1);
                                }
                            }
                        }
                    }
                }
            }

        }


    }

    /**
     * Loads the StepInfo row for the date. A missing row is created with zeros, and the count
     * passed in is written from the next call on. An existing row's totals only grow.
     */
    private void savaAllStep2MyDB(int stepNum, String todayDate) {
        // 获取当前日期所对应的数据实体
        try {
            mStepInfo = DbUtils.getLiteOrm().queryById(todayDate, StepInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On this path the new row is saved and the method returns without applying stepNum.
        if (mStepInfo == null) {
            mStepInfo = new StepInfo(0, 0, 0, 0, 0, false, todayDate);
            DbUtils.getLiteOrm().save(mStepInfo);
        } else {
            Integer allStep = mStepInfo.getAllStep();
            // The day total only rises: a stored 3000 is not lowered by a stepNum of 2900.
            if (stepNum >= allStep) {
                mStepInfo.setAllStep(stepNum);
            }
            // At most one segment is updated per call, chosen by which TimeUtil window the current
            // time falls in; outside all of them only the total changes.
            if (TimeUtil.isSixClock()) {
                if (stepNum > 0) {
                    Integer step = mStepInfo.getSixStep();
                    if (stepNum >= step) {
                        mStepInfo.setSixStep(stepNum);
                    }
                }
            } else if (TimeUtil.isNineClock()) {
                // AmnineStep is the count beyond the SixStep part: count 2500 with SixStep 800
                // gives 1700.
                int nine = stepNum - mStepInfo.getSixStep();
                if (nine > 0) {
                    Integer step = mStepInfo.getAmnineStep();
                    if (nine >= step) {
                        mStepInfo.setAmnineStep(nine);
                    }
                }
            } else if (TimeUtil.isTwelveClock()) {
                // FifteenStep is what remains after SixStep and AmnineStep, and like the others it
                // only grows.
                int twelvestep = stepNum - mStepInfo.getSixStep() - mStepInfo.getAmnineStep();
                if (twelvestep > 0) {
                    Integer step = mStepInfo.getFifteenStep();
                    if (twelvestep >= step) {
                        mStepInfo.setFifteenStep(twelvestep);
                    }
                }
            } else if (TimeUtil.isThirteenClock()) {
                // PmfiveStep is what remains after the three earlier segments.
                int thirteenstep = stepNum - mStepInfo.getSixStep() - mStepInfo.getAmnineStep() - mStepInfo.getFifteenStep();
                if (thirteenstep > 0) {
                    Integer step = mStepInfo.getPmfiveStep();
                    if (thirteenstep >= step) {
                        mStepInfo.setPmfiveStep(thirteenstep);
                    }
                }
            }
            try {
                // Writes back the total and any segment change.
                DbUtils.getLiteOrm().update(mStepInfo);
                System.out.println("all:" + mStepInfo.getAllStep() + "；朝九:" + mStepInfo.getAmnineStep() + "；晚五:" + mStepInfo.getPmfiveStep());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Tears down the foreground state, both sensor listeners, the save timer, the database,
        // the receiver, location updates and the notification, then starts the service again.
        this.stopForeground(true);
        // 注销传感器监听、停止定时保存，否则已销毁的服务仍会计步、存库
        sensorManager.unregisterListener(this);
        sensorManager.unregisterListener(mStepDetector);
        // Cancelling the timer stops the save loop; without it, the destroyed instance would keep
        // saving.
        time.cancel();
        DbUtils.closeDb();
        unregisterReceiver(mBroadcastReceiver);
        // 停止定位服务
        LocationUtils.getInstance(this).removeLocationUpdatesListener();
        if (nm != null) {
            nm.cancel(NOTICE_ID);
        }
        Log.d(TAG, "DaemonService---->onDestroy，前台service被杀死");
        //重启自己
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26, a service started this way must call startForeground soon;
            // onStartCommand does this through updateNotification.
            startForegroundService(new Intent(getApplicationContext(), StepService2.class));
        } else {
            startService(new Intent(getApplicationContext(), StepService2.class));
        }
        super.onDestroy();
    }

    /**
     * 获取当前日期
     */
    private static String getTodayDate() {
        // Formats the current time as year-month-day in the device's default time zone; this same
        // string keys both database tables.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 释放已持有的wakeLock并重新获取。
     */
    private synchronized PowerManager.WakeLock getLock(Context context) {
        // Releases any held lock and makes a new partial wake lock, which keeps the CPU running
        // while the screen may be off.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                Log.v(TAG, "释放锁");
            }
            mWakeLock = null;
        }
        // After the release above, this branch runs on every call.
        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService2.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // From 23:00 through 06:59 the lock lasts 5 seconds, otherwise 300 seconds; a timed
            // acquire releases itself when the time runs out.
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(5000);
            } else {
                mWakeLock.acquire(300000);
            }
        }
        Log.v(TAG, "得到了锁");
        return (mWakeLock);
    }


    /**
     * Uploads the values stored in stepInfo; the allStep argument appears only in log output.
     * Nothing is sent without a saved user id.
     */
    private void sendStep(final int allStep, final StepInfo stepInfo) {
        String latitude = null;
        String longitude = null;
        // Coordinates stay null when no location is available.
        Location location = LocationUtils.getInstance(StepService2.this).showLocation();
        if (location != null) {
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
        }

        Call<SubmitStepInfo> call = null;
        // The user id is re-read from preferences on each upload, so a login after service start
        // is picked up.
        mUserId = (String) SharedPrefrencesUtils.getParam(StepService2.this, "userId", "");
        if (!TextUtils.isEmpty(mUserId)) {
            // These are rounded step-counter readings stored as ints, so they come back as
            // Integer; a failed read leaves null.
            Integer finalNumber = null, initialNumber = null;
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
            // Coordinates are sent only when the row's date matches DateUtils' today; a row for
            // another date is sent without them. A row with no date shows a toast and sends
            // nothing.
            if (!TextUtils.isEmpty(stepInfo.getWhereday()) && DateUtils.getTodayDate().equals(stepInfo.getWhereday())) {
                System.out.println("日期:" + stepInfo.whereday + "步数:" + allStep);
                call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, "" + stepInfo.getWhereday(), "" + stepInfo.getAllStep(),
                        "" + stepInfo.getAmnineStep(), "" + stepInfo.getPmfiveStep(), latitude, longitude, initialNumber, finalNumber, "a");
            } else if (!TextUtils.isEmpty(stepInfo.whereday)) {
                System.out.println("日期:" + stepInfo.whereday + "步数:" + allStep);
                call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, "" + stepInfo.getWhereday(), "" + stepInfo.getAllStep(),
                        "" + stepInfo.getAmnineStep(), "" + stepInfo.getPmfiveStep(), null, null, initialNumber,
                        finalNumber, "a");
            } else {
                ToastUtil.showToast("数据上传异常");
            }
        } else {
            System.out.println("UserId为空");
        }
        if (call != null) {
            // The request runs asynchronously; success or failure is only printed, and nothing is
            // retried here.
            call.enqueue(new Callback<SubmitStepInfo>() {
                @Override
                public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                    if (response.body() != null && response.body().isSuccess()) {
                        System.out.println("日期:" + stepInfo.whereday + "步数:" + allStep + "步数上传成功");
                        System.out.println("步数上传成功");
                    } else {
                        System.out.println("日期:" + stepInfo.whereday + "步数:" + allStep + "步数上传失败");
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
