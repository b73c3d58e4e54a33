/*
 * Reads the default display's full pixel size through getRealMetrics, system bars included, and
 * derives width, height, halves and aspect ratio from it. Both size methods fill and return one
 * shared static Point. Every call therefore overwrites the values an earlier caller holds, so a
 * size that must be kept has to be copied.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * 获取屏幕的矩阵大小
 */
public class ScreenUtils {
    /**
     * Height-to-width threshold at or above which isLongScreen returns true.
     */
    public static final float LONG_SCREEN_RATIO = 2.0f;
    private static final Point SCREEN_SIZE = new Point();

    /**
     * 获取屏幕大小。
     */
    public static Point getRealScreenSize(@NonNull Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = SCREEN_SIZE;
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        point.set(dm.widthPixels, dm.heightPixels);
        return point;
    }

    /**
     * 获取屏幕大小，小的放到x，大的放到y。
     */
    public static Point getSortedScreenSize(@NonNull Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = SCREEN_SIZE;
        DisplayMetrics dm = new DisplayMetrics();
        display.getRealMetrics(dm);
        // Sorting makes the result independent of orientation: 2340x1080 in landscape still gives
        // x=1080, y=2340.
        point.x = Math.min(dm.widthPixels, dm.heightPixels);
        point.y = Math.max(dm.widthPixels, dm.heightPixels);
        return point;
    }

    public static int getScreenWidth(Context context) {
        return getRealScreenSize(context).x;
    }

    public static int getScreenHeight(Context context) {
        return getRealScreenSize(context).y;
    }

    public static int getHalfScreenWidth(Context context) {
        // Integer division drops the odd pixel, so a width of 1081 gives 540.
        return getScreenWidth(context) / 2;
    }

    public static int getHalfScreenHeight(Context context) {
        return getScreenHeight(context) / 2;
    }

    /**
     * 获取屏幕比例，高：宽
     */
    public static float getScreenRatio(@NonNull Context context) {
        Point point = getSortedScreenSize(context);
        // Uses the sorted size, so the ratio is never below 1. Example: 1080x2340 gives about
        // 2.17, which is long; 1080x1920 gives about 1.78, which is not.
        return (float) point.y / (float) point.x;
    }

    /**
     * 判断是否为长屏幕
     */
    public static boolean isLongScreen(@NonNull Context context) {
        return getScreenRatio(context) >= LONG_SCREEN_RATIO;
    }
}
