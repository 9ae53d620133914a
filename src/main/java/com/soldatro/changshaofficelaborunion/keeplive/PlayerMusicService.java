/*
 * An Android service that does no work of its own. On Android O and later it creates a
 * minimum-importance notification channel and promotes itself to the foreground with one
 * notification. It asks to be restarted if killed. It removes that notification when destroyed.
 * Binding is not supported: onBind returns null.
 */
package com.soldatro.changshaofficelaborunion.keeplive;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.soldatro.changshaofficelaborunion.R;

/**
 * 保活服务（AppMainActivity.startPlayMusicService 启动它）。不播放音乐，什么也不做；
 * Android O 起以 startForegroundService 启动的服务必须调用 startForeground，所以只挂一条前台通知。
 */
public class PlayerMusicService extends Service {
    /**
     * The same id identifies the notification passed to startForeground.
     */
    private static final int NOTICE_ID = 101;
    private static final String CHANNEL_ID = "keep_live";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Below O, no channel or notification is made and the service stays a plain started
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel that already exists is allowed, so repeated start commands are
            // harmless.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台运行", NotificationManager.IMPORTANCE_MIN));
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.desktop_icn)
                    .setContentTitle("长沙机关党群")
                    .build();
            startForeground(NOTICE_ID, notification);
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Passing true also removes the notification shown by startForeground.
            stopForeground(true);
        }
        super.onDestroy();
    }
}
