package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads images by path or URL into views, or synchronously as drawables and bitmaps.
 */
public interface ImageLoader {

    /**
     * The display methods return at once and fill the view later. getDrawable and getBitmap, by
     * contrast, block.
     */
    void displayImage(Context context, String imagePath, ImageView imageView);

    void displayImageNoPlaceholder(Context context, String imagePath, ImageView imageView);

    void displayImageArgb(Context context, String imagePath, ImageView imageView);

    void displayImageResized(Context context, String imagePath, ImageView imageView, int width, int height);

    void displayImageSized(Context context, String imagePath, ImageView imageView, int width, int height);

    void displayImageCustom(Context context, String imagePath, ImageView imageView);

    void displayImageTransformed(Context context, String imagePath, ImageView imageView, int blur);

    void displayImagePlaceholder(Context context, String imagePath, ImageView imageView, int width, int height);

    /**
     * Blocks until loaded; call off the main thread. Null when the image cannot be loaded.
     */
    Drawable getDrawable(Context context, String path);

    /**
     * Blocks until loaded; call off the main thread. Null when the image cannot be loaded.
     */
    Bitmap getBitmap(Context context, String path);

    /**
     * After this, images are decoded again on their next load.
     */
    void clearMemoryCache(Context context);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}
