/*
 * Turns a pair of minute-precision timestamps into a short relative label, checking the
 * out-of-range cases before the minute, hour and day bands.
 */
package com.example.electronic.sealsignbao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * How long before now addTime was, both read as "yyyy-MM-dd HH:mm" (anything after the
     * minutes, such as seconds, is ignored): "刚刚" under a minute, "N分钟前" under an hour,
     * "N小时前" under a day, otherwise addTime's date and time "yyyy-MM-dd HH:mm" (also for a time
     * after now). Text that is not such a date comes back unchanged.
     */
    public static String formatTime(String addTime, String now) {
        // A new SimpleDateFormat is made on each call, because one instance is not safe to share
        // between threads.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.CHINA);
        Date added;
        Date current;
        try {
            added = format.parse(addTime);
            current = format.parse(now);
        } catch (ParseException e) {
            return addTime;
        }
        long diff = current.getTime() - added.getTime();
        // Handling a future time and a gap of a day or more first leaves only 0 <= diff < DAY for
        // the checks below.
        if (diff < 0 || diff >= DAY) {
            return format.format(added);
        }
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Integer division floors the count. 45 minutes gives "45分钟前", and 90 minutes falls
            // through to 90/60 = 1, giving "1小时前".
            return diff / MINUTE + "分钟前";
        }
        return diff / HOUR + "小时前";
    }
}
