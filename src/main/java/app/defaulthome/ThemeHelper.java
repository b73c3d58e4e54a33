/*
 * Single entry point for skin features: it sets up SkinEngine and passes every SkinProvider call
 * to SkinDataStore and every SkinLoader call to SkinLoadHelper. Beyond forwarding, it adds
 * overloads without callbacks, a fallback for the picture path and a lookup of the registered
 * SkinViewInflater. init is where the saved skin is loaded and a custom skin's image is first
 * preloaded.
 */
package app.defaulthome;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.obvinor.common.bean.SkinInfo;

public class ThemeHelper implements SkinLoader, SkinProvider {

    private static final String TAG = "SkinManager";

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ThemeHelper instance;


    private SkinDataStore skinStore;
    private SkinLoadHelper skinLoader;

    public static ThemeHelper getInstance() {
        if (instance == null) {
            synchronized (ThemeHelper.class) {
                if (instance == null) {
                    instance = new ThemeHelper();
                }
            }
        }
        return instance;
    }

    private ThemeHelper() {
        // SkinDataStore is created first and reads the skin info. SkinLoadHelper then picks up the
        // same store and sync singletons.
        skinStore = SkinDataStore.getInstance();
        skinLoader = SkinLoadHelper.getInstance();
    }

    public void init(Application application) {
        // Logs the colour as hex, so 0xFF112233 prints as ff112233. It is logged again after
        // setup, so any change made during init shows.
        Logger.d(TAG, "init color" + "=#" + Integer.toHexString(getSkinColor()));
        // All strategy, inflater and flag settings are applied before loadSavedSkin, so the saved
        // skin loads with them in place.
        SkinEngine.init(application)
                .addStrategy(new CustomSkinStrategy()) // 定制插彩策略
                .addInflater(new MaterialViewInflater())
                .addInflater(new ConstraintViewInflater())
                .addInflater(new skin.support.app.b())
                .addInflater(new SkinViewInflater())
                .setStatusBarColorEnabled(false)
                .setWindowBackgroundEnabled(false)
                .setAllActivityEnabled(false)
                .loadSavedSkin();

        // Preloads without a callback. For a non-custom skin or an empty url it does nothing;
        // otherwise the decoded bitmap is stored later on the main thread.
        refreshSkinData(application);
        Logger.d(TAG, " skin " + SkinPreferences.getInstance().getSkinName() + " strategy "
                + SkinPreferences.getInstance().getSkinStrategy());
        Logger.d(TAG, "init color" + "=#" + Integer.toHexString(getSkinColor()));
    }

    public void addSkinListener(SkinChangeListener listener){
        skinStore.addSkinListener(listener);
    }

    public void removeSkinListener(SkinChangeListener listener){
        skinStore.removeSkinListener(listener);
    }

    @Override
    public Bitmap getSkinBitmap() {
        return skinStore.getSkinBitmap();
    }

    @Override
    public void setSkinBitmap(Bitmap bitmap) {
        skinStore.setSkinBitmap(bitmap);
    }

    @Override
    public String getDefaultSkinPicturePath() {
        return skinStore.getDefaultSkinPicturePath();
    }

    @Override
    public String getSkinPicturePath(Context context) {
        return skinStore.getSkinPicturePath(context);
    }

    @Override
    public int getSkinAlpha() {
        return skinStore.getSkinAlpha();
    }

    @Override
    public int getSkinFuzzy() {
        return skinStore.getSkinFuzzy();
    }

    @Override
    public int getSkinColor() {
        return skinStore.getSkinColor();
    }

    /**
     * True when no skin colour is set, so a switch's unchecked state keeps its own colours.
     */
    public boolean isUncheckedTintDisabled() {
        // For non-custom skins, getSkinColor parses a fixed #RRGGBB colour with full alpha, so
        // this is true only for a custom skin whose stored theme colour is 0.
        return getSkinColor() == 0;
    }

    @Override
    public int getSkinType() {
        return skinStore.getSkinType();
    }

    @Override
    public String getSkinImgUrl() {
        return skinStore.getSkinImgUrl();
    }

    @Override
    public boolean isCustomSkin() {
        return skinStore.isCustomSkin();
    }

