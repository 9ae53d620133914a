/*
 * Runs as a sticky foreground service that counts today's steps, stores them in two local tables
 * and uploads them from time to time. On creation it picks a step source (on KitKat and later the
 * step counter, else the step detector, else an accelerometer-based detector), restores today's
 * count from the StepData row and starts a repeating timer. Sensor events, the timer and system
 * broadcasts all lead into save(), which writes the total to StepData, splits it into time-of-day
 * buckets in the StepInfo table through savaAllStep2MyDB, and calls sendStep when a thousand-step
 * mark is crossed. CURRENT_STEP is the shared running count, shown in the ongoing notification and
 * returned to bound clients over a Messenger.
 */
package com.soldatro.laborunion.pedometer.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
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

import com.soldatro.laborunion.R;
import com.soldatro.laborunion.config.UnionApplication;
import com.soldatro.laborunion.db.DBManager;
import com.soldatro.laborunion.net.api.RetrofitFactory;
import com.soldatro.laborunion.net.entity.SubmitStepInfo;
import com.soldatro.laborunion.pedometer.pojo.StepData;
import com.soldatro.laborunion.pedometer.pojo.StepInfo;
import com.soldatro.laborunion.pedometer.utils.CountDownTimer;
import com.soldatro.laborunion.pedometer.utils.DbUtils;
import com.soldatro.laborunion.ui.homepage.activity.AppMainActivity;
import com.soldatro.laborunion.utils.DateUtils;
import com.soldatro.laborunion.utils.LocationUtils;
import com.soldatro.laborunion.utils.NotificationUtils;
import com.soldatro.laborunion.utils.SharedPrefrencesUtils;
import com.soldatro.laborunion.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Step计步
 */
public class StepService extends Service implements SensorEventListener {
    private final String TAG = "TAG_StepService";
    public static final String INTENT_NAME_0_SEPARATE = "intent_name_0_separate";
    public static final String INTENT_NAME_BOOT = "intent_name_boot";
    /**
     * One id for the single ongoing notification, used by startForeground, by both notify calls
     * and by the cancel in onDestroy.
     */
    public static final int NOTICE_ID = 100;
    private Context mContext;

    private NotificationCompat.Builder builder;

    private StepInfo mStepInfo;

    private NotificationManager nm;

    private BroadcastReceiver mBatInfoReceiver;

    /**
     * Current save timer; each time it finishes, TimeCount.onFinish replaces it with a new one, so
     * this field always points at the timer that is running.
     */
    private TimeCount time;

    /**
     * Partial wake lock from getLock; it is replaced on each call and acquired with a timeout, so
     * it releases itself.
     */
    private PowerManager.WakeLock mWakeLock;
    /**
     * 计步传感器类型 0-counter, 1-detector, 2-加速度传感器
     */
    private int stepSensor = -1;
    private SensorManager sensorManager;

