package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads pictures by path or URL into views, or synchronously (not on the main thread) as a
 * drawable or bitmap, and controls the loader's requests and memory cache.
 */
public interface ImageLoader {

    void displayImage(Context context, String imagePath, ImageView imageView);

    void displayImageNoPlaceholder(Context context, String imagePath, ImageView imageView);

    void displayImageArgb(Context context, String imagePath, ImageView imageView);

    void displayImageResized(Context context, String imagePath, ImageView imageView, int width, int height);

    void displayImageSized(Context context, String imagePath, ImageView imageView, int width, int height);

    void displayImageCustom(Context context, String imagePath, ImageView imageView);

    void displayImageTransformed(Context context, String imagePath, ImageView imageView, int blur);

    void displayImagePlaceholder(Context context, String imagePath, ImageView imageView, int width, int height);

    Drawable getDrawable(Context context, String path);

    Bitmap getBitmap(Context context, String path);

    void clearMemoryCache(Context context);

    void pauseRequests(Context context);

    void resumeRequests(Context context);
}
