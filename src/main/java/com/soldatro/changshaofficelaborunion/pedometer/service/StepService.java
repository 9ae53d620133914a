/*
 * Counts today's steps in a foreground Android service, shows the count in an ongoing notification
 * and stores it per day in two tables: StepData holds the day's count and the raw counter
 * baseline, and StepInfo holds the total and time-of-day buckets. onCreate registers system
 * broadcasts, starts a sensor path (hardware step counter, then step detector, then an
 * accelerometer detector), starts a repeating save timer and loads today's rows. Sensor callbacks
 * update CURRENT_STEP. The timer and the screen and time broadcasts call save(), which writes
 * StepData and then StepInfo. Shared preferences keep the counter-restart flag, the saved total
 * and the first and last raw readings across service restarts. Bound clients ask for the count
 * through a Messenger.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 计步服务：显示通知栏，同时监听计步传感器
 */
public class StepService extends Service implements SensorEventListener {
    /**
     * Set in startStepDetector and used again in onDestroy to unregister both this service and the
     * accelerometer detector.
     */
    private SensorManager sensorManager;
    private final String TAG = "TAG_StepService";//定义一个TAG,方便在logcat中过滤信息。
    public static final int NOTICE_ID = 100;
    private TodayStepDetector mStepDetector;//计步传感器对象
    /**
     * Holds today's date as "yyyy-MM-dd". It is the "today" key of StepData and the id of
     * StepInfo. Only initTodayData refreshes it, so a date rollover is seen once a broadcast or
     * save() reloads the day.
     */
    private String CURRENTDATE = "";//读取保存在数据库中的时间，来和系统时间判断是否为同一天
    /**
     * Set by initTodayData when today's stored baseline is "0". The first step-counter event then
     * records its reading as the baseline and clears the flag.
     */
    private boolean isNewDay = false;//判断是否是新的一天的第一次计步，若是则需要保存前一天数据 保存在数据库中
    /**
     * A new instance is built for each save cycle by startTimeCount, so onDestroy cancels only the
     * one that is currently running.
     */
    private TimeCount time;// 更新数据库的频率时间计数器
    private Context mContext;
    private BroadcastReceiver mBroadcastReceiver;//手机关机广播接收器
    private NotificationManager nm;
    /**
     * Today's count. It is shown in the notification, written by save(), returned to bound clients
     * and clamped to zero in several places before use.
     */
    private int CURRENT_STEP;// 当前步数
    /**
     * Created at field initialisation, so its handler runs on the looper of the thread that
     * constructs the service.
     */
    private Messenger messenger = new Messenger(new MessengerHandler());
    private StepInfo mStepInfo;//stepInfo类对象，
    /**
     * Raw step-counter reading treated as today's zero, mirrored in StepData.previousStep. When
     * the first reading is 0 it is set to 1, so the stored value differs from "0", which
     * initTodayData reads as "no baseline yet".
     */
    private int previousStep;//存储前一个时间间隔的步数
    private String mUserId;
    /**
     * Mirrors the "isShutdown" preference. Once true, the count becomes shutDownStep plus the raw
     * reading instead of the reading minus the baseline.
     */
    private boolean isShutdown;//判断系统是否关机
    /**
     * Mirrors the "shutDownStep" preference. initTodayData resets it to 0 when it creates a new
     * day's row.
     */
    private int shutDownStep;//发生关机时的记录的步数
    public final static String INTENT_NAME_BOOT = "intent_name_boot";
    public final static String INTENT_NAME_0_SEPARATE = "intent_name_0_separate";
    private android.support.v7.app.NotificationCompat.Builder builder;
    @Override
    public void onCreate() {

        super.onCreate();
        Log.e(TAG, "服务创建了：");
        mContext = this;
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //注册广播接收器
        initBroadcastReceiver();
        //开启计步传感器
        startStepDetector();
        //开启计时器
        startTimeCount();

        //定位初始化位置
        LocationUtils.getInstance(this);
        //获取初始化时间，并根据时间进行更新
        initTodayData();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs after onCreate on every start. It reloads the restart flag, the saved total and the
        // user id from preferences; initTodayData has already written the first two there for a
        // new day.
        Log.e(TAG, "服务onStartCommand：");
        //获取服务是否被关闭，每次都保存关闭前的步数.服务之前没有被关闭就获取现在的步数
        isShutdown = (boolean) SharedPrefrencesUtils.getParam(this, "isShutdown", false);
        //保存关机时保存的步数
        shutDownStep = (int) SharedPrefrencesUtils.getParam(this, "shutDownStep", 0);
        mUserId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        if (CURRENT_STEP < 0) {
            CURRENT_STEP = 0;
        }
        // 更新通知栏
        updateNotification("今日步数:" + CURRENT_STEP + " 步");
        // Asks the system to recreate the service after it is killed for memory, which runs
        // onCreate again and reloads today's rows.
        return START_STICKY;
    }

