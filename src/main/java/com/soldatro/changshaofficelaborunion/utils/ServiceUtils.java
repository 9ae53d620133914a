/*
 * Reports whether a service, given by its full class name, is running, by handing the question to
 * Utils.isServiceRunning.
 */
package com.soldatro.changshaofficelaborunion.utils;

import android.content.Context;

/**
 * 服务状态
 */
public class ServiceUtils {

    /**
     * 指定全类名的服务是否正在运行
     */
    public static boolean isServiceWork(Context context, String serviceName) {
        return Utils.isServiceRunning(context, serviceName);
    }
}
