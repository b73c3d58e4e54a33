package app.defaulthome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Crops a picture to an aspect ratio and size, as a screen without a window started for result
 * 200; the result's intent holds the cropped file's path, a failed crop answers with no data.
 */
public class ImageEditor extends Activity {

    public static final int REQUEST_CROP = 200;

    private static final String TAG = "ImageEditor";
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_SIZE = "size";
    private static final String EXTRA_PATH = "path";

    /**
     * aspectX and aspectY must be non-zero. The output is scaled to exactly outWidth x outHeight,
     * so unless that matches aspectX:aspectY the picture is stretched.
     */
    public static void crop(Activity activity, String path, int outWidth, int outHeight,
                            int aspectX, int aspectY) {
        activity.startActivityForResult(new Intent(activity, ImageEditor.class)
                .putExtra(EXTRA_SOURCE, path)
                .putExtra(EXTRA_SIZE, new int[]{outWidth, outHeight, aspectX, aspectY}), REQUEST_CROP);
    }

    /**
     * Call only on RESULT_OK: a failed crop delivers a null intent.
     */
    public static String getPathFromIntent(Intent data) {
        return data.getStringExtra(EXTRA_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] size = getIntent().getIntArrayExtra(EXTRA_SIZE);
        Bitmap source = null;
        // A missing source extra or an unreadable file is caught here and leaves source null.
        try (InputStream in = new FileInputStream(getIntent().getStringExtra(EXTRA_SOURCE))) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            LogUtil.e(TAG, "read", e);
        }
        if (source == null || size == null) {
            LogUtil.e(TAG, "cannot crop " + getIntent().getStringExtra(EXTRA_SOURCE));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // The largest centred part of the source with the wanted aspect ratio.
        int width = Math.min(source.getWidth(), source.getHeight() * size[2] / size[3]);
        // E.g. a 4000x3000 source at 1:1: width = min(4000, 3000) = 3000, height = min(3000, 3000)
        // = 3000, cut from x 500, y 0. The second min keeps the height inside the source when
        // integer division rounds.
        int height = Math.min(source.getHeight(), width * size[3] / size[2]);
        Bitmap part = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);
        Bitmap cropped = Bitmap.createScaledBitmap(part, size[0], size[1], true);
        // A new name per crop, so a cached decode of an earlier crop is never shown for this one.
        String path = FileUtil.saveBitmap(cropped, new File(getCacheDir(), "crop").getPath(),
                "crop_" + System.currentTimeMillis() + ".jpg", Bitmap.CompressFormat.JPEG);
        // A failed save cancels, so the caller never gets a path that was not written.
        setResult(path != null ? RESULT_OK : RESULT_CANCELED,
                path != null ? new Intent().putExtra(EXTRA_PATH, path) : null);
        finish();
    }
}
