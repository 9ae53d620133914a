/*
 * Formats millisecond timestamps as date strings and answers calendar questions against the device
 * clock: days left until a date, whether it is just after midnight, and which of the four daily
 * step periods the current hour falls in. The four period checks share isBetween. Their half-open
 * hour ranges 0-6, 6-9, 9-17 and 17-24 tile the day, so exactly one of them holds at any hour.
 */
package com.soldatro.changshaofficelaborunion.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间格式化和计步时段判断，均按本地时区。
 * 一天的计步时段（StepInfo的各时段字段，后一时段记录减去前面各时段后的步数）：
 * 0:00-6:00 sixStep，6:00-9:00 amnineStep（朝九，上传为上午步数），
 * 9:00-17:00 fifteenStep，17:00-24:00 pmfiveStep（晚五，上传为下午步数）。
 */
public class TimeUtil {

    /**
     * 毫秒时间转为日期，如 2018-03-05（新闻、留言、活动起止日期）
     */
    public static String getFormatedDateTime(long dateTime) {
        // Each call builds a new formatter, so no SimpleDateFormat, which is not thread-safe, is
        // shared between callers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(dateTime));
    }

    /**
     * 毫秒时间转为日期和时间，如 2018-03-05 14:30（诉求提交时间）
     */
    public static String formatedDateTime(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(dateTime));
    }

    /**
     * 毫秒时间转为月日，如 03-05（城市节点的开始、结束时间）
     */
    public static String formatedDateTimeMMDD(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(dateTime));
    }

    /**
     * 从今天到结束时间所在日期还剩的天数（按日历日计算），已过期时为0
     */
    public static int getSpaceTime(long endTime) {
        // Both ends are cut to local midnight so only calendar days count; e.g. now at 23:00 on
        // the 5th and an end at 01:00 on the 6th gives 1, not 0.
        long today = startOfDay(System.currentTimeMillis());
        long endDay = startOfDay(endTime);
        // 四舍五入消除夏令时造成的一小时误差
        int days = (int) Math.round((endDay - today) / (24d * 60 * 60 * 1000));
        // An end time later today also gives 0, the same as a past date.
        return days > 0 ? days : 0;
    }

    /**
     * Returns the epoch milliseconds of 00:00:00.000 local time on the day that contains time.
     */
    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 是否是零点刚过（0:00-0:10），此时日期已变，计步服务需重新初始化当天数据
     */
    public static boolean isInitTime() {
        Calendar calendar = Calendar.getInstance();
        // The window runs from 00:00 through 00:09:59.
        return calendar.get(Calendar.HOUR_OF_DAY) == 0 && calendar.get(Calendar.MINUTE) < 10;
    }

    /**
     * 0:00-6:00
     */
    public static boolean isSixClock() {
        return isBetween(0, 6);
    }

    /**
     * 6:00-9:00（朝九）
     */
    public static boolean isNineClock() {
        return isBetween(6, 9);
    }

    /**
     * 9:00-17:00
     */
    public static boolean isTwelveClock() {
        return isBetween(9, 17);
    }

    /**
     * 17:00-24:00（晚五）
     */
    public static boolean isThirteenClock() {
        return isBetween(17, 24);
    }

    /**
     * 当前时间是否在 [startHour:00, endHour:00) 之间
     */
    private static boolean isBetween(int startHour, int endHour) {
        // HOUR_OF_DAY runs from 0 to 23, so an endHour of 24 reaches the end of the day; e.g. at
        // 16:59 the hour is 16 and isBetween(9, 17) holds, while at 17:00 only isBetween(17, 24)
        // does.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= startHour && hour < endHour;
    }
}
