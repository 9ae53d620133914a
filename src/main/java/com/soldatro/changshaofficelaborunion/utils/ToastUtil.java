/*
 * Shows short toasts for the app through two cached Toast objects. showToast reuses one text toast
 * built on the application context and only swaps its text. showMiddleToast and showBlueToast
 * share a second toast, inflate a custom layout from the caller's context on each call, and place
 * that layout at mid-screen.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.soldatro.changshaofficelaborunion.R;
import com.soldatro.changshaofficelaborunion.config.UnionApplication;

/**
 * Toast统一管理类
 */
public class ToastUtil {
    /**
     * Created on the first showToast call from UnionApplication.context, so that static context
     * must be set before first use.
     */
    private static Toast toast;
    /**
     * The first caller's context creates this toast, while each later call supplies only the view
     * it inflates from its own context.
     */
    private static Toast toastMiddle;

    public static void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(UnionApplication.context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    /**
     * A null context shows nothing.
     */
    public static void showMiddleToast(Context context, String msg) {
        if (context != null) {
            if (toastMiddle == null) {
                toastMiddle = new Toast(context);
            }
            TextView mTextView;
            View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            mTextView = toastLayout.findViewById(R.id.tv_toast);
            mTextView.setText(msg);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int mHeight = wm.getDefaultDisplay().getHeight();
            // Gravity.TOP with a y offset of half the display height puts the toast's top edge at
            // mid-screen; for example, a 1920 px tall display gives an offset of 960.
            toastMiddle.setGravity(Gravity.TOP, 0, mHeight / 2);
            toastMiddle.setDuration(Toast.LENGTH_SHORT);
            toastMiddle.setView(toastLayout);
            toastMiddle.show();
        }

    }

    /**
     * Uses the same placement and the same shared toast as showMiddleToast, but shows the fixed
     * blue layout with no text; here the context must not be null.
     */
    public static void showBlueToast(Context context) {
        if (toastMiddle == null) {
            toastMiddle = new Toast(context);
        }
        View toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_blue_layout, null);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int mHeight = wm.getDefaultDisplay().getHeight();
        toastMiddle.setGravity(Gravity.TOP, 0, mHeight / 2);
        toastMiddle.setDuration(Toast.LENGTH_SHORT);
        toastMiddle.setView(toastLayout);
        toastMiddle.show();
    }
}
