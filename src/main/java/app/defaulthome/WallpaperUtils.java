package app.defaulthome;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

/**
 * Reads the system wallpaper as a drawable or bitmap.
 */
public class WallpaperUtils {

    private static final String TAG = "WallpaperUtils";

    /**
     * The system wallpaper, or null when it cannot be read (no wallpaper or no permission). When
     * the manager has no drawable, the home-screen wallpaper file is decoded instead.
     */
    public static Drawable getWallpaper(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            Drawable drawable = manager.getDrawable();
            if (drawable != null) {
                return drawable;
            }
            ParcelFileDescriptor file = manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            if (file == null) {
                return null;
            }
            InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(file);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                Utils.closeQuietly(in);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getWallpaper", e);
            return null;
        }
    }

    /**
     * The drawable's own bitmap when it has one (which may be shared and recycled), else a copy.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return Utils.drawableToBitmap(drawable);
    }
}
