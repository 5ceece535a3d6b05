/*
 * Formats either the current time or a given timestamp with a caller-supplied SimpleDateFormat
 * pattern, in the default time zone and locale. Each call builds a new formatter, so the methods
 * share no state.
 */
package com.belbelor.music.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    // 得到当前时间，根据format格式化
    public static String getCurrentTimeByFormat(String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date date = new Date();
        String currentTime = sf.format(date);
        return currentTime;
    }

    /**
     * 按format格式化时间戳
     * @param format
     * @param time
     * @return
     */
    public static String formatTime(String format, long  time) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        // time is in milliseconds since the epoch; 0 with pattern "HH:mm" prints "00:00" when the
        // zone is UTC.
        Date date = new Date(time);
        String currentTime = sf.format(date);
        return currentTime;
    }
}
