package app.defaulthome;

import android.graphics.Bitmap;

/**
 * Bitmap shaping.
 */
public class ImageUtils {

    /**
     * Cuts the middle of the bitmap to the aspect ratio of width x height and scales it to that
     * size; null stays null.
     */
    public static Bitmap cropToSize(Bitmap source, int width, int height) {
        if (source == null) {
            return null;
        }
        // The larger scale makes the crop cover the target in both dimensions. E.g. 4000x3000 to
        // 1000x1000: scale = max(0.25, 0.333) = 0.333, crop 3000x3000 from x 500.
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int cropWidth = Math.min(source.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(source.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - cropWidth) / 2,
                (source.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
