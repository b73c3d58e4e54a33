/*
 * Supplies launcher icons that leave apps as they are, except calendar apps, which get a drawn
 * page showing the day. loadTheme must run first: it fills calendarPackages from the apps
 * answering the calendar category, getCalendarIcon checks a component against that set, and
 * onDestroy empties it.
 */
package app.defaulthome;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.HashSet;
import java.util.Set;

/**
 * The launcher's own icon theme: apps keep their icons, and the calendar apps (those that open
 * for CATEGORY_APP_CALENDAR) show a page with the day of month.
 */
public class StandardIconProvider implements ThemeIconProvider {

    private static final int CALENDAR_SIZE = 192;

    protected final Set<String> calendarPackages = new HashSet<>();

    @Override
    public boolean loadTheme(Context context, ThemeInfo themeInfo) {
        Intent calendar = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_CALENDAR);
        // Repeated loads add to the set without clearing it; a package found twice is kept once.
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(calendar, 0)) {
            calendarPackages.add(info.activityInfo.packageName);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        calendarPackages.clear();
    }

    @Override
    public Bitmap getCalendarIcon(ComponentName cn, int day) {
        // A null component, or one from a package not in the set, gives null instead of a page.
        return cn != null && calendarPackages.contains(cn.getPackageName()) ? getDayIcon(day) : null;
    }

    @Override
    public Bitmap getThemedIcon(ComponentName cn) {
        return null;
    }

    @Override
    public Bitmap decorateIcon(Bitmap icon, ComponentName cn) {
        return null;
    }

    @Override
    public Bitmap getDayIcon(int day) {
        return drawCalendarPage(String.valueOf(day));
    }

    @Override
    public Bitmap getDefaultDayIcon() {
        return drawCalendarPage("");
    }

    @Override
    public Bitmap getIconById(int day) {
        // Takes the same day number as getDayIcon.
        return getDayIcon(day);
    }

    @Override
    public boolean hasCalendarSupport() {
        return true;
    }

    /**
     * A white page with a red band on top and the text (the day) in the middle.
     */
    private static Bitmap drawCalendarPage(String text) {
        Bitmap page = Bitmap.createBitmap(CALENDAR_SIZE, CALENDAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // At 192 px the corners have a 24 px radius, the red band covers the top 48 px, and the 96
        // px text is centred at x 96 with its baseline at about 154 px.
        canvas.drawRoundRect(new RectF(0, 0, CALENDAR_SIZE, CALENDAR_SIZE), 24, 24, paint);
        paint.setColor(0xFFE53935);
        canvas.drawRect(0, 0, CALENDAR_SIZE, CALENDAR_SIZE / 4f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(CALENDAR_SIZE / 2f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, CALENDAR_SIZE / 2f, CALENDAR_SIZE * 0.8f, paint);
        return page;
    }
}
