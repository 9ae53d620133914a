/*
 * Small stand-in for the Pgyer SDK (com.pgyersdk), written from the app's calls; the SDK is not
 * served by any registry.
 */
package com.pgyersdk.update;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the update check ({@link PgyUpdateManager#register}), with the helpers the answer
 * handler uses.
 */
public abstract class UpdateManagerListener {

    /** A newer version exists; result is its description as JSON. */
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    /** Reads the version description (JSON with field downloadURL); null if it is not JSON. */
    public static AppBean getAppBeanFromString(String result) {
        if (result == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(result);
            AppBean bean = new AppBean();
            bean.setDownloadURL(json.optString("downloadURL", null));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Downloads url with the system's download manager (shown in the notifications, saved under
     * Downloads); without one the URL is handed to whatever app opens it.
     */
    public static void startDownloadTask(Activity activity, String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager != null) {
            try {
                DownloadManager.Request request = new DownloadManager.Request(uri);
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                String name = uri.getLastPathSegment();
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                        name == null || name.length() == 0 ? "update.apk" : name);
                manager.enqueue(request);
                return;
            } catch (RuntimeException e) {
                // not an http(s) URL or no storage: fall back to a viewer
            }
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // nothing can open it
        }
    }
}
