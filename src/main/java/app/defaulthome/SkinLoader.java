/*
 * Contract for applying the saved skin and for loading skins, either by name or from custom
 * colour, alpha, blur and image values, with results reported through SkinLoadCallback.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;

public interface SkinLoader {

    void applySkin(Context context);

    void loadSkin(Context context, String skinPath, SkinLoadCallback callback);

    void loadCustomSkin(Context context, String skinPath, SkinLoadCallback callback);

    void loadLocalSkin(Context context, String localPath, SkinLoadCallback callback);

    /**
     * 采用自定义皮肤，如壁纸
     */
    void loadCustomSkinInfo(Context context, int themeColor, int alpha, int fuzzy, String imageUrl,
                            SkinLoadCallback callback);

    /**
     * Takes an already decoded bitmap, whereas loadCustomSkinInfo fetches the image from imageUrl.
     */
    void loadCustomSkinBitmap(Context context, int themeColor, int alpha, int fuzzy, String imageUrl, Bitmap bitmap,
                              SkinLoadCallback callback);
}
