/*
 * Static helpers for bitmap loading, scaling, drawable conversion and recycling, stream closing,
 * preference access, package lookup, reading the date and starting background work. The only state
 * kept between calls is one shared Calendar. getDayOfMonth re-syncs that Calendar's time zone and
 * time before each read.
 */
package app.defaulthome;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Reused across calls instead of allocating a new Calendar each time. getDayOfMonth overwrites
     * its zone and time before reading.
     */
    private static Calendar sCalendar = Calendar.getInstance();

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(Constants.SHARED_PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    /**
     * A null argument is ignored. An IOException from close is logged at debug level and not
     * rethrown.
     */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.d(TAG, "Error closing", e);
            }
        }
    }

    /**
     * Returns null when the resource cannot be opened or decoded. Any exception is logged and
     * swallowed, and the finally block closes the stream on every path.
     */
    public static Bitmap decodeResource(Resources res, int resId) {
        Bitmap decoded = null;
        InputStream inputStream = null;
        try {
            inputStream = res.openRawResource(resId);
            if (inputStream != null) {
                decoded = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception exception) {
            Log.e(TAG, "decodeBitmap e=" + exception);
        } finally {
            closeQuietly(inputStream);
        }
        return decoded;
    }

    public static boolean isBitmapAlive(@Nullable Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    /**
     * Null and already-recycled bitmaps are skipped, so calling this twice on the same bitmap is
     * harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (isBitmapAlive(bitmap)) {
            bitmap.recycle();
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int newWidth, int newHeight) {
        final int width = src.getWidth();
        final int height = src.getHeight();

        Matrix m = new Matrix();
        // The axes scale independently, so the aspect ratio can change: scaling 100x50 to 200x200
        // gives factors 2.0 and 4.0. src is left unrecycled.
        m.postScale(newWidth / (float) width, newHeight / (float) height);

        return Bitmap.createBitmap(src, 0, 0, width, height, m, true);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null)
            return null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as a ColorDrawable reporting -1, return null
        // rather than reaching createBitmap with an invalid size.
        if (width <= 0 || height <= 0)
            return null;
        // Opaque drawables fit in RGB_565, except adaptive icons which may need alpha
        android.graphics.Bitmap bitmap =
                Bitmap.createBitmap(width, height,
                        (drawable.getOpacity() != android.graphics.PixelFormat.OPAQUE ||
                                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (drawable instanceof AdaptiveIconDrawable))
                        ) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
        // This replaces the drawable's own bounds, and they stay changed after the method returns.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static int getDayOfMonth() {
        // Picks up a change of the device's default zone since the last call, so the day reflects
        // the current zone.
        if (!sCalendar.getTimeZone().equals(TimeZone.getDefault())) {
            sCalendar.setTimeZone(TimeZone.getDefault());
        }
        sCalendar.setTimeInMillis(System.currentTimeMillis());
        return sCalendar.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isPackageInstalled(@NonNull Context context, @Nullable String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            // Throws if the package is absent. Any exception at all is turned into false.
            pm.getApplicationInfo(pkg, 0);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void execute(Runnable runnable) {
        // Each call starts a new unpooled thread and returns no handle, so the work cannot be
        // joined or cancelled.
        new Thread(runnable).start();
    }
}
