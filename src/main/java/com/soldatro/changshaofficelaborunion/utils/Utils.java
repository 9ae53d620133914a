/*
 * Gathers stateless device queries: whether a named service appears in the system's list of
 * running services, whether the active network is connected, the Build brand, model and release
 * strings, and this package's version name. Where a system manager or its answer is null, the
 * query returns false instead of failing.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;

/**
 * 设备、网络和服务状态
 */
public class Utils {

    /**
     * 指定全类名的服务是否正在运行
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for the whole list rather than a capped number of entries; on
        // newer Android versions the system may report only this app's own services.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            // The class name must match exactly, so a simple name without its package never
            // matches.
            if (info.service != null && className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 网络是否已连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network, info is null, which counts as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 手机厂商
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 手机型号
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本号，如 8.1.0
     */
    public static String getVersionReleaseNumber() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 本应用的版本名；取不到时为空字符串
     */
    public static String getLocalVersionName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            // Flag 0 requests no extra package data; only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is logged and reported as an empty string, so callers get a
            // non-null string in every handled case.
            e.printStackTrace();
            return "";
        }
    }
}
