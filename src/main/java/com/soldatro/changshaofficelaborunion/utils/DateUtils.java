/*
 * Gives today's date as a string by formatting the current time with TimeUtil's formatter.
 */
package com.soldatro.changshaofficelaborunion.utils;


/**
 * 日期工具
 */
public class DateUtils {

    /**
     * 今天的日期，格式 yyyy-MM-dd（与StepInfo.whereday、StepData.today相同）
     */
    public static String getTodayDate() {
        return TimeUtil.getFormatedDateTime(System.currentTimeMillis());
    }
}
