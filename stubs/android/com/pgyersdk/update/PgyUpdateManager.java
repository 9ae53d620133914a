/*
 * Small stand-in for the Pgyer SDK (com.pgyersdk), written from the app's calls; the SDK is not
 * served by any registry. Pgyer's update service is on its own servers: this stand-in asks no
 * server and always finds no update.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Update check: answers, after the caller's current work, that there is no update. */
public class PgyUpdateManager {

    private static Handler sHandler;
    private static Runnable sPending;

    private PgyUpdateManager() {
    }

    public static void register(Activity activity, final UpdateManagerListener listener) {
        unregister();
        if (listener == null) {
            return;
        }
        sPending = new Runnable() {
            @Override
            public void run() {
                sPending = null;
                listener.onNoUpdateAvailable();
            }
        };
        sHandler = new Handler(Looper.getMainLooper());
        sHandler.post(sPending);
    }

    /** Drops an answer that has not been given yet. */
    public static void unregister() {
        if (sPending != null) {
            sHandler.removeCallbacks(sPending);
            sPending = null;
        }
        sHandler = null;
    }
}
