/*
 * Receives the decoded skin bitmap, or an error message when decoding fails.
 */
package app.defaulthome;

import android.graphics.Bitmap;

public interface SkinImageCallback {
    void onBitmapLoaded(Bitmap skinBitmap);

    void onBitmapError(String error);
}
