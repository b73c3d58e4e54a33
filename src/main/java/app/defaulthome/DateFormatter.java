package app.defaulthome;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts: fixed patterns for stored dates, the device's formats for shown ones.
 */
public class DateFormatter {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String format(Date date, String pattern) {
        // A new SimpleDateFormat is made per call because it is not thread-safe. The default
        // locale and time zone apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return formatDate(System.currentTimeMillis());
    }

    public static boolean isToday(String date) {
        // This compares text, so date must be yyyy-MM-dd; null gives false.
        return getCurrentDate().equals(date);
    }

    /**
     * The time as yyyy-MM-dd.
     */
    public static String formatDate(long timeMillis) {
        return format(new Date(timeMillis), DAY_PATTERN);
    }

    /**
     * Today's date with its weekday, in the device's format.
     */
    public static String formatDate(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    /**
     * The current time in the device's 12/24-hour format.
     */
    public static String formatTime(Context context) {
        return android.text.format.DateFormat.getTimeFormat(context).format(new Date());
    }

    /**
     * Parses the text with the pattern of the string resource; unparsable text gives today.
     */
    public static Calendar toCalendar(Context context, String text, int patternResId) {
        Calendar calendar = Calendar.getInstance();
        // Null or unparsable text keeps the current time; the parse failure is only logged.
        if (text != null) {
            try {
                // The pattern comes from a string resource, so it can differ by configuration.
                calendar.setTime(new SimpleDateFormat(context.getString(patternResId),
                        Locale.getDefault()).parse(text));
            } catch (ParseException e) {
                LogUtil.e("DateFormatter", "toCalendar " + text, e);
            }
        }
        return calendar;
    }
}
