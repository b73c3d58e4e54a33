/*
 * blur scales the source, copies it into a mutable ARGB bitmap and reads its pixels into an int
 * array. Each of the three rounds runs boxBlur along rows from pixels into buffer, then along
 * columns from buffer back into pixels, so the result always ends up in pixels before setPixels.
 * index maps a line and position to an array offset, and clamp repeats edge pixels.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Gaussian-like blur: the bitmap is scaled down by scale, blurred with three box-blur passes of
 * the radius (0 to 25; 0 returns the bitmap unchanged) and returned at the reduced size.
 */
public class BlurUtil {

    public static Bitmap blur(Context context, Bitmap source, int radius, float scale) {
        if (source == null || radius <= 0) {
            return source;
        }
        // Radii above 25 are treated as 25.
        radius = Math.min(radius, 25);
        // At least one pixel per side remains; a 1080x1920 source at scale 0.25 becomes 270x480.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        // The copy gives a mutable ARGB_8888 bitmap even when scale 1 makes createScaledBitmap
        // return the source itself, so the source is never written.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, width, height, true)
                .copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns, edges clamped.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int radius,
            boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the window for position 0: with radius 3 it sums clamp(-3..3), so the first
            // pixel counts four times plus pixels 1 to 3, seven samples in all.
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((r / window) << 16)
                        | ((g / window) << 8) | (b / window);
                // After writing position i, the window slides by adding the clamped sample at i +
                // radius + 1 and dropping the one at i - radius.
                int add = in[index(line, clamp(i + radius + 1, length), width, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), width, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
