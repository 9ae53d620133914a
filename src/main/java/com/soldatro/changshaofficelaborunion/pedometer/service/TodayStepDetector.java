/*
 * Counts steps from raw accelerometer samples and keeps the day's total across restarts.
 * onSensorChanged turns each sample into a magnitude and a millisecond time. detectPeak tracks
 * rising and falling runs, and each accepted peak goes to addStep. addStep rolls the date over if
 * needed, persists the count, and notifies the listener.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 没有计步传感器时用加速度传感器计步：对三轴加速度的合值做波峰检测，
 * 一个够高、够大（与前一个波谷的差）、与上一步间隔够长的波峰记一步。
 * 当天步数保存在 SharedPreferences 里，服务重启后接着计；日期变了就从 0 开始，
 * 并回调 onStepCounterClean，每走一步回调 onChangeStepCounter(当天步数)。
 */
public class TodayStepDetector implements SensorEventListener {
    private static final String PREFS_NAME = "today_step_detector";
    private static final String KEY_DATE = "date";
    private static final String KEY_STEP = "step";

    /** 波峰至少要高于重力加速度（m/s²） */
    private static final float MIN_PEAK_VALUE = SensorManager.GRAVITY_EARTH;
    /** 波峰与前一个波谷之差的下限（m/s²），过滤手机的轻微晃动 */
    private static final float MIN_PEAK_VALLEY_DIFF = 2.0f;
    /** 两步之间的最短间隔（毫秒），人每秒最多走 4 步左右 */
    private static final long MIN_STEP_INTERVAL_MS = 250;

    private final SharedPreferences mPrefs;
    private final OnStepCounterListener mListener;
    private String mStepDate;
    private int mStepCount;

    /**
     * -1 marks that no sample has arrived yet; a magnitude from sqrt is never negative, so a real
     * sample can't match it.
     */
    private float mLastValue = -1;
    private boolean mRising;
    private float mValley;
    /**
     * Starts one interval before time 0, so the first peak passes the spacing test at any
     * timestamp of 0 or more.
     */
    private long mLastStepTime = -MIN_STEP_INTERVAL_MS;

    public TodayStepDetector(Context context, OnStepCounterListener listener) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mListener = listener;
        mStepDate = mPrefs.getString(KEY_DATE, "");
        mStepCount = mPrefs.getInt(KEY_STEP, 0);
    }

    /**
     * 今天已记的步数（记录的是以前的日期时为 0）
     */
    public int getCurrentStep() {
        // Compares the stored date with today on every call, so after midnight this reads 0 even
        // before addStep has reset the saved count.
        return getTodayDate().equals(mStepDate) ? mStepCount : 0;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events with a null sensor are still treated as accelerometer data; only events from a
        // known other type are dropped.
        if (event.sensor != null && event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float value = (float) Math.sqrt(x * x + y * y + z * z);
        // 传感器时间戳是开机后的纳秒数
        long time = event.timestamp > 0 ? event.timestamp / 1000000L : SystemClock.elapsedRealtime();
        // Nanoseconds divided by 1,000,000 give milliseconds, the unit of MIN_STEP_INTERVAL_MS;
        // the elapsedRealtime fallback also counts ms since boot.
        detectPeak(value, time);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 波峰检测：由升转降时，上一个值是波峰；由降转升时，上一个值是波谷。
     */
    private void detectPeak(float value, long timeMs) {
        if (mLastValue < 0) {
            mLastValue = value;
            mValley = value;
            return;
        }
        if (value > mLastValue) {
            if (!mRising) {
                mRising = true;
                mValley = mLastValue;
            }
        } else if (value < mLastValue && mRising) {
            mRising = false;
            float peak = mLastValue;
            // Example: valley 8.5, peak 11.0, last step 300 ms ago gives 11.0 ≥ 9.81, 2.5 ≥ 2.0
            // and 300 ≥ 250, so one step is counted. A peak of 10.0 after a valley of 9.0 fails
            // the 2.0 difference.
            if (peak >= MIN_PEAK_VALUE && peak - mValley >= MIN_PEAK_VALLEY_DIFF
                    && timeMs - mLastStepTime >= MIN_STEP_INTERVAL_MS) {
                mLastStepTime = timeMs;
                addStep();
            }
        }
        mLastValue = value;
    }

    private void addStep() {
        String today = getTodayDate();
        if (!today.equals(mStepDate)) {
            // 新的一天，步数清零
            boolean clean = mStepDate.length() > 0;
            mStepDate = today;
            mStepCount = 0;
            if (clean && mListener != null) {
                mListener.onStepCounterClean();
            }
        }
        mStepCount++;
        mPrefs.edit().putString(KEY_DATE, mStepDate).putInt(KEY_STEP, mStepCount).apply();
        if (mListener != null) {
            mListener.onChangeStepCounter(mStepCount);
        }
    }

    private static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }
}