    /**
     * Sampling period passed for the accelerometer listener; 0 is the value of
     * SensorManager.SENSOR_DELAY_FASTEST, so that sensor is sampled as fast as the device allows.
     */
    private static final int SAMPLING_PERIOD_US = 0;
    /**
     * Date (yyyy-MM-dd) of the rows being updated; set only in initTodayData, and used as the key
     * for both the StepData and the StepInfo tables.
     */
    private String CURRENTDATE = "";
    /**
     * Static period in ms between timed saves; the broadcast receiver sets it to 10000 on screen
     * off and 3000 on unlock, and the new value takes effect when the next TimeCount is built.
     */
    private static int duration = 30000;    // 30秒
    /**
     * Today's step count, clamped to zero or more before it is shown or sent to clients; every
     * sensor path writes it and save() reads it.
     */
    private int CURRENT_STEP;         // 当前的步数
    // 默认为30秒进行一次存储
    private int previousStep;         // 暂存的步数
    /**
     * Accelerometer-based detector; it stays null unless the accelerometer path was chosen and an
     * accelerometer exists.
     */
    private TodayStepDetector mStepDetector;
    /**
     * True while today's step-counter baseline (previousStep) has not been captured yet; the first
     * counter event then stores its reading as the baseline.
     */
    private boolean isNewDay = false;
    /**
     * Set once the counter is judged to have restarted below today's baseline; from then on the
     * count is shutDownStep plus the raw reading. Both values are persisted in preferences so they
     * survive a service restart.
     */
    private boolean isShutdown;
    private int shutDownStep;
    /**
     * User id read from preferences in onStartCommand and sent with each upload; empty string if
     * none is stored.
     */
    private String mUserId;
    public StepService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "服务创建了：");
        mContext = this;
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        initBroadcastReceiver();

        // Sensor selection and listener registration run on a separate thread, at the same time as
        // the rest of onCreate.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startStepDetector();
            }
        }).start();
        // Starts the first save timer with the current duration (30 s unless a broadcast has
        // changed it).
        startTimeCount();
        // 初始化定位器
        LocationUtils.getInstance(this);
        // Loads or creates today's rows and restores CURRENT_STEP before the first notification
        // update in onStartCommand.
        initTodayData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "服务onStartCommand：");
        // Reboot state and user id are reread from preferences on every start command, so values
        // written by initTodayData or onSensorChanged carry over when the service is recreated.
        isShutdown = (Boolean) SharedPrefrencesUtils.getParam(this, "isShutdown", false);
        shutDownStep = (Integer) SharedPrefrencesUtils.getParam(this, "shutDownStep", 0);
        mUserId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        if (CURRENT_STEP < 0) {
            CURRENT_STEP = 0;
        }
        updateNotification("今日步数:" + CURRENT_STEP + " 步");
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onCreate and this method again.
        return START_STICKY;
    }


    /**
     * Formats the current time as yyyy-MM-dd, the same format stored in the "today" column, e.g.
     * 2000-01-31.
     */
    private static String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 初始化当天数据
     */
    private void initTodayData() {

        // Date is fixed here; save() calls this method again when TimeUtil.isInitTime() is true,
        // which is how CURRENTDATE moves to a new day.
        CURRENTDATE = getTodayDate();

        // 获取当天的数据，用于展示
        DbUtils.createDb(this, "basepedo.db");
        // Today's StepData row holds the displayed total ("step") and the counter baseline
        // ("previousStep"), both as strings.
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});

        // No row yet means a fresh day: a zero row is inserted, the baseline is marked for
        // capture, and any reboot offset left from an earlier day is cleared in memory and in
        // preferences.
        if (list.size() == 0 || list.isEmpty()) {
            CURRENT_STEP = 0;
            isNewDay = true;
            StepData data = new StepData();
            data.setToday(CURRENTDATE);
            data.setStep("0");
            data.setPreviousStep("0");
            DbUtils.insert(data);
            isShutdown = false;
            shutDownStep = 0;
            SharedPrefrencesUtils.setParam(this, "isShutdown", false);
            SharedPrefrencesUtils.setParam(this, "shutDownStep", 0);
        } else if (list.size() == 1) {
            // An existing row whose baseline is still "0" has not seen a counter event yet, so the
            // next event must still capture the baseline.
            if ("0".equals(list.get(0).getPreviousStep())) {
                isNewDay = true;
            } else {
                isNewDay = false;
            }
        } else {
            Log.e(TAG, "出错了！");
        }
        // If the StepInfo lookup throws, the method returns here, so CURRENT_STEP is not restored
        // from StepData on that call.
        try {
            mStepInfo = DBManager.getDbManager(mContext).getQueryByWhere(CURRENTDATE);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        Log.e(TAG, CURRENTDATE + ";数据库中有数据吗：" + mStepInfo + "_____" + list.size());
        // The time-bucket table is kept apart from StepData. A missing row for today is created as
        // zeros, and the thousands indices (total, morning, afternoon) are reset with it.
        if (mStepInfo == null) {
            CURRENT_STEP = 0;
            UnionApplication.getInstance().setIntegerCount(0);
            UnionApplication.getInstance().setIntegerMorning(0);
            UnionApplication.getInstance().setIntegerAfternoon(0);
            DBManager.getDbManager(mContext).insertStepData("0", "0", "0", "0", "0", "false", CURRENTDATE);
        }
        // Restores the count only when the stored value is positive, e.g. a stored "2350" sets
        // CURRENT_STEP to 2350 and refreshes the notification; "0" keeps the value already set.
        if (list.size() > 0) {
            String step = list.get(0).getStep();
            if (!TextUtils.isEmpty(step)) {
                int stepcount = Integer.parseInt(step);
                if (stepcount > 0) {
                    CURRENT_STEP = stepcount;
                    updateNotification("今日步数:" + CURRENT_STEP + " 步");
                }
            }
        }
    }

    /**
     * 初始化广播
     */
    private void initBroadcastReceiver() {
        // Every action below leads to save(), so the count is also written at each minute tick, on
        // time or date changes, on shutdown and when system dialogs close.
        final IntentFilter filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 日期修改
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_SHUTDOWN);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //当长按电源键弹出“关机”对话或者锁屏时系统会发出这个广播
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        mBatInfoReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_SCREEN_OFF:
                        Log.e(TAG, "screen off");
                        save();
                        // Screen off shortens later timer periods to 10 s.
                        duration = 10000;
                        break;
                    case Intent.ACTION_TIME_CHANGED:
                    case Intent.ACTION_DATE_CHANGED:
                    // ACTION_TIME_TICK arrives once a minute, so this case writes the count at
                    // least every minute while the receiver is registered.
                    case Intent.ACTION_TIME_TICK:
                        Log.v(TAG, "receive 日期改变了");
                        save();
                        break;
                    case Intent.ACTION_SHUTDOWN:
                        Log.v(TAG, "receive ACTION_SHUTDOWN");
                        // 关机的时候也需要更新记录当前步数
                        save();
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        Log.v(TAG, "receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS  出现系统对话框");
                        save();
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        Log.v(TAG, "screen unlock");
                        save();
                        // Unlock shortens later timer periods to 3 s.
                        duration = 3000;
                        break;
                }
            }
        };
        // Registered at runtime because the time-tick broadcast is only sent to receivers
        // registered this way; onDestroy unregisters it.
        registerReceiver(mBatInfoReceiver, filter);
    }

    private void startTimeCount() {
        // Fires once after duration ms; the one-second tick interval is not used because onTick is
        // empty.
        time = new TimeCount(duration, 1000);
        time.start();
    }

    private void updateNotification(String content) {

        // A new builder is made on each call, which happens on every sensor event; minimum
        // priority keeps the ongoing notification at the bottom of the shade.
        builder = new NotificationCompat.Builder(this);
        //设置通知的优先级：最大为MAX；最小为MIN，通知将被放置在通知栏的底部，仅仅在展开通知列表的时候才会显示出来
        builder.setPriority(Notification.PRIORITY_MIN);
        // 实例化Intent
        Intent intent = new Intent(this, AppMainActivity.class);
        // Tapping the notification opens AppMainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(contentIntent);

        // 设置小图标
        builder.setSmallIcon(R.mipmap.desktop_icn);
        // 设置通知栏标题
        builder.setTicker("长沙机关党群");
        builder.setContentTitle("长沙机关党群");
        //设置为常驻通知，不可清除
        builder.setOngoing(true);
        // 设置通知内容
        builder.setContentText(content);
        Notification notification = builder.build();

        // Both use NOTICE_ID, so startForeground and notify update the same ongoing
        // notification instead of adding another one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTICE_ID, notification);
            // 创建适配android 8 的通知管理类
            NotificationUtils notificationUtils = new NotificationUtils(this);
            notificationUtils.getManager().notify(NOTICE_ID, notification);
        } else {
            startForeground(NOTICE_ID, notification);
            nm.notify(NOTICE_ID, notification);
        }
    }

    /**
     * 定时保存步数，计时结束后重新开始计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Cancels the timer that just finished, saves, then starts a fresh one with the
            // current duration, so saves repeat for as long as the service lives.
            time.cancel();
            save();
            startTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients talk to the service only through MessengerHandler; see there for the
        // request and reply format.
        return messenger.getBinder();
    }

    /**
     * 开始计步
     */
    private void startStepDetector() {
        // sensor manager
        sensorManager = (SensorManager) this.getSystemService(SENSOR_SERVICE);

        // The step counter and step detector sensor types exist only from KitKat on; older devices
        // go straight to the accelerometer detector.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getLock(this);
            // The wake lock is taken once here, when sensors are first registered.
            addCountStepListener();
        } else {
            addBasePedoListener();
        }
    }

    /**
     * 添加传感器监听
     */
    private void addCountStepListener() {
        // Preference order: the cumulative counter (stepSensor 0), then the per-step detector (1),
        // then the accelerometer (2). Only 0 and 1 send events to onSensorChanged.
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        //获得传感器的实例
        if (countSensor != null) {
            stepSensor = 0;
            Log.e(TAG, "countSensor 步数传感器");
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);

        } else if (detectorSensor != null) {
            stepSensor = 1;
            Log.e("base", "detector");
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // With neither step sensor, the accelerometer detector reports steps through
            // mOnStepCounterListener instead of onSensorChanged.
            stepSensor = 2;
            Log.e(TAG, "Count sensor not available! 没有可用的传感器，只能用加速传感器了");
            addBasePedoListener();
        }
    }

    /**
     * 添加基于加速度传感器的监听器
     */
    private void addBasePedoListener() {

        // A second call after the detector exists only reads its count and refreshes the
        // notification; it does not register another listener.
        if (mStepDetector != null) {
            WakeLockUtils.getLock(this);
            // 之前已经初始化成功了
            // 获取当前传感器返回的临时步数
            CURRENT_STEP = mStepDetector.getCurrentStep();
            updateNotification("今日步数:" + CURRENT_STEP + " 步");
        } else {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            if (sensor != null) {
                mStepDetector = new TodayStepDetector(this, mOnStepCounterListener);
                Log.e(TAG, "TodayStepDcretor");
                // Registered with mStepDetector as the listener, so onDestroy must unregister it
                // separately from this service.
                sensorManager.registerListener(mStepDetector,
                        sensor,
                        SAMPLING_PERIOD_US);
            }
        }
    }

    /**
     * Callbacks from the accelerometer detector; positive counts replace CURRENT_STEP and go
     * straight into the time-bucket table, while zero or negative values are ignored.
     */
    private OnStepCounterListener mOnStepCounterListener = new OnStepCounterListener() {
        @Override
        public void onChangeStepCounter(int step) {
            if (step > 0) {
                CURRENT_STEP = step;
                updateNotification("今日步数:" + CURRENT_STEP + " 步");
                savaAllStep2MyDB(CURRENT_STEP, CURRENTDATE);
            }
        }

        @Override
        public void onStepCounterClean() {
            // Resets only the in-memory count and notification; nothing is written to the database
            // here.
            CURRENT_STEP = 0;
            updateNotification("今日步数:" + CURRENT_STEP + " 步");
        }
    };

    @Override
    public void onSensorChanged(SensorEvent event) {

        try {
            // Step counter events carry the cumulative steps since boot in values[0], so today's
            // count is the reading minus a baseline, or a saved offset plus the reading after a
            // reboot.
            if (stepSensor == 0) {
                // 获取当天的数据，用于展示
                if (isNewDay) {
                    // 新的一天开始计步，以这一次传感器返回的数值作为基准
                    if (Math.round(event.values[0]) == 0) {
                        // A reading of 0 stores a baseline of 1, because "0" in the database is
                        // what marks a baseline as not yet captured.
                        previousStep = 1;
                    } else {
                        int temp = Math.round(event.values[0]);
                        if (temp > 0) {
                            previousStep = temp;
                        }
                    }
                    Log.e(TAG, event.values[0] + ":isNewDay:" + previousStep);
                    isNewDay = false;
                    // Saves the captured baseline into today's row so it survives a service
                    // restart.
                    List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{getTodayDate()});
                    if (list != null && list.size() > 0) {
                        StepData data = list.get(0);
                        if (previousStep >= 0) {
                            data.setPreviousStep(previousStep + "");
                            DbUtils.update(data);
                        }
                    }
                } else {
                    // 不是新的一天计步，从数据库取出当天的基准步数
                    List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
                    if (list != null && list.size() > 0) {
                        StepData data = list.get(0);
                        // Later events reload the baseline from today's row each time, so a value
                        // rewritten by the branch below is used on the next event.
                        int temp = Integer.valueOf(data.getPreviousStep());
                        if (previousStep >= 0) {
                            previousStep = temp;
                        }

                        // 传感器返回0，或未重启过而读数低于当天基准值时，视为手机重启过，之后的步数要加上重启前已记录的步数
                        if (Math.round(event.values[0]) == 0 || (!isShutdown && Math.round(event.values[0]) < previousStep)) {
                            // A reading of 0, or a reading below the baseline without an earlier
                            // reboot, is taken as a counter reset; the last stored total becomes
                            // the offset. Once set, this stays true until initTodayData finds no
                            // row for a new day.
                            isShutdown = true;
                            shutDownStep = Integer.valueOf(data.getStep());
                            SharedPrefrencesUtils.setParam(this, "isShutdown", isShutdown);
                            SharedPrefrencesUtils.setParam(this, "shutDownStep", shutDownStep);
                        }
                        Log.e(TAG, data.getPreviousStep() + ":不是NewDay:" + list.get(0).getStep());
                    }
                }
                // After a reboot: e.g. 4000 steps stored before the reset and a new reading of 250
                // give CURRENT_STEP 4250.
                if (isShutdown) {
                    // 关机之前计算的步数
                    int temp = shutDownStep + Math.round(event.values[0]);
                    if (temp >= 0) {
                        CURRENT_STEP = temp;
                    }
                    Log.e(TAG, "结果：" + CURRENT_STEP + "; event.values[0]：" + event.values[0] + "; shutDownStep：" + shutDownStep);
                } else {
                    // 通过判断传感器返回的这一次的数值与之前的数值之间的大小关系，来计算当前的临时步数
                    if (Math.round(event.values[0]) >= previousStep
                            && (Math.round(event.values[0]) - previousStep) >= CURRENT_STEP) {
                        // Normal case: baseline 10000 and reading 10350 give 350, taken only when
                        // it is not below the current count.
                        int temp = Math.round(event.values[0]) - previousStep;
                        if (temp > 0) {
                            CURRENT_STEP = temp;
                        }
                    } else {
                        // 传感器数值与当前步数不符时，以当前步数重新计算基准步数并保存
                        int temp = Math.round(event.values[0]) - CURRENT_STEP;
                        // When the difference would lower the count, the baseline moves so the
                        // count holds: count 800, reading 10350 gives baseline 9550, and a next
                        // reading of 10360 gives 810.
                        if (temp >= 0) {
                            previousStep = temp;
                        }
                        // The moved baseline is saved only when positive, so a row marked "0" is
                        // not overwritten with 0.
                        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
                        if (list != null && previousStep > 0 && list.size() > 0) {
                            StepData data = list.get(0);
                            data.setPreviousStep(previousStep + "");
                            DbUtils.update(data);
                        }
                    }
                    Log.e(TAG, "结果：" + CURRENT_STEP + "; event.values[0]：" + event.values[0] + "; previousStep：" + previousStep);
                }
            } else if (stepSensor == 1) {
                // The step detector sends 1.0 for each detected step, so every such event adds
                // one.
                if (event.values[0] == 1.0) {
                    CURRENT_STEP++;
                }
            }

            // The thousand checks below run for every sensor type and are wrapped in the try, so a
            // parse failure on a bucket value only skips them.
            if (CURRENT_STEP < 0) {
                CURRENT_STEP = 0;
            }
            // 总步数每满一千步保存一次
            if (CURRENT_STEP >= 1000) {
                // Adding 100 triggers the save 100 steps before each thousand: with the stored
                // count at 0, 1000 steps give 1100/1000 = 1, so it saves and stores 2; the next
                // trigger needs 2, which is reached at 1900 steps.
                int cuStep = CURRENT_STEP + 100;
                int interCount = cuStep / 1000;
                int geteCount = UnionApplication.getInstance().getIntegerCount();
                if (interCount >= 1 && interCount >= geteCount) {
                    System.out.println("是1000的倍数保存一次" + interCount);
                    save();
                    UnionApplication.getInstance().setIntegerCount(interCount + 1);
                }
            }
            // 上午步数每满一千步保存一次
            if (mStepInfo != null) {
                // Same scheme on the morning bucket stored in mStepInfo, e.g. amnineStep "900"
                // gives 1000/1000 = 1.
                final int morscount = Integer.parseInt(mStepInfo.amnineStep);
                int cuMorStep = morscount + 100;
                int interMorCount = cuMorStep / 1000;
                int geteMorning = UnionApplication.getInstance().getIntegerMorning();
                if (interMorCount >= 1 && interMorCount >= geteMorning) {
                    System.out.println("上午是1000的倍数保存一次" + interMorCount);
                    if (mStepInfo != null) {
                        save();
                        UnionApplication.getInstance().setIntegerMorning(interMorCount + 1);
                    }
                }
                // 下午步数每满一千步保存一次
                final int afercount = Integer.parseInt(mStepInfo.pmfiveStep);
                // Same scheme on the afternoon bucket pmfiveStep, with its own counter in
                // UnionApplication.
                int cuAftStep = afercount + 100;
                int interAfnCount = cuAftStep / 1000;
                int getAfernoon = UnionApplication.getInstance().getIntegerAfternoon();
                if (interAfnCount >= 1 && interAfnCount >= getAfernoon) {
                    System.out.println("下午是1000的倍数保存一次" + interAfnCount);
                    if (mStepInfo != null) {
                        save();
                        UnionApplication.getInstance().setIntegerAfternoon(interAfnCount + 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when an exception was caught above, so the notification always shows the
        // latest count.
        updateNotification("今日步数:" + CURRENT_STEP + " 步");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void save() {
        // When TimeUtil.isInitTime() is true, today's rows and CURRENTDATE are reloaded before
        // writing.
        if (TimeUtil.isInitTime()) {
            initTodayData();
        }
        // Takes a copy of the count so all the writes and uploads below use the same number.
        int tempStep = CURRENT_STEP;

        Log.e("baocun", "我保存数据了" + tempStep);
        List<StepData> list;
        try {
            list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Inserts a row if none exists for CURRENTDATE; with one row only "step" is updated and
        // the baseline is left unchanged.
        if (list.size() == 0 || list.isEmpty()) {
            StepData data = new StepData();
            data.setToday(CURRENTDATE);
            data.setStep(tempStep + "");
            data.setPreviousStep(previousStep + "");
            DbUtils.insert(data);
        } else if (list.size() == 1) {
            StepData data = list.get(0);
            data.setStep(tempStep + "");
            DbUtils.update(data);
        }
        // This call also reloads mStepInfo, so the checks below see the bucket values just
        // written.
        savaAllStep2MyDB(tempStep, CURRENTDATE);

        // 总步数每满一千步上传一次
        if (tempStep >= 1000) {
            // These checks repeat the ones in onSensorChanged. There save() runs before the
            // counter is raised, so these checks still pass and upload, then both set the counter
            // to interCount + 1.
            int cuStep = tempStep + 100;
            int interCount = cuStep / 1000;
            int geteCount = UnionApplication.getInstance().getIntegerCount();
            if (interCount >= 1 && interCount >= geteCount) {
                System.out.println("是1000的倍数保存一次" + interCount);
                if (mStepInfo != null) {
                    // Uploads only when mStepInfo is loaded, because sendStep reads its date and
                    // bucket values.
                    sendStep(tempStep, mStepInfo);
                    UnionApplication.getInstance().setIntegerCount(interCount + 1);
                }
            }
        }
        // 上午步数每满一千步上传一次
        if (mStepInfo != null) {

            // Bucket values are parsed from strings; a non-numeric value throws out of save(),
            // which is not caught here.
            final int morscount = Integer.parseInt(mStepInfo.amnineStep);
            int cuMorStep = morscount + 100;
            int interMorCount = cuMorStep / 1000;
            int geteMorning = UnionApplication.getInstance().getIntegerMorning();
            if (interMorCount >= 1 && interMorCount >= geteMorning) {
                System.out.println("上午是1000的倍数保存一次" + interMorCount);
                if (mStepInfo != null) {
                    sendStep(tempStep, mStepInfo);
                    UnionApplication.getInstance().setIntegerMorning(interMorCount + 1);
                }
            }
            // 下午步数每满一千步上传一次
            final int afercount = Integer.parseInt(mStepInfo.pmfiveStep);
            // The afternoon check is separate from the morning one, so one save can upload up to
            // three times.
            int cuAftStep = afercount + 100;
            int interAfnCount = cuAftStep / 1000;
            int getAfernoon = UnionApplication.getInstance().getIntegerAfternoon();
            if (interAfnCount >= 1 && interAfnCount >= getAfernoon) {
                System.out.println("下午是1000的倍数保存一次" + interAfnCount);
                if (mStepInfo != null) {
                    sendStep(tempStep, mStepInfo);
                    UnionApplication.getInstance().setIntegerAfternoon(interAfnCount + 1);
                }
            }
        }
    }

    /**
     * 将当天步数按时间段保存到本地数据库
     */
    private void savaAllStep2MyDB(int stepNum, String todayDate) {
        // Also refreshes the mStepInfo field; if today's row is missing, a zero row is inserted
        // and the field stays null until the next call.
        StepInfo stepCountModel = mStepInfo = DBManager.getDbManager(mContext).getQueryByWhere(todayDate);

        if (stepCountModel == null) {
            DBManager.getDbManager(mContext).insertStepData("0", "0",
                    "0", "0", "0", "false", todayDate);
        } else {
            ContentValues values = new ContentValues();
            // Every column is written only when the new value is not below the stored one, so
            // saved totals and buckets never drop.
            Integer temAllStep = Integer.parseInt(stepCountModel.allStep);
            //总步数
            if (stepNum >= temAllStep) {
                values.put("allstep", stepNum + "");
            }

            // Only one time window applies per call, chosen by the TimeUtil checks in this order;
            // outside them only allstep can change.
            if (TimeUtil.isSixClock()) {
                if (stepNum > 0) {
                    Integer tempsixSep = Integer.parseInt(stepCountModel.sixStep);
                    if (stepNum >= tempsixSep) {
                        values.put("sixstep", stepNum + "");
                    }
                }
            } else if (TimeUtil.isNineClock()) {
                // The morning bucket is the total minus sixstep, e.g. total 2500 and sixstep 500
                // give 2000.
                int amnine = stepNum - Integer.parseInt(stepCountModel.sixStep);
                if (amnine > 0) {
                    Integer tempamnine = Integer.parseInt(stepCountModel.amnineStep);
                    if (amnine >= tempamnine) {

                        values.put("amninestep", amnine + "");
                    }
                }
            } else if (TimeUtil.isTwelveClock()) {
                // fifteenstep is the total minus the two earlier buckets, e.g. 3200 - 500 - 2000 =
                // 700.
                int twelveclock = stepNum - Integer.parseInt(stepCountModel.sixStep) - Integer.parseInt(stepCountModel.amnineStep);
                if (twelveclock > 0) {
                    Integer temptwc = Integer.parseInt(stepCountModel.fifteenStep);
                    if (twelveclock >= temptwc) {

                        values.put("fifteenstep", twelveclock + "");
                    }
                }
            } else if (TimeUtil.isThirteenClock()) {
                // pmfivestep is the total minus all three earlier buckets, e.g. 4000 - 500 - 2000
                // - 700 = 800.
                int thirteenclock = stepNum - Integer.parseInt(stepCountModel.sixStep) - Integer.parseInt(stepCountModel.amnineStep) - Integer.parseInt(stepCountModel.fifteenStep);
                if (thirteenclock > 0) {
                    Integer tempfive = Integer.parseInt(stepCountModel.pmfiveStep);
                    if (thirteenclock >= tempfive) {
                        values.put("pmfivestep", thirteenclock + "");
                    }
                }
            }
            // Writes only when at least one column grew; a failed update is logged and ignored.
            if (values.size() > 0) {
                try {
                    System.out.println("all:" + values.getAsString("allstep") + "；朝九:" + stepCountModel.amnineStep + "；晚五:" + stepCountModel.pmfiveStep);
                    DBManager.getDbManager(mContext).updateAnyDataForStepByWhereDay(todayDate, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                System.out.println("all:朝九晚五 values null");
            }
        }
    }

    @Override
    public void onDestroy() {
        //取消前台进程
        stopForeground(true);
        // 注销传感器监听、停止定时保存，否则已销毁的服务仍会计步、存库
        sensorManager.unregisterListener(this);
        // The accelerometer detector is a separate listener and needs its own unregister call.
        sensorManager.unregisterListener(mStepDetector);
        time.cancel();
        // Closes the StepData database opened by DbUtils.createDb in initTodayData.
        DbUtils.closeDb();
        unregisterReceiver(mBatInfoReceiver);
        LocationUtils.getInstance(this).removeLocationUpdatesListener();
        if (nm != null) {
            nm.cancel(NOTICE_ID);
        }
        Log.d(TAG, "DaemonService---->onDestroy，前台service被杀死");

        // After tearing down, the service asks to be started again, as a foreground service on
        // Android 8 and later, so counting resumes in a new instance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(getApplicationContext(), StepService.class));
        } else {
            startService(new Intent(getApplicationContext(), StepService.class));
        }
        super.onDestroy();
    }

    private synchronized PowerManager.WakeLock getLock(Context context) {
        // Any earlier lock is released and dropped, so each call leaves exactly one freshly
        // acquired lock.
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                Log.v(TAG, "释放锁");
            }
            mWakeLock = null;
        }

        if (mWakeLock == null) {
            PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            // Timed acquire: 5 seconds when the hour is 23 or 0 to 6, otherwise 300000 ms (5
            // minutes); the lock then releases itself.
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
     * 向服务器发送步数
     *
     * @param allStep
     */
    private void sendStep(int allStep, StepInfo stepInfo) {
        // Coordinates stay null when no location is available.
        String mLatitude = null;
        String mLongitude = null;
        //获取位置信息
        Location location = LocationUtils.getInstance(this).showLocation();
        if (location != null) {
            mLatitude = location.getLatitude() + "";
            mLongitude = location.getLongitude() + "";
        }
        Call<SubmitStepInfo> call;
        // Location is attached only when the row's date equals today by DateUtils; rows for
        // another day are sent without coordinates.
        if (DateUtils.getTodayDate().equals(stepInfo.whereday)) {
            call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(
                    mUserId, stepInfo.whereday, allStep + "", stepInfo.amnineStep,
                    stepInfo.pmfiveStep, mLatitude, mLongitude);
        } else {
            call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(
                    mUserId, stepInfo.whereday, allStep + "", stepInfo.amnineStep,
                    stepInfo.pmfiveStep, null, null);

        }
        // Sent asynchronously; the result is only printed and nothing is retried or stored.
        call.enqueue(new Callback<SubmitStepInfo>() {
            @Override
            public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                if (response.body() != null && response.body().isSuccess()) {
                    System.out.println("步数上传成功");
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

    /**
     * Created once with the service; handleMessage runs on the main thread, since the handler is
     * built there.
     */
    private Messenger messenger = new Messenger(new MessengerHandler());

    private class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Request code 0 asks for the count; replies carry what = 1 and the count under
            // "step", e.g. a count of 350 is sent as step = 350.
            switch (msg.what) {
                case 0:
                    // The reply goes to the client's replyTo Messenger; a request sent without one
                    // fails here.
                    Messenger messenger = msg.replyTo;
                    Message replyMsg = Message.obtain(null, 1);
                    Bundle bundle = new Bundle();
                    // Negative counts are clamped to 0 before the reply is sent.
                    if (CURRENT_STEP < 0) {
                        CURRENT_STEP = 0;
                    }
                    bundle.putInt("step", CURRENT_STEP);
                    replyMsg.setData(bundle);
                    try {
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

}
