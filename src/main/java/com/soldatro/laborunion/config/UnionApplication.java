/*
 * Runs once per process, before any activity, service or receiver is created, and sets up shared
 * state. It keeps itself, a main-thread Handler and the main thread id in static fields, and opens
 * the LiteOrm database basepedo.db. It then calls StepAlertManagerUtils.set0SeparateAlertManager,
 * starts StepService unless it is already running, and registers the crash manager. The static
 * getters hand this state to the rest of the app, so they return null or zero if read before
 * onCreate. The three integer counters start at 1 and are only read and written through their
 * accessors.
 */
package com.soldatro.laborunion.config;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import com.soldatro.laborunion.pedometer.service.StepService;
import com.soldatro.laborunion.utils.StepAlertManagerUtils;
import com.soldatro.laborunion.utils.Utils;
import com.litesuits.orm.LiteOrm;
import com.pgyersdk.crash.PgyCrashManager;

public class UnionApplication extends Application {
    /**
     * Set in onCreate and null until then; getLiteOrm depends on it.
     */
    public static UnionApplication context;
    public int integerCount = 1;
    public int integerMorning = 1;
    public int integerAfternoon = 1;
    public static LiteOrm liteOrm;

    private static Handler mHandler;
    private static long mMainThreadId;


    /**
     * 记录早上多步
     *
     * @return integerMorning
     */
    public int getIntegerMorning() {
        return integerMorning;
    }

    public void setIntegerMorning(int integerMorning) {
        this.integerMorning = integerMorning;
    }

    /**
     * 记录中午多步
     *
     * @return integerAfternoon
     */
    public int getIntegerAfternoon() {
        return integerAfternoon;
    }

    public void setIntegerAfternoon(int integerAfternoon) {
        this.integerAfternoon = integerAfternoon;
    }

    /**
     * 记录总多步
     *
     * @return integerCount
     */
    public int getIntegerCount() {
        return integerCount;
    }

    public void setIntegerCount(int integerCount) {
        this.integerCount = integerCount;
    }

    /**
     * Lazily creates the shared LiteOrm instance on basepedo.db, a different file from the SQLite
     * database DatebaseHelper opens. Called before onCreate, it would pass a null context.
     * onCreate makes the same null check, so whichever runs first creates the instance and the
     * other reuses it.
     */
    public static LiteOrm getLiteOrm() {
        if (null == liteOrm) {
            liteOrm = LiteOrm.newSingleInstance(context, "basepedo.db");
            liteOrm.setDebugged(true);  //打开调试信息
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上使用默认VmPolicy
            // A builder with nothing enabled yields a policy that detects no violations, and it
            // replaces any VM policy set before it.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        context = this;
        // onCreate runs on the main thread, so this Handler is bound to the main looper and lets
        // other threads post work there through getHandler. myTid records that thread's id for
        // comparison.
        mHandler = new Handler();
        mMainThreadId = android.os.Process.myTid();
        if (null == liteOrm) {
            liteOrm = LiteOrm.newSingleInstance(this, "basepedo.db");
            liteOrm.setDebugged(true);  //打开调试信息
        }
        StepAlertManagerUtils.set0SeparateAlertManager(this);
        startTodayStepService(this);
        PgyCrashManager.register(this);
    }

    /**
     * The running check matches the service by its fully qualified class name given as a string,
     * so moving or renaming StepService needs this string changed too. From Android 8.0, a service
     * started with startForegroundService must call startForeground promptly or the system stops
     * the app.
     */
    public static void startTodayStepService(Application app) {
        if (!Utils.isServiceRunning(app, "com.soldatro.laborunion.pedometer.service.StepService")) {
            Intent intent = new Intent(app, StepService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                app.startForegroundService(intent);
            } else {
                app.startService(intent);
            }
        }
    }
}
