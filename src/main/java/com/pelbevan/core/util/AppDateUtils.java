/*
 * Parses and formats the API's date strings with a new SimpleDateFormat in Locale.US on every
 * call, because SimpleDateFormat keeps mutable state and is not thread-safe. Parse failures
 * surface as IllegalArgumentException.
 */
package com.pelbevan.core.util;

import com.pelbevan.core.util.models.DateModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the e-paper API writes them: days as yyyy-MM-dd, time stamps as yyyy-MM-dd'T'HH:mm:ss.
 */
public final class AppDateUtils {
    private static final String DATE_FORMAT = "yyyy-MM-dd";
    private static final String TIME_STAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private AppDateUtils() {}

    public static String getCurrentDateFormatted() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    public static DateModel getDateModelForDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parse(DATE_FORMAT, date));
        // Calendar.MONTH counts from 0, so January comes out as month 1 after the +1.
        return new DateModel(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.YEAR));
    }

    /**
     * Seconds since the epoch of the API's update time stamp, 0 when it has none.
     */
    public static long getUpdatedTimeStampDate(String updateTimeStamp) {
        if (updateTimeStamp == null) {
            return 0;
        }
        // The string is read in the device's default time zone, and parse ignores any text after
        // the seconds, such as a zone suffix.
        return getTimeInSeconds(parse(TIME_STAMP_FORMAT, updateTimeStamp));
    }

    public static long getTimeInSeconds(Date date) {
        // Integer division truncates, so 1999 ms gives 1 s.
        return date.getTime() / 1000;
    }

    public static Long getCurrentDate() {
        // Returns milliseconds, unlike getTimeInSeconds.
        return System.currentTimeMillis();
    }

    private static Date parse(String format, String date) {
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }
    }
}
