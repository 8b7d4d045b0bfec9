/*
 * Static date helpers over java.util.Calendar: a same-day test, a fixed-pattern formatter, a reset
 * of the time of day and a whole-day difference. daysBetween builds on clearTime but applies it to
 * clones, so the caller's calendars keep their times. The private constructor means the class is
 * never instantiated.
 */
package app.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The app's date helpers, under one name for all callers. */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * True when both calendars fall on the same day of the same year and era.
     */
    public static boolean isSameDay(Calendar first, Calendar second) {
        // Each field is read in that calendar's own time zone, so two calendars at the same
        // instant in different zones can fall on different days.
        return first.get(Calendar.ERA) == second.get(Calendar.ERA)
                && first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The services' day format, e.g. 2017-08-02. A new instance each call, as DateFormat is not
     * thread-safe.
     */
    public static DateFormat getDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    /** Sets the time of day to midnight, keeping the date. */
    public static Calendar clearTime(Calendar calendar) {
        // The argument itself is changed and returned, so a caller that needs the original time
        // must pass a copy.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** Whole calendar days from start to end (negative when end is earlier), whatever the times of day. */
    public static int daysBetween(Calendar start, Calendar end) {
        Calendar from = clearTime((Calendar) start.clone()), to = clearTime((Calendar) end.clone());
        // Rounding absorbs daylight-saving days: midnight to midnight across a 23-hour day is
        // 0.958 of 86,400,000 ms, which rounds to 1. Monday 23:00 to Thursday 01:00 gives 3.
        return (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / 86_400_000d);
    }
}
