/*
 * Sets a daily repeating wake-up alarm that sends the step service's midnight action to this app
 * at each local midnight, starting with the next one.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soldatro.changshaofficelaborunion.pedometer.service.StepService2;

import java.util.Calendar;

/**
 * 零点闹钟：每天 0 点发出 StepService2.INTENT_NAME_0_SEPARATE 广播，计步服务收到后切换到新的一天。
 */
public class StepAlertManagerUtils {

    /**
     * 从下一个 0 点开始，每天重复；再次调用会替换原来的闹钟
     */
    public static void set0SeparateAlertManager(Context context) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Moving to tomorrow before zeroing the time gives the next midnight; e.g. at 23:50 on the
        // 5th the trigger becomes 00:00 on the 6th, never a midnight already passed.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // 只发给本应用
        Intent intent = new Intent(StepService2.INTENT_NAME_0_SEPARATE);
        intent.setPackage(context.getPackageName());
        // The same action, request code 0 and FLAG_UPDATE_CURRENT make repeated calls match one
        // PendingIntent, which is how setRepeating replaces the earlier alarm.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        // FLAG_IMMUTABLE exists only from API 23, so it is added only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP counts in wall-clock time and wakes the device; later triggers follow every
        // INTERVAL_DAY after the first.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }
}
