/*
 * Formats dates as display text, following the device's 12- or 24-hour setting as read through
 * Android's DateFormat. getDateString uses the day/month/year pattern in both modes, and in
 * 12-hour mode it appends an AM or PM marker from getTimeFormat.
 */
package com.valletia.common.utils;

import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * A time on today's date shows only the clock time, in 12-hour form; any other day shows only
     * the date.
     */
    private String getDate(Context mContext, long dateTime) {
        int flags;
        String r = null;
        if (DateUtils.isToday(dateTime)) {
            flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_12HOUR;
            r = DateUtils.formatDateTime(mContext, dateTime, flags);
        } else {
            flags = DateUtils.FORMAT_SHOW_DATE;
            r = DateUtils.formatDateTime(mContext, dateTime, flags);
        }
        return r;
    }

    public static String getDateString(Context context, java.util.Date date) {
        SimpleDateFormat df = null;
        String value = null;
        if (DateUtil.is24Hours(context)) {
            df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            value = df.format(date);
        } else {
            df = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            // Java evaluates the left operand first, so df.format runs before getTimeFormat reads
            // df's calendar.
            value = df.format(date) + getTimeFormat(df);
        }
        return value;
    }

    public static String getTimeFormat(SimpleDateFormat df) {
        Calendar cal = df.getCalendar();
        int ampm = cal.get(Calendar.AM_PM);
        String ret = "";
        if (ampm == Calendar.AM) {
            ret = " AM";
        } else if (ampm == Calendar.PM) {
            ret = " PM";
        }
        return ret;
    }

    public static boolean is24Hours(Context context) {
        return android.text.format.DateFormat.is24HourFormat(context);
    }

}
