/*
 * Hands out one shared partial wake lock and replaces the previous lock on each call.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

import android.content.Context;
import android.os.PowerManager;

/**
 * 计步用的唤醒锁：熄屏后让 CPU 继续运行，加速度传感器才能继续计步。
 */
public class WakeLockUtils {
    private static PowerManager.WakeLock sWakeLock;

    /**
     * 释放之前拿到的锁，再获取一个新的 PARTIAL_WAKE_LOCK，所以任何时候最多持有一个。
     */
    public static synchronized PowerManager.WakeLock getLock(Context context) {
        if (sWakeLock != null && sWakeLock.isHeld()) {
            sWakeLock.release();
        }
        PowerManager mgr = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        sWakeLock = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakeLockUtils.class.getName());
        // Not reference-counted, so a single release() frees it however many times acquire ran.
        sWakeLock.setReferenceCounted(false);
        sWakeLock.acquire();
        return sWakeLock;
    }
}