    @Override
    public SkinInfo getSkinInfo() {
        return skinStore.getSkinInfo();
    }

    @Override
    public void refreshSkinInfo() {
        skinStore.refreshSkinInfo();
    }

    @Override
    public void setSkinInfo(SkinInfo skinInfo) {
        skinStore.setSkinInfo(skinInfo);
    }

    @Override
    public boolean isSkinReady() {
        return skinStore.isSkinReady();
    }

    @Override
    public boolean saveSkinInfo(int color, int fuzzy, int alpha, int skinType, String skinUrl) {
        return skinStore.saveSkinInfo(color, fuzzy, alpha, skinType, skinUrl);
    }

    public void refreshSkinData(Context context) {
        // With a null callback, the only effect when the preload finishes is that the stored skin
        // bitmap is updated.
        skinStore.preloadSkinImage(context, null);
    }

    @Override
    public void preloadSkinImage(Context context, SkinImageCallback callback) {
        skinStore.preloadSkinImage(context, callback);
    }

    @Override
    public Bitmap loadBitmap(Context context, String url) {
        return skinStore.loadBitmap(context, url);
    }

    @Override
    public Bitmap blurSkinBitmap(Context context, Bitmap bitmap) {
        return skinStore.blurSkinBitmap(context, bitmap);
    }

    @Override
    public Bitmap applyAlphaBitmap(Context context, final int inputAlpha, Bitmap origin) {
        return skinStore.applyAlphaBitmap(context, inputAlpha, origin);
    }

    @Override
    public boolean saveSkinPicture(Context context, Bitmap bitmap) {
        return skinStore.saveSkinPicture(context, bitmap);
    }

    @Override
    public int getSkinColorOffset() {
        return skinStore.getSkinColorOffset();
    }

    @Override
    public boolean hasLocalSkinData(Context context) {
        return skinStore.hasLocalSkinData(context);
    }

    @Override
    public void applySkin(Context context) {
        skinLoader.applySkin(context);
    }

    @Override
    public void loadSkin(Context context, String skinName, SkinLoadCallback callback) {
        skinLoader.loadSkin(context, skinName, callback);
    }

    @Override
    public void loadCustomSkin(Context context, String skinName, SkinLoadCallback callback) {
        skinLoader.loadCustomSkin(context, skinName, callback);
    }

    @Override
    public void loadLocalSkin(Context context, String skinName, SkinLoadCallback callback) {
        skinLoader.loadLocalSkin(context, skinName, callback);
    }

    public void loadCustomSkinInfo(Context context, int color, int alpha, int fuzzy, String imgUrl) {
        // Same as the callback form but with a null callback, so the outcome is not reported.
        loadCustomSkinInfo(context, color, alpha, fuzzy, imgUrl, null);
    }

    @Override
    public void loadCustomSkinInfo(Context context, int color, int alpha, int fuzzy, String imgUrl,
                                   SkinLoadCallback callback) {
        skinLoader.loadCustomSkinInfo(context, color, alpha, fuzzy, imgUrl, callback);
    }

    @Override
    public void loadCustomSkinBitmap(Context context, int color, int alpha, int fuzzy, String imgUrl, Bitmap bitmap,
                                     SkinLoadCallback callback) {
        skinLoader.loadCustomSkinBitmap(context, color, alpha, fuzzy, imgUrl, bitmap, callback);
    }

    /**
     * 本地皮肤图片存在时返回其路径，否则返回默认路径
     */
    public String getAvailableSkinPicturePath(Context context) {
        // Prefers the per-app picture, and falls back to the default path without checking that a
        // file exists there.
        if (FileUtil.isFileExists(getSkinPicturePath(context))) {
            return getSkinPicturePath(context);
        }
        return getDefaultSkinPicturePath();
    }

    public skin.support.app.e findSkinInterceptor() {
        skin.support.app.e interceptor = null;
        for (skin.support.app.e inflater : SkinEngine.getInstance().getInflaters()) {
            // Class names are compared for exact equality, so a subclass of SkinViewInflater does
            // not match. The first match wins, and null is returned when none is registered.
            if (inflater.getClass().getName().equals(SkinViewInflater.class.getName())) {
                interceptor = inflater;
                break;
            }
        }
        return interceptor;
    }
}
