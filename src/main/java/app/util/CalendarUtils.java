package app.util;

import java.util.Calendar;

/** The app's date helpers, under one name for all callers. */
public final class CalendarUtils {
    private CalendarUtils() {}

    /** Sets the time of day to midnight, keeping the date. */
    public static Calendar clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
