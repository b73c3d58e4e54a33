/*
 * Static helpers for note screens: escaping strings, lenient integer parsing, loading preset notes
 * from a raw JSON resource, and showing image URIs in views. URIs with the color or drawable
 * scheme are built on the spot by loadDrawable; any other scheme is loaded asynchronously by
 * Glide. Except for nine-patches, the drawable is then painted into a bitmap and wrapped in
 * RoundCornerDrawable with the given radius and round mode. nonNull is the filter predicate in
 * NoteDbManager's RxJava streams.
 */
package app.defaulthome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class NoteUtils {
    private NoteUtils() {
    }

    private static final String TAG = "Utils";

    /**
     * Backslashes are doubled first so the escapes added by later replaces are not escaped again;
     * for example, a'b becomes a\'b. trim runs last, after tabs and line breaks are already
     * escaped, so it only strips spaces and other control characters at the ends.
     */
    public static String escapeString(@NonNull String string) {
        return string.replace("\\", "\\\\")
                .replace("\0", "\\0")
                .replace("'", "\\'")
                .replace("\"", "\\\"")
                .replace("\n", "\\n")
                .replace("\r", "\\r")
                .replace("\t", "\\t")
                .trim();
    }

    public static boolean isColorOrDrawableUri(Uri uri) {
        return uri != null && ("color".equals(uri.getScheme()) || "drawable".equals(uri.getScheme()));
    }

    /**
     * Returns null for a null URI, an unknown scheme or a drawable name not found in this package.
     */
    public static Drawable loadDrawable(Context context, Uri imageUri, int radius, int roundMode) {
        Drawable drawable = null;
        if (imageUri == null) {
            return drawable;
        }
        String scheme = imageUri.getScheme();
        if ("color".equals(scheme)) {
            // The fragment is read as hex digits: a fragment FF8800 gives
            // Color.parseColor("#FF8800"). Text that is not a color makes parseColor throw
            // IllegalArgumentException.
            int color = Color.parseColor("#" + imageUri.getFragment());
            drawable = colorToRoundedDrawable(color, radius, roundMode);
        } else if ("drawable".equals(scheme)) {
            // The last path segment is the resource name looked up among this package's drawables;
            // getIdentifier returns 0 when there is none.
            int drawableId = context.getResources().getIdentifier(imageUri.getLastPathSegment(),
                    "drawable", context.getPackageName());
            if (drawableId != 0) {
                Drawable d = DrawableUtils.getDrawable(context, drawableId);
                LogUtil.d(TAG, "drawable name is " + d.getClass().getSimpleName());
                // Nine-patches are passed through unchanged, because painting one into a fixed
                // bitmap would give up its stretchable regions.
                if (d instanceof NinePatchDrawable) {
                    drawable = d;
                } else {
                    drawable = toRoundedDrawable(DrawableUtils.getDrawable(context, drawableId), radius, roundMode);
                }
            }
        }

        return drawable;
    }

    public static void setImageUri(Context context, Uri imageUri, ImageView imageView) {
        setImageUri(context, imageUri, imageView, -1);
    }

    public static void setImageUri(Context context, Uri imageUri, ImageView imageView, int roundMode) {
        if (imageUri == null || context == null || imageView == null) {
            return;
        }

        int radius = 0;
        // With roundMode -1 (the overload's default) or 0, radius stays 0; only a positive mode
        // reads the note_bg_radius dimension.
        if (roundMode > 0) {
            radius = context.getResources().getDimensionPixelSize(R.dimen.note_bg_radius);
        }
        if (isColorOrDrawableUri(imageUri)) {
            Drawable drawable = loadDrawable(context, imageUri, radius, roundMode);
            imageView.setImageDrawable(drawable);
        } else {
            int finalRadius = radius;
            // Glide delivers the image later through this callback, so the rounded drawable
            // reaches the view after this method returns.
            Glide.with(context)
                    .load(imageUri)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Drawable roundedDrawable = toRoundedDrawable(resource, finalRadius, roundMode);
                            imageView.setImageDrawable(roundedDrawable);
                        }
                    });
        }
    }

    public static void setBackgroundUri(Context context, Uri imageUri, View targetView) {
        setBackgroundUri(context, imageUri, targetView, -1);
    }

    public static void setBackgroundUri(Context context, Uri imageUri, View targetView, int roundMode) {
        if (imageUri == null || context == null || targetView == null) {
            return;
        }

        Resources res = context.getResources();
        // Unlike setImageUri, the radius dimension is read for every roundMode, including the
        // default -1.
        final int radius = res.getDimensionPixelSize(R.dimen.note_bg_radius);
        if (isColorOrDrawableUri(imageUri)) {
            Drawable background = loadDrawable(context, imageUri, radius, roundMode);
            targetView.setBackground(background);
        } else {
            Glide.with(context)
                    .load(imageUri)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            Drawable roundedDrawable = toRoundedDrawable(resource, radius, roundMode);
                            targetView.setBackground(roundedDrawable);
                        }
                    });
        }
    }

    /**
     * A ColorDrawable reports no intrinsic size, so drawableToBitmap paints it into a 2x2 bitmap
     * before it is wrapped.
     */
    @NonNull
    private static Drawable colorToRoundedDrawable(int color, int radius, int mode) {
        Drawable drawable = new ColorDrawable(color);
        Bitmap bitmap = drawableToBitmap(drawable);
        Drawable roundedDrawable = new com.obvinor.mimikkoui.note.widgets.RoundCornerDrawable(bitmap, radius, mode);

        return roundedDrawable;
    }


    @NonNull
    private static Drawable toRoundedDrawable(Drawable drawable, int radius, int mode) {
        Bitmap bitmap = drawableToBitmap(drawable);
        Drawable roundedDrawable = new com.obvinor.mimikkoui.note.widgets.RoundCornerDrawable(bitmap, radius, mode);

        return roundedDrawable;
    }

    /**
     * A BitmapDrawable hands back its own bitmap rather than a copy. Any other drawable is painted
     * at its intrinsic size, or 2x2 when either side is not positive. Opaque drawables use
     * RGB_565, and ARGB_8888 is used when alpha is needed.
     */
    @NonNull
    private static Bitmap drawableToBitmap(Drawable drawable) {
        final Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // We ran out of options, create a new bitmap.
        if (drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        } else {
            bitmap = Bitmap.createBitmap(2, 2,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Returns 0 for null, empty or non-numeric input and prints the stack trace; for example, "3"
     * gives 3 and "x" gives 0.
     */
    public static int parseIntOrZero(String idString) {
        int id;
        try {
            id = Integer.parseInt(idString);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            id = 0;
        }
        return id;
    }

    /**
     * Reads and parses the raw JSON array on every call, with no caching.
     */
    public static List<NoteModel> loadPresetNotes(Context context) {
        List<NoteModel> notes = null;
        InputStream is = context.getResources().openRawResource(R.raw.preset_parent_notes);
        InputStreamReader isr = new InputStreamReader(is);
        Gson gson = new Gson();
        notes = gson.fromJson(isr, new TypeToken<List<NoteModel>>() {
        }.getType());
        return notes;
    }

    /**
     * Reparses the preset list each time and returns the first note with a matching id, or null if
     * none matches.
     */
    public static NoteModel findPresetNote(Context context, long id) {
        List<NoteModel> presetNotes = loadPresetNotes(context);
        for(NoteModel model : presetNotes){
            if(model.id == id){
                return model;
            }
        }
        return null;
    }

    public static boolean nonNull(Object obj){
        return obj != null;
    }
}
