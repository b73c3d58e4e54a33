/*
 * Holds the current skin info, read through LocalResolver, and the processed skin bitmap; it turns
 * a custom skin's image into a blurred, shaded bitmap. New info is saved through LocalResolver,
 * and then refreshSkinInfo re-reads it and notifies each registered SkinChangeListener.
 * preloadSkinImage loads and processes the image on an IO thread and delivers it on the main
 * thread, where it becomes the stored bitmap. Getters that read skinInfo depend on the refresh
 * done in the constructor.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.obvinor.common.LocalResolver;
import com.obvinor.common.bean.SkinInfo;
import com.obvinor.mimikkoui.ui_toolkit_library.image.ImageLoaderDelegate;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class SkinDataStore implements SkinProvider {

    private static final String TAG = SkinDataStore.class.getCanonicalName();

    private static SkinDataStore instance;

    /**
     * Set by a finished preload or by setSkinBitmap; null until then.
     */
    private Bitmap skinBitmap;

    private SkinInfo skinInfo = null;

    /**
     * Created on the first addSkinListener call. Copy-on-write lets refreshSkinInfo iterate while
     * listeners add or remove themselves.
     */
    private CopyOnWriteArrayList<SkinChangeListener> skinListeners = null;

    private SkinDataStore() {
        // Runs before any listener can be added, so this first refresh notifies nobody.
        refreshSkinInfo();
    }

    public static SkinDataStore getInstance() {
        if (instance == null) {
            synchronized (SkinDataStore.class) {
                if (instance == null) {
                    instance = new SkinDataStore();
                }
            }
        }
        return instance;
    }

    @Override
    public Bitmap getSkinBitmap() {
        return skinBitmap;
    }

    @Override
    public void setSkinBitmap(Bitmap bitmap) {
        skinBitmap = bitmap;
    }

    @Override
    public String getDefaultSkinPicturePath() {
        return FileUtil.joinPath(FileUtil.getStorageRootPath(), "obvinor/skin", "skin_picture.webp");
    }

    @Override
    public String getSkinPicturePath(Context context) {
        return new File(getSkinDir(context), "skin_picture.webp").getAbsolutePath();
    }

    @Override
    public int getSkinAlpha() {
        return skinInfo.getSkinAlpha();
    }

    @Override
    public int getSkinFuzzy() {
        return skinInfo.getSkinFuzzy();
    }

    @Override
    public int getSkinColor() {
        // Only a custom skin, type 5, uses its stored theme colour; every other type gets the same
        // fixed colour.
        return isCustomSkin() ? skinInfo.getSkinThemeColor() : Color.parseColor("#f7657c");
    }

    @Override
    public int getSkinType() {
        return skinInfo.getSkinType();
    }

    @Override
    public String getSkinImgUrl() {
        return skinInfo.getSkinImgUrl();
    }

    @Override
    public boolean isCustomSkin() {
        // Type 5 is the value that loadCustomSkinInfo and loadCustomSkinBitmap save.
        return getSkinType() == 5;
    }

    @Override
    public SkinInfo getSkinInfo() {
        return skinInfo;
    }

    @Override
    public void refreshSkinInfo() {
        TraceUtil.begin("getSkinInfo");
        skinInfo = LocalResolver.getSkinInfo();
        TraceUtil.end("getSkinInfo");
        LogUtil.d(TAG, "updataSkinAttrs...");
        if (skinListeners != null) {
            for (SkinChangeListener listener : skinListeners) {
                listener.onSkinChanged();
            }
        }
    }

    @Override
    public void setSkinInfo(SkinInfo skinInfo) {
        this.skinInfo = skinInfo;
    }

    @Override
    public boolean isSkinReady() {
        // Re-saves the current colour, blur, alpha and url with type 3 and returns whether that
        // save succeeded. On success the info is refreshed and listeners are notified.
        return saveSkinInfo(getSkinColor(), getSkinFuzzy(), getSkinAlpha(),
                3, getSkinImgUrl());
    }

    @Override
    public boolean saveSkinInfo(int color, int fuzzy, int alpha, int skinType, String skinUrl) {
        // refreshSkinInfo runs only after LocalResolver accepts the save, so a failed save leaves
        // the held info untouched and listeners un-notified.
        if (LocalResolver.saveSkinInfo(color, fuzzy, alpha, skinType, skinUrl)) {
            refreshSkinInfo();
            return true;
        }
        return false;
    }

    @Override
    public void preloadSkinImage(Context context, SkinImageCallback callback) {
        // Only a custom skin with a non-empty image url is loaded; in every other case this
        // returns without calling the callback.
        if (!isCustomSkin()) {
            return;
        }
        String skinUrl = getSkinImgUrl();
        if (TextUtils.isEmpty(skinUrl)) {
            Log.e(TAG, "in preloadSkinImageByCustom skinUrl is empty.");
            return;
        }
        // RxJava 2 rejects a null item from map, so a null bitmap from decodeSkinBitmap reaches
        // onSkinBitmapError rather than onSkinBitmapLoaded.
        Observable.just(skinUrl)
                .map(url -> {
                    // 高斯模糊和加蒙层
                    return decodeSkinBitmap(context, url);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> onSkinBitmapLoaded(callback, bitmap),
                        error -> onSkinBitmapError(callback, error));
    }

    private Bitmap decodeSkinBitmap(Context context, String skinUrl) throws Exception {
        // 获取图片
        Bitmap origin = loadBitmap(context, skinUrl);
        // 高斯模糊和加蒙层
        return blurSkinBitmap(context, origin);
    }

    private void onSkinBitmapLoaded(SkinImageCallback callback, Bitmap bitmap) throws Exception {
        // The bitmap is stored before the callback check, so a preload with a null callback, as
        // refreshSkinData issues, still updates it.
        this.skinBitmap = bitmap;
        if (callback != null && skinBitmap != null) {
            callback.onBitmapLoaded(bitmap);
        }
    }

    private static void onSkinBitmapError(SkinImageCallback callback, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onBitmapError(throwable.getLocalizedMessage());
        }
        throwable.printStackTrace();
        Log.e(TAG, "in preloadSkinImageByCustom RxJava error." + throwable.getMessage());
    }

    @Override
    public Bitmap loadBitmap(Context context, String url) {
        return ImageLoaderDelegate.getInstance().getBitmap(context, url);
    }

    @Override
    public Bitmap blurSkinBitmap(Context context, Bitmap origin) {
        if (origin == null) {
            return null;
        }
        // The shade alpha is the stored alpha plus 51, and the blur radius is a tenth of the fuzz
        // value, truncated. Alpha 100 and fuzz 75 give 151 and 7.
        int afterBlurAlpha = getSkinAlpha() + 51;
        final int radius = (int) (getSkinFuzzy() * 0.1F);
        Bitmap blurBitmap = BlurUtil.blur(context, origin, radius,
                SkinScaleUtil.getBandScale(radius));
        return drawOverlay(context, afterBlurAlpha, blurBitmap);
    }

    @Override
    public Bitmap applyAlphaBitmap(Context context, int inputAlpha, Bitmap origin) {
        int afterApplyAlpha = inputAlpha + 51;
        return drawOverlay(context, afterApplyAlpha, origin);
    }

    @Override
    public boolean saveSkinPicture(Context context, Bitmap bitmap) {
        // Both old copies are deleted only when the per-app copy exists; a copy at the default
        // path alone is left in place. The new bitmap is then written to the per-app skin folder.
        if (FileUtil.isFileExists(getSkinPicturePath(context))) {
            FileUtil.deleteFile(getSkinPicturePath(context));
            if (FileUtil.isFileExists(getDefaultSkinPicturePath())) {
                FileUtil.deleteFile(getDefaultSkinPicturePath());
            }
        }
        return FileUtil.saveBitmap(getSkinDir(context), bitmap, "skin_picture.webp");
    }

    @Override
    public int getSkinColorOffset() {
        final String coloeValue = "141e00";
        Integer componentColor = Integer.valueOf(coloeValue, 16);
        // Subtracts a fixed colour constant, parsed from hex, from the skin colour as plain int
        // arithmetic, so one channel can borrow from the next.
        return getSkinColor() - componentColor;
    }

    @Override
    public boolean hasLocalSkinData(Context context) {
        // The context is unused. The result is true only when SkinPreferences has a non-empty skin
        // name and strategy 100, the strategy that loadLocalSkin passes.
        return !TextUtils.isEmpty(SkinPreferences.getInstance().getSkinName()) &&
                SkinPreferences.getInstance().getSkinStrategy() == 100;
    }

    private Bitmap drawOverlay(Context context, int alpha, Bitmap origin) {
        // Builds a new ARGB_8888 bitmap of origin's size: origin is drawn first, then a full-size
        // rectangle in the shade colour at the given alpha. Origin itself is left unchanged, and
        // alpha is not clamped here.
        Bitmap overlayBitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlayBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources()
                .getColor(R.color.skin_bg_shader_color));
        paint.setAlpha(alpha);
        canvas.drawBitmap(origin, 0, 0, null);
        canvas.drawRect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight(), paint);
        return overlayBitmap;
    }

    public static String getSkinDir(Context context) {
        // Skin folder under the app's files directory, where saveSkinPicture writes.
        return FileUtil.joinPath(FileUtil.getAppFilesPath(context), "skin");
    }


    public void addSkinListener(SkinChangeListener listener) {
        if (skinListeners == null) {
            skinListeners = new CopyOnWriteArrayList<>();
        }
        // A listener that is already present is skipped. A new one is called once right away, so
        // it picks up the current skin.
        if (!skinListeners.contains(listener)) {
            skinListeners.add(listener);
            listener.onSkinChanged();
        }
    }

    public void removeSkinListener(SkinChangeListener listener) {
        if (skinListeners != null) {
            skinListeners.remove(listener);
        }
    }
}
