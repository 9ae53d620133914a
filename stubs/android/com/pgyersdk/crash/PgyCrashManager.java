/*
 * Small stand-in for the Pgyer SDK (com.pgyersdk), written from the app's calls; the SDK is not
 * served by any registry. Pgyer collects crash reports on its own servers: this stand-in sends
 * nothing, it lets the app run.
 */
package com.pgyersdk.crash;

import android.content.Context;

/** Crash reporting: registering is accepted and does nothing (crashes stay with the system). */
public class PgyCrashManager {

    private PgyCrashManager() {
    }

    public static void register(Context context) {
        // no crash service here: the system's default handling stays in place
    }
}
