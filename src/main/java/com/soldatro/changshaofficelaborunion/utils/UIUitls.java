/*
 * Converts between dp, sp and pixels with the display density of the given context. It also runs
 * tasks on the main thread, choosing the path by comparing the calling thread's id with the one
 * the application recorded.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soldatro.changshaofficelaborunion.config.UnionApplication;

/**
 * 尺寸换算和主线程任务
 */
public class UIUitls {

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; e.g. 11 dp
        // at density 1.5 is 16.5 + 0.5 = 17.0, giving 17.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * px转sp
     */
    public static int px2sp(Context context, float pxValue) {
        // scaledDensity includes the user's font size setting, so this differs from px2dip
        // whenever that setting is not the default.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 在主线程执行任务：当前就是主线程时直接执行，否则投递到主线程
     */
    public static void postTaskSafely(Runnable task) {
        // On the main thread the task runs before this method returns; from any other thread it
        // runs later, after post returns.
        if (android.os.Process.myTid() == UnionApplication.getMainThreadId()) {
            task.run();
        } else {
            Handler handler = UnionApplication.getHandler();
            if (handler == null) {
                // Application.onCreate之前没有Handler
                handler = new Handler(Looper.getMainLooper());
            }
            handler.post(task);
        }
    }
}
