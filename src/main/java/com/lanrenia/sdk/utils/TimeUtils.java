/*
 * Converts times to minutes since local midnight and tests the current time against a half-open
 * window.
 */
package com.lanrenia.sdk.utils;

import java.util.Calendar;

/**
 * 时间工具。
 */
public class TimeUtils {

    /**
     * 当前时刻是否在 [开始, 结束) 之间；开始晚于结束时区间跨过午夜，如 22:00-08:00。
     */
    public static boolean isNowInRange(int startHour, int startMinute, int endHour, int endMinute) {
        Calendar now = Calendar.getInstance();
        int current = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = startHour * 60 + startMinute;
        int end = endHour * 60 + endMinute;
        // For 22:00 to 08:00, start is 1320 and end is 480. So 23:30 (1410) and 07:59 (479) match,
        // but 08:00 (480) does not. An equal start and end match nothing.
        if (start <= end) {
            return current >= start && current < end;
        }
        return current >= start || current < end;
    }
}