    /**
     * Uses the device's default time zone. The format must match the StepData "today" column and
     * the StepInfo id that were written earlier.
     */
    private static String getTodayDate() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 初始化当天的数据
     */
    private void initTodayData() {

        // 获取今天的日期
        CURRENTDATE = getTodayDate();
        DbUtils.createDb(this, Constant.DB_NAME);
        List<StepData> list = null;
        try {

            // Reloads today's StepData rows. This runs at creation, at each minute tick and at
            // screen on, so it must not reduce the in-memory count.
            list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
            // No row for today means a new day. The row is stored with step and baseline "0", and
            // the restart state is cleared both in the fields and in preferences, so yesterday's
            // saved total is not added to today.
            if (list != null && list.size() == 0) {
                CURRENT_STEP = 0;
                isNewDay = true;
                StepData data = new StepData();
                data.setToday(CURRENTDATE);
                data.setStep("0");
                data.setPreviousStep("0");
                DbUtils.insert(data);
                isShutdown = false;
                shutDownStep = 0;
                SharedPrefrencesUtils.setParam(this, "isShutdown", isShutdown);
                SharedPrefrencesUtils.setParam(this, "shutDownStep", 0);

            } else if (list != null && list.size() == 1) {
                //当天第一次加载时previousStep=0;之后都不为0
                if ("0".equals(list.get(0).getPreviousStep())) {
                    isNewDay = true;
                } else {
                    isNewDay = false;
                }

                String step = list.get(0).getStep();
                if (!TextUtils.isEmpty(step)) {
                    int stepcount = Integer.parseInt(step);
                    if (stepcount > 0) {
                        // Example: memory holds 520 and the row holds 480, so the count stays 520.
                        // A count of 0 or below in the row never replaces the current one.
                        CURRENT_STEP = Math.max(CURRENT_STEP, stepcount);
                    }
                }
            } else {
                // Reached for a null result or more than one row; the count and flags are then
                // left as they were.
                Log.e(TAG, "出错了！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // StepInfo is looked up by today's date string, which serves as its id.
            mStepInfo = DbUtils.getLiteOrm().queryById(CURRENTDATE, StepInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no StepInfo for today, a zero row is saved so that savaAllStep2MyDB and the restart
        // logic have a row to read.
        if (mStepInfo == null) {
            Log.e(TAG, CURRENTDATE + ";数据库中有数据吗：" + mStepInfo + "_____" + "0");
            CURRENT_STEP = 0;
            mStepInfo = new StepInfo(0, 0, 0, 0, 0, false, CURRENTDATE);
            try {
                DbUtils.getLiteOrm().save(mStepInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A positive count saved in StepData overrides the reset above. So the StepInfo fallback
        // zeroes the count only when StepData has nothing for today. The saved count never lowers
        // the current one: the step detector counts in memory only, so this reload (each minute
        // and at screen on) keeps the steps since the last save.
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
     * 接收系统关机、屏幕和时间变化广播
     */
    private void initBroadcastReceiver() {
        // One receiver handles screen, unlock, power-dialog, shutdown and clock broadcasts; each
        // branch either reloads the day, saves, or changes the save interval.
        final IntentFilter filter = new IntentFilter();
        // 屏幕灭屏广播
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // 时间修改
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // 日期改变
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        //屏幕开启广播
        filter.addAction(Intent.ACTION_SCREEN_ON);
        //关机广播
        filter.addAction(Intent.ACTION_SHUTDOWN);
        //屏幕解锁广播
        filter.addAction(Intent.ACTION_USER_PRESENT);
        //当长按电源按键弹出开机或关机菜单
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // 注册广播
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Each action is matched as a string constant; unknown actions fall through to
                // default and do nothing.
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        Log.e(TAG, "screen on");
                        //初始化数据库
                        initTodayData();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        Log.e(TAG, "screen off");
                        //改为60s一存储
                        save();
                        // Only the next timer reads the new interval, because startTimeCount reads
                        // duration when it builds the next TimeCount. The countdown already
                        // running keeps its length.
                        duration = 1000 * 60;
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        Log.v(TAG, "screen unlock");
                        //保存数据
                        save();
                        //改为30s一存储
                        duration = 1000 * 30;
                        break;
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        Log.v(TAG, "receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS  出现系统对话框");
                        save();
                        break;
                    case Intent.ACTION_SHUTDOWN:
                        // 保存数据
                        Log.v(TAG, "receive ACTION_SHUTDOWN");
                        save();
                        break;
                    case Intent.ACTION_DATE_CHANGED:
                    case Intent.ACTION_TIME_CHANGED:
                    // ACTION_TIME_TICK arrives each minute, so this reload-then-save runs about
                    // once a minute. That is where CURRENTDATE moves to a new day after midnight.
                    case Intent.ACTION_TIME_TICK:
                        Log.v(TAG, "receive 日期改变了");
                        initTodayData();
                        save();

                        break;
                    default:
                        break;
                }
            }
        };
        registerReceiver(mBroadcastReceiver, filter);
    }

    /**
     * Static, so the interval outlives a single service instance within the same process; it
     * starts at 30 s.
     */
    private static int duration = 30000; // 30秒

    /**
     * 开始计时器
     */
    private void startTimeCount() {
        // Counts down once. TimeCount.onFinish saves and calls this method again, which makes the
        // timer repeat with whatever duration holds at that moment.
        time = new TimeCount(duration, 1000);
        time.start();
    }

    /**
     * 更新通知状态栏
     */
    private void updateNotification(String content) {

        // A new builder is made on every call, and startForeground with the same NOTICE_ID
        // replaces the shown notification instead of adding a new one. This runs on every sensor
        // event.
        builder = new android.support.v7.app.NotificationCompat.Builder(this);
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent intent = new Intent(this, AppMainActivity.class);
        // Tapping the notification opens the main activity. FLAG_IMMUTABLE keeps the wrapped
        // intent from being changed by the receiver.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent); // 设置PendingIntent
        builder.setSmallIcon(R.mipmap.desktop_icn); // 设置通知小ICON
        builder.setTicker("长沙机关党群");
        builder.setContentTitle("长沙机关党群");
        builder.setOngoing(true);
        builder.setContentText(content);
        Notification notification = builder.build();
        // 8.0 起通知须有渠道，support 的 builder 设不了，用同一通知补上渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists with this id does not make a second channel,
            // so repeating the call on each update is harmless.
            nm.createNotificationChannel(new NotificationChannel("step_service", "计步服务", NotificationManager.IMPORTANCE_LOW));
            // recoverBuilder rebuilds a platform builder from the finished notification so the
            // channel id can be added without changing the other fields.
            notification = Notification.Builder.recoverBuilder(this, notification).setChannelId("step_service").build();
        }
        startForeground(NOTICE_ID, notification);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind to get the Messenger's binder and send MSG_FROM_CLIENT messages; see
        // MessengerHandler.
        return messenger.getBinder();
    }

    /**
     * 0 means the hardware step counter, 1 the step detector and 2 the accelerometer detector.
     * Below KitKat it stays -1. onSensorChanged acts only on 0 and 1, because accelerometer events
     * go to TodayStepDetector and not to this service.
     */
    private int stepSensor = -1;    //走步sensor的类型

    /**
     * 开启计步传感器
     */
    private void startStepDetector() {
        // 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        //android4.4以后可以使用计步传感器
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // A failure to get the timed wake lock is only logged, and the sensor is
                // registered anyway.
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
     * 添加传感器监听
     */
    private void addCountStepListener() {
        //获取计步传感器
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // The cumulative counter is preferred over the per-step detector, because its reading lets
        // the day's count be worked out again from the stored baseline after a reload.
        if (countSensor != null) {
            stepSensor = 0;
            Log.e(TAG, "countSensor 步数传感器");
            sensorManager.registerListener(this, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else if (detectorSensor != null) {
            stepSensor = 1;
            Log.e("base", "detector");
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // With neither step sensor present, counting falls back to the accelerometer.
            stepSensor = 2;
            Log.e(TAG, "Count sensor not available! 没有可用的传感器，只能用加速传感器了");
            addBasePedoListener();
        }
    }

    /**
     * 使用加速度传感器监听步数
     */
    private void addBasePedoListener() {
        // 获得传感器的类型，这里获得的类型是加速度传感器
        // 此方法用来注册，只有注册过才会生效，参数：SensorEventListener的实例，Sensor的实例，更新速率
        if (mStepDetector != null) {
            try {
                WakeLockUtils.getLock(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CURRENT_STEP = mStepDetector.getCurrentStep();
            updateNotification("今日步数:" + CURRENT_STEP + " 步");
        } else {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                // TodayStepDetector gets the raw accelerometer events itself and reports counts
                // through mOnStepCounterListener. If there is no accelerometer, no listener is
                // registered at all.
                mStepDetector = new TodayStepDetector(this, mOnStepCounterListener);
                Log.e(TAG, "TodayStepDcretor");
                sensorManager.registerListener(mStepDetector, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }

        }

    }

    // 计数器返回Sensor的步数总和, 不是自传感器启动后的步数总和，而是系统重启后的累计步数
    @Override
    public void onSensorChanged(SensorEvent event) {
        System.out.println("传感器值:" + Math.round(event.values[0]));
        // A raw reading of 0 resets both the "initialNumber" and "finalNumber" preferences to 0.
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
            // Step-counter path. The hardware value is a running total, so today's count comes
            // from a stored baseline or, after a counter restart, from the saved total.
            if (stepSensor == 0) {

                //服务启动后第一条数据。本次步数为：event.values[0]-previousStep
                if (isNewDay) {
                    if (Math.round(event.values[0]) == 0) {
                        previousStep = 1;
                    } else {
                        if (Math.round(event.values[0]) > 0) {
                            previousStep = Math.round(event.values[0]);
                        }
                    }

                    try {
                        // "initialNumber" holds the day's first raw reading, and "finalNumber" the
                        // latest reading at or above the baseline. sendStep reads both.
                        SharedPrefrencesUtils.setParam(getApplication(), "initialNumber", Math.round(event.values[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.e(TAG, event.values[0] + ":isNewDay:" + previousStep);
                    isNewDay = false;
                    try {

                        // The baseline is written to today's row, so reloads see a value other
                        // than "0" and do not treat the next event as the first of the day.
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
                } else {
                    //不是第一条数据。本次步数为event.values[0]-previousStep然后把previousStep改为event.values[0]
                    List<StepData> list = null;
                    try {
                        // The baseline is read again from the database on each event, so a
                        // baseline changed further down is picked up on the next event.
                        list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
                        if (list != null && list.size() > 0) {
                            StepData data = list.get(0);
                            int step = Integer.valueOf(data.getPreviousStep());
                            // 基准值是传感器读数，不能拿当天步数（allStep）去比较或替换，否则步数算少
                            if (previousStep >= 0) {
                                previousStep = step;
                            }

                            // A reading of 0 on a day that already has a baseline, or one below
                            // that baseline before any restart was seen, is treated as a counter
                            // restart. From then on the day's total is the saved total plus the raw
                            // reading. The flag and the saved total are persisted so they survive a
                            // service restart.
                            if (Math.round(event.values[0]) == 0 || (!isShutdown && Math.round(event.values[0]) < previousStep)) {

                                isShutdown = true;

                                if (mStepInfo != null && mStepInfo.getAllStep() != null) {
                                    shutDownStep = mStepInfo.getAllStep();
                                } else {
                                    shutDownStep = Integer.valueOf(data.getStep());
                                }

                                SharedPrefrencesUtils.setParam(this, "isShutdown", isShutdown);
                                SharedPrefrencesUtils.setParam(this, "shutDownStep", shutDownStep);
                            }
                            Log.e(TAG, data.getPreviousStep() + ":不是NewDay:" + list.get(0).getStep());

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Restart mode. The raw reading is counted from the moment of the counter restart,
                // so it is added to the total saved before it.
                if (isShutdown) {
                    // If the preference lost the saved total, it is taken from StepInfo's total
                    // and stored again.
                    if (shutDownStep == 0) {
                        if (mStepInfo != null && mStepInfo.getAllStep() != null) {
                            shutDownStep = mStepInfo.getAllStep();
                            SharedPrefrencesUtils.setParam(this, "shutDownStep", shutDownStep);
                        }
                    }
                    // Example: 3000 steps saved, the counter restarts, and a reading of 40 gives
                    // CURRENT_STEP 3040.
                    if (shutDownStep + Math.round(event.values[0]) >= 0) {
                        CURRENT_STEP = shutDownStep + Math.round(event.values[0]);
                    }
                    Log.e(TAG, "结果：" + CURRENT_STEP + "; event.values[0]：" + event.values[0] + "; shutDownStep：" + shutDownStep);
                } else {
                    // Normal case. Example: baseline 12000 and reading 12150 give a count of 150,
                    // and 12150 becomes the latest raw reading.
                    if (Math.round(event.values[0]) >= previousStep) {
                        if (Math.round(event.values[0]) - previousStep >= 0) {
                            CURRENT_STEP = Math.round(event.values[0]) - previousStep;
                        }
                        try {
                            SharedPrefrencesUtils.setParam(getApplication(), "finalNumber", Math.round(event.values[0]));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {

                        // The baseline is moved so the shown count does not change. Example:
                        // reading 500 with a count of 200 gives baseline 300, and a later reading
                        // of 510 gives 210. The new baseline is stored only when it is positive.
                        if (Math.round(event.values[0]) - CURRENT_STEP >= 0) {
                            previousStep = Math.round(event.values[0]) - CURRENT_STEP;

                        }
                        List<StepData> list = null;
                        try {
                            list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
                            if (list != null && previousStep > 0 && list.size() > 0) {
                                StepData data = list.get(0);
                                data.setPreviousStep(previousStep + "");
                                try {
                                    DbUtils.update(data);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    Log.e(TAG, "结果：" + CURRENT_STEP + "; event.values[0]：" + event.values[0] + "; previousStep：" + previousStep);

                }
            } else if (stepSensor == 1) {
                // The detector reports 1.0 for each step it sees, so each such event adds one
                // step.
                if (event.values[0] == 1.0) {
                    CURRENT_STEP++;
                }
            }
            if (CURRENT_STEP < 0) {
                CURRENT_STEP = 0;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // 更新通知栏信息
        updateNotification("今日步数:" + CURRENT_STEP + " 步");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 计步传感器的回调方法
     */
    private OnStepCounterListener mOnStepCounterListener = new OnStepCounterListener() {
        // Only positive counts are taken. Each one refreshes the notification and goes straight to
        // StepInfo; StepData is written only by save().
        @Override
        public void onChangeStepCounter(int step) {
            if (step > 0) {
                CURRENT_STEP = step;
                updateNotification("今日步数:" + CURRENT_STEP + " 步");
                //保存数据
                savaAllStep2MyDB(CURRENT_STEP, CURRENTDATE);
            }
        }

        @Override
        public void onStepCounterClean() {
            CURRENT_STEP = 0;
            updateNotification("今日步数:" + CURRENT_STEP + " 步");
        }

    };

    /**
     * 保存当前步数到数据库
     */
    private void save() {

        // When TimeUtil.isInitTime() reports true, the day is reloaded first so the write goes to
        // the right date.
        if (TimeUtil.isInitTime()) {
            initTodayData();
        }
        // The count is copied once, so the StepData and StepInfo writes below record the same
        // value.
        int tempStep = CURRENT_STEP;
        Log.e("baocun", "我保存数据了" + tempStep);

        List<StepData> list = null;
        try {
            list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing row is inserted with the in-memory baseline. An existing row has only its step
        // updated, and its baseline column is left unchanged.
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
        savaAllStep2MyDB(tempStep, CURRENTDATE);
    }

    /**
     * Splits the day's total into time-window buckets kept in StepInfo. A missing row is created
     * with all zeros and stepNum is not written in that call; the next call fills it in.
     */
    private void savaAllStep2MyDB(int stepNum, String todayDate) {

        try {

            mStepInfo = DbUtils.getLiteOrm().queryById(todayDate, StepInfo.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mStepInfo == null) {

            mStepInfo = new StepInfo(0, 0, 0, 0, 0, false, todayDate);

            DbUtils.getLiteOrm().save(mStepInfo);

        } else {
            mStepInfo.getAllStep();
            mStepInfo.setAllStep(stepNum);

            // Each window records the steps beyond the earlier buckets, and a bucket only grows.
            // Example: the six-o'clock bucket holds 800 and the total is 2000 in the nine-o'clock
            // window, so the nine bucket becomes 1200.
            if (TimeUtil.isSixClock()) {
                if (stepNum > 0) {
                    Integer step = mStepInfo.getSixStep();
                    if (stepNum >= step){
                        mStepInfo.setSixStep(stepNum);
                    }

                }
            } else if (TimeUtil.isNineClock()) {
                int nine = stepNum - mStepInfo.getSixStep();
                if (nine > 0) {
                    Integer step = mStepInfo.getAmnineStep();
                    if (nine >= step) mStepInfo.setAmnineStep(nine);
                }
            } else if (TimeUtil.isTwelveClock()) {
                // The twelve-o'clock window's remainder is stored in the fifteenStep field, and
                // the thirteen-o'clock remainder below in pmfiveStep.
                int twelvestep = stepNum - mStepInfo.getSixStep() - mStepInfo.getAmnineStep();
                if (twelvestep > 0) {
                    Integer step = mStepInfo.getFifteenStep();
                   if (twelvestep>=step) mStepInfo.setFifteenStep(twelvestep);
                }
            } else if (TimeUtil.isThirteenClock()) {
                int thirteenstep = stepNum - mStepInfo.getSixStep() - mStepInfo.getAmnineStep() - mStepInfo.getFifteenStep();
                if (thirteenstep > 0){

                    Integer step = mStepInfo.getPmfiveStep();

                    if (thirteenstep>=step){
                        mStepInfo.setPmfiveStep(thirteenstep);
                    }


                }

            }
            try {
                // The total is always written; a bucket changes only when the current time falls
                // inside one of the TimeUtil windows.
                DbUtils.getLiteOrm().update(mStepInfo);
                System.out.println("all:" + mStepInfo.getAllStep() + "；朝九:" + mStepInfo.getAmnineStep() + "；晚五:" + mStepInfo.getPmfiveStep());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onDestroy() {
        // 取消前台进程
        stopForeground(true);
        // 注销传感器监听、停止定时保存，否则已销毁的服务仍会计步、存库
        sensorManager.unregisterListener(this);
        sensorManager.unregisterListener(mStepDetector);
        // Cancelling stops the save chain, because onFinish, which starts the next timer, will not
        // run.
        time.cancel();
        DbUtils.closeDb();
        if (mBroadcastReceiver != null) {
            unregisterReceiver(mBroadcastReceiver);
        }

        LocationUtils.getInstance(this).removeLocationUpdatesListener();
        if (nm != null) {
            nm.cancel(NOTICE_ID);
        }
        Log.d("TAG_StepService", "DaemonService---->onDestroy，前台service被杀死");
        // 重启自己
        Intent intent = new Intent(this, StepService.class);
        // Starting this same service from onDestroy makes the system create a new instance, which
        // runs onCreate and onStartCommand again.
        startService(intent);

        super.onDestroy();
    }

    /**
     * Releases any lock still held and then takes a fresh partial wake lock with a timeout. From
     * 23:00 to 06:59 it lasts 5 s, otherwise 300000 ms (5 minutes). A timed acquire releases
     * itself when the time runs out.
     */
    private synchronized PowerManager.WakeLock getLock(Context context) {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
                Log.v(TAG, "释放锁");
            }
            mWakeLock = null;
        }
        PowerManager mgr;
        if (mWakeLock == null) {
            mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, StepService.class.getName());
            mWakeLock.setReferenceCounted(true);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            int hour = c.get(Calendar.HOUR_OF_DAY);
            if (hour >= 23 || hour <= 6) {
                mWakeLock.acquire(5000);
            } else {
                mWakeLock.acquire(300000);
            }
        }
        Log.v(TAG, "得到了锁");
        return (mWakeLock);
    }

    private PowerManager.WakeLock mWakeLock;

    /**
     * A one-shot countdown of duration milliseconds with a 1 s tick; onTick does nothing, and all
     * the work happens in onFinish.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发

            // Saves and then schedules the next countdown, so the interval in use is whatever
            // duration holds when this countdown ends.
            time.cancel();
            save();
            startTimeCount();
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示

        }
    }

    /**
     * Answers MSG_FROM_CLIENT by sending MSG_FROM_SERVER, with the current count in a Bundle under
     * "step", to the client's replyTo Messenger. Other message codes go to the default handling.
     */
    private class MessengerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constant.MSG_FROM_CLIENT:
                    try {
                        // 获取目标发送信使
                        Messenger messenger = msg.replyTo;
                        // 准备返回消息
                        Message replyMsg = Message.obtain(null, Constant.MSG_FROM_SERVER);
                        Bundle bundle = new Bundle();
                        // The count is clamped so a client never receives a negative value.
                        if (CURRENT_STEP < 0) {
                            CURRENT_STEP = 0;
                        }
                        bundle.putInt("step", CURRENT_STEP);
                        replyMsg.setData(bundle);
                        // 向目标发送信使发送消息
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
     * Sends one day's StepInfo totals and the first and last raw readings to the server, and only
     * logs the result. Nothing is sent without a stored user id.
     */
    private void sendStep(int allstep, StepInfo info) {
        Call<SubmitStepInfo> call = null;

        // Location may be null; latitude and longitude then stay null and are sent that way.
        Location location = LocationUtils.getInstance(this).showLocation();

        String longitude = null;//经度
        String latitude = null;//纬度

        if (location != null) {
            latitude = location.getLatitude() + "";

            longitude = location.getLongitude() + "";

        }

        mUserId = (String) SharedPrefrencesUtils.getParam(this, "userId", "");
        if (TextUtils.isEmpty(mUserId)) {
            System.out.println("UserId为空");
        } else {
            //结束位置的手机里程数
            Integer finalNumber = null;
            //开始位置的手机里程数
            Integer initialNumber = null;
            try {
                finalNumber = (int) SharedPrefrencesUtils.getParam(getApplication(), "finalNumber",
                        0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                initialNumber = (int) SharedPrefrencesUtils.getParam(getApplication(), "initialNumber", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断info对象的date是否和当前日期是否是同一天
            if (!TextUtils.isEmpty(info.getWhereday()) && DateUtils.getTodayDate().equals(info.getWhereday())) {
                System.out.println("日期:" + info.whereday + "步数:" + allstep);
                call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, "" + info.getWhereday(), "" + info.getAllStep(), "" + info.getAmnineStep(), "" + info.getPmfiveStep(), latitude, longitude, initialNumber, finalNumber, "a");

            } else if (!TextUtils.isEmpty(info.whereday)) {
                System.out.println("日期:" + info.whereday + "步数:" + allstep);
                call = RetrofitFactory.getResponseInfoAPI().submitStepNumber(mUserId, "" + info.getWhereday(), "" + info.getAllStep(), "" + info.getAmnineStep(), "" + info.getPmfiveStep(), null, null, initialNumber, finalNumber, "a");

            } else {
                ToastUtil.showToast("数据上传异常");
            }

            if (call != null) {
                call.enqueue(new retrofit2.Callback<SubmitStepInfo>() {
                    @Override
                    public void onResponse(Call<SubmitStepInfo> call, Response<SubmitStepInfo> response) {
                        if (response.body().isSuccess()) {
                            System.out.println("日期:" + info.whereday + "步数:" + allstep + "步数上传成功");
                            System.out.println("步数上传成功");
                        } else {
                            System.out.println("日期:" + info.whereday + "步数:" + allstep + "步数上传失败");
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
