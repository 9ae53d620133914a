/*
 * onReceive only writes one error-level log line under TAG; context and intent go unused and
 * nothing is started.
 */
package com.soldatro.changshaofficelaborunion.pedometer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldatro.changshaofficelaborunion.utils.Logger;

/**
 * 开机自启广播
 */

public class BootCompleteReceiver extends BroadcastReceiver {
    private static final String TAG = "TodayStepBootCompleteReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e(TAG, "TodayStepBootCompleteReceiver");
    }
}
