package com.galdavex.yiciyuan.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeUtils {
    /**
     * A backend time ("yyyy-MM-dd HH:mm:ss") in milliseconds; 0 for none, so a missing VIP expiry is
     * in the past.
     */
    public static long getDate(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * A countdown of the given milliseconds as "HH:mm:ss".
     */
    public static String checkTime(long millis) {
        long s = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
