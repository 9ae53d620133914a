/*
 * Keeps one shared ProgressDialog in static fields, together with the Activity that owns it.
 * showProgressDialog resolves the context to an Activity and keeps a dialog already showing there;
 * otherwise it closes the old dialog and creates a new one. hideProgressDialog clears both fields
 * first and then dismisses.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

/**
 * 全局唯一的加载进度框。
 * hideProgressDialog 可以在没有显示时调用，也可以重复调用；
 * 在已经结束（或没有界面）的Activity上显示时什么也不做。
 */
public class DialogUtil {

    /**
     * Set together with sActivity only after a dialog shows, and cleared together with it.
     */
    private static ProgressDialog sDialog;
    private static Activity sActivity;

    /**
     * 在context所属的Activity上显示加载框；同一Activity上已在显示时不重复显示
     */
    public static void showProgressDialog(Context context) {
        Activity activity = findActivity(context);
        // A finishing or destroyed Activity can no longer host a window, so nothing is shown; the
        // isDestroyed check needs API 17.
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        if (sDialog != null) {
            // Nothing is needed when the same Activity already has a visible dialog; a dismissed
            // dialog or one from another Activity is replaced.
            if (sActivity == activity && sDialog.isShowing()) {
                return;
            }
            // 属于其他Activity的旧加载框先关闭
            hideProgressDialog();
        }
        try {
            ProgressDialog dialog = new ProgressDialog(activity);
            dialog.setMessage("加载中...");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The fields are assigned only after show returns, so a failed show leaves no
            // reference behind.
            sDialog = dialog;
            sActivity = activity;
        } catch (RuntimeException e) {
            // 窗口已失效（如Activity正在销毁）时无法显示
            e.printStackTrace();
            sDialog = null;
            sActivity = null;
        }
    }

    /**
     * 关闭加载框；没有加载框时什么也不做
     */
    public static void hideProgressDialog() {
        ProgressDialog dialog = sDialog;
        // The fields are cleared before dismissing, so a failing dismiss still leaves the helper
        // ready for the next show.
        sDialog = null;
        sActivity = null;
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                // 所属Activity已销毁时窗口已不在WindowManager中
                e.printStackTrace();
            }
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as a themed wrapper around an Activity, until an
        // Activity is found; an application context ends the loop and gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
