/*
 * When the process starts, onCreate publishes this Application, a Handler and the main thread id
 * through static fields. It also makes sure one LiteOrm instance exists for DB_NAME, calls
 * StepAlertManagerUtils.set0SeparateAlertManager, starts StepService2 unless it is already
 * running, and registers PgyCrashManager. The static getters return null or 0 until onCreate has
 * run. The three integer counters start at 1 and live on the single application object, so every
 * holder of it sees the same values.
 */
package com.soldatro.changshaofficelaborunion.config;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;
import com.soldatro.changshaofficelaborunion.utils.StepAlertManagerUtils;
import com.soldatro.changshaofficelaborunion.utils.Utils;
import com.litesuits.orm.LiteOrm;
import com.pgyersdk.crash.PgyCrashManager;

import static com.soldatro.changshaofficelaborunion.pedometer.config.Constant.DB_NAME;

public class UnionApplication extends Application {
    public static UnionApplication context;
    private static Handler mHandler;
    private static long mMainThreadId;
    public int integerCount = 1;
    public int integerMorning = 1;
    public int integerAfternoon = 1;

    public int getIntegerMorning() {
        return integerMorning;
    }

    public void setIntegerMorning(int integerMorning) {
        this.integerMorning = integerMorning;
    }

    public int getIntegerAfternoon() {
        return integerAfternoon;
    }

    public void setIntegerAfternoon(int integerAfternoon) {
        this.integerAfternoon = integerAfternoon;
    }

    public int getIntegerCount() {
        return integerCount;
    }

    public void setIntegerCount(int integerCount) {
        this.integerCount = integerCount;
    }

    /**
     * getLiteOrm and onCreate each create this only while it is null, so whichever runs first
     * builds the one instance, with debug output on, and the other reuses it.
     */
    public static LiteOrm liteOrm;

    public static LiteOrm getLiteOrm() {
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(context, DB_NAME);
            liteOrm.setDebugged(true);
        }
        return liteOrm;
    }

    public static UnionApplication getInstance() {
        return context;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On Android N and later this installs a VM policy with no detections, replacing the
        // default one for the whole process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // These statics are set before the database, alarm and service steps below, so code
        // reached from those steps finds getInstance() and getHandler() already filled in.
        context = this;
        // The Handler is created on the thread running onCreate, which is the main thread, so work
        // posted to it runs on the UI thread; myTid likewise records that thread's id.
        mHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();
        if (liteOrm == null) {
            liteOrm = LiteOrm.newSingleInstance(this, DB_NAME);
            liteOrm.setDebugged(true);
        }
        StepAlertManagerUtils.set0SeparateAlertManager(this);
        startTodayStepService(this);//开启计步器服务
        PgyCrashManager.register(this);//注册蒲公英用于Crash分析
    }

    /**
     * START StepService2
     */
    public static void startTodayStepService(Application application) {
        // The running check matches StepService2 by its fully qualified name as a string. Renaming
        // or moving the class makes the check fail.
        if (!Utils.isServiceRunning(application, "com.soldatro.changshaofficelaborunion.pedometer.service.StepService2")) {
            Intent intent = new Intent(application, StepService2.class);
            // From Android O, a background start needs startForegroundService. StepService2 must
            // then call startForeground promptly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                application.startForegroundService(intent);
            } else {
                application.startService(intent);
            }
        }
    }
}
