/*
 * A single shared instance turns each ImageLoader call into a Glide request bound to the given
 * context. The display methods differ only in the RequestOptions they apply. placeholder() builds
 * a new options object on every call, so sizes, formats or transforms chained by one method never
 * reach another. getDrawable and getBitmap block until the load finishes, and the private
 * BlurTransformation supplies the blur used by displayImageTransformed.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * ImageLoader over Glide. Images still loading show a light grey placeholder unless the method
 * says otherwise.
 */
public class GlideImageLoader implements ImageLoader {

    private static final String TAG = "GlideImageLoader";

    private static final GlideImageLoader INSTANCE = new GlideImageLoader();

    public static GlideImageLoader getInstance() {
        return INSTANCE;
    }

    private static RequestOptions placeholder() {
        return new RequestOptions().placeholder(new ColorDrawable(Color.LTGRAY));
    }

    @Override
    public void displayImage(Context context, String imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath).apply(placeholder()).into(imageView);
    }

    @Override
    public void displayImageNoPlaceholder(Context context, String imagePath, ImageView imageView) {
        // No options at all, so no placeholder drawable is shown while loading.
        Glide.with(context).load(imagePath).into(imageView);
    }

    @Override
    public void displayImageArgb(Context context, String imagePath, ImageView imageView) {
        Glide.with(context).load(imagePath)
                .apply(placeholder().format(DecodeFormat.PREFER_ARGB_8888)).into(imageView);
    }

    @Override
    public void displayImageResized(Context context, String imagePath, ImageView imageView, int width, int height) {
        // override asks Glide to load at width x height; unlike displayImageSized, no crop is
        // applied here.
        Glide.with(context).load(imagePath).apply(placeholder().override(width, height)).into(imageView);
    }

    @Override
    public void displayImageSized(Context context, String imagePath, ImageView imageView, int width, int height) {
        // centerCrop fills the whole width x height box and cuts off what overflows.
        Glide.with(context).load(imagePath)
                .apply(placeholder().override(width, height).centerCrop()).into(imageView);
    }

    /**
     * For pictures rewritten under the same path (the custom skin): no cache is used.
     */
    @Override
    public void displayImageCustom(Context context, String imagePath, ImageView imageView) {
        // No placeholder here; skipping both caches makes each load read the file again.
        Glide.with(context).load(imagePath).apply(new RequestOptions().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
    }

    @Override
    public void displayImageTransformed(Context context, String imagePath, ImageView imageView, int blur) {
        // The blur radius passes straight to BlurUtil, which caps it at 25 and leaves the image
        // unblurred at 0 or below.
        Glide.with(context).load(imagePath)
                .apply(placeholder().transform(new BlurTransformation(context, blur))).into(imageView);
    }

    @Override
    public void displayImagePlaceholder(Context context, String imagePath, ImageView imageView, int width, int height) {
        // Same request as displayImageResized.
        displayImageResized(context, imagePath, imageView, width, height);
    }

    @Override
    public Drawable getDrawable(Context context, String path) {
        try {
            // submit().get() blocks the calling thread. Glide rejects it on the main thread, and
            // that failure, like load errors or interruption, is logged and yields null.
            return Glide.with(context).load(path).submit().get();
        } catch (Exception e) {
            LogUtil.e(TAG, "getDrawable " + path, e);
            return null;
        }
    }

    @Override
    public Bitmap getBitmap(Context context, String path) {
        try {
            // Uncached: a file saved again under the same path (the skin picture) must decode anew.
            return Glide.with(context).asBitmap().load(path).skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();
        } catch (Exception e) {
            LogUtil.e(TAG, "getBitmap " + path, e);
            return null;
        }
    }

    @Override
    public void clearMemoryCache(Context context) {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void pauseRequests(Context context) {
        // Pauses the requests of this context's request manager until resumeRequests is called
        // with the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }

    /**
     * Blurs the loaded bitmap with BlurUtil at the given radius.
     */
    private static final class BlurTransformation extends BitmapTransformation {
        private final Context context;
        private final int radius;

        BlurTransformation(Context context, int radius) {
            // The application context keeps the cached transformation from holding an activity.
            this.context = context.getApplicationContext();
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                int outWidth, int outHeight) {
            // Scale 1 blurs at the decoded size; outWidth and outHeight are not used.
            return BlurUtil.blur(context, toTransform, radius, 1f);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The radius in the key keeps disk-cached results of different radii apart.
            messageDigest.update((TAG + "blur" + radius).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // equals and hashCode both depend only on radius, so Glide treats two blurs of the
            // same radius as the same transformation for caching.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
        }

        @Override
        public int hashCode() {
            return (TAG + "blur").hashCode() + radius;
        }
    }
}
