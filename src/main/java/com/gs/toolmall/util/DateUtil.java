/*
 * Turns a millisecond timestamp into a relative message time. It compares the timestamp with the
 * current time and with midnight of today and yesterday in the default time zone.
 */
package com.gs.toolmall.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {
    public static SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public static SimpleDateFormat mDateFormat11 = new SimpleDateFormat("yyyy.MM.dd");

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;

    /**
     * 消息时间: 刚刚 / N分钟前 / N小时前 (当天) / 昨天 HH:mm / MM-dd HH:mm (当年) / yyyy-MM-dd
     */
    public static String getTimeAgo2(Long time, Context context) {
        if (time == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Date date = new Date(time);
        // Checks run from the shortest span to the longest and the first match wins. At 00:30, a
        // message from 23:50 the previous day is 40 minutes old and shows "40分钟前", not the
        // yesterday form.
        if (diff >= 0 && diff < MINUTE) {
            return "刚刚";
        }
        if (diff >= 0 && diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (time >= today.getTimeInMillis() && diff >= 0) {
            // Whole hours by integer division: a message 2 h 20 min old gives "2小时前".
            return diff / HOUR + "小时前";
        }
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= yesterday.getTimeInMillis() && time < today.getTimeInMillis()) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        // Future timestamps fail every diff check and end up here or below with a plain date.
        if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
