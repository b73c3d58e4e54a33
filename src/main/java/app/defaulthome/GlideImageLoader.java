package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.obvinor.mimikkoui.ui_toolkit_library.image.OssUrlUtils;

import java.security.MessageDigest;

/**
 * ImageLoader over Glide 4 (configured by ObvinorGlideModule): placeholders are a plain grey, the
 * resized variant asks the OSS server for a smaller picture, the custom variant bypasses the caches
 * (a custom skin picture is rewritten under the same path), the transformed one blurs.
 */
public class GlideImageLoader implements ImageLoader {
    private static final String TAG = "GlideImageLoader";
    private static final GlideImageLoader INSTANCE = new GlideImageLoader();
    private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    private GlideImageLoader() {
    }

    private static RequestOptions placeholder() {
        return RequestOptions.placeholderOf(new ColorDrawable(PLACEHOLDER_COLOR)).error(new ColorDrawable(PLACEHOLDER_COLOR));
    }

    @Override
    public void displayImage(Context context, String imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath).apply(placeholder()).into(imageView);
    }

    @Override
    public void displayImageNoPlaceholder(Context context, String imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath).into(imageView);
    }

    @Override
    public void displayImageArgb(Context context, String imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath).apply(placeholder().format(DecodeFormat.PREFER_ARGB_8888)).into(imageView);
    }

    @Override
    public void displayImageResized(Context context, String imagePath, ImageView imageView, int width, int height) {
        Glide.with(context).load(OssUrlUtils.buildResizeUrl(imagePath, width, height)).apply(placeholder()).into(imageView);
    }

    @Override
    public void displayImageSized(Context context, String imagePath, ImageView imageView, int width, int height) {
        Glide.with(context).load(imagePath).apply(placeholder().override(width, height).centerCrop()).into(imageView);
    }

    @Override
    public void displayImageCustom(Context context, String imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(imageView);
    }

    @Override
    public void displayImageTransformed(Context context, String imagePath, ImageView imageView, int blur) {
        Glide.with(context).load(imagePath).apply(placeholder().transform(new Blur(blur))).into(imageView);
    }

    @Override
    public void displayImagePlaceholder(Context context, String imagePath, ImageView imageView, int width, int height) {
        ColorDrawable grey = new ColorDrawable(PLACEHOLDER_COLOR);
        grey.setBounds(0, 0, width, height);
        Glide.with(context).load(imagePath).apply(RequestOptions.placeholderOf(grey).override(width, height)).into(imageView);
    }

    @Override
    public Drawable getDrawable(Context context, String path) {
        try {
            return Glide.with(context).load(path).submit().get();
        } catch (Exception e) {
            Log.e(TAG, "getDrawable " + path, e);
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(Context context, String path) {
        try {
            return Glide.with(context).asBitmap().load(path).submit().get();
        } catch (Exception e) {
            Log.e(TAG, "getBitmap " + path, e);
            return null;
        }
    }

    @Override
    public void clearMemoryCache(Context context) {
        Glide.get(context).clearMemory();
    }

    @Override
    public void pauseRequests(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /** Blurs by shrinking the picture by the radius and scaling it back up with filtering. */
    private static class Blur extends BitmapTransformation {
        private final int radius;

        Blur(int radius) {
            this.radius = Math.max(1, radius);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, toTransform.getWidth() / radius),
                    Math.max(1, toTransform.getHeight() / radius), true);
            return Bitmap.createScaledBitmap(small, toTransform.getWidth(), toTransform.getHeight(), true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("blur" + radius).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Blur && ((Blur) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return ("blur" + radius).hashCode();
        }
    }
}
