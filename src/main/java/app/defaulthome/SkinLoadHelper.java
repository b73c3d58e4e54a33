/*
 * Drives skin switching: it loads skins through SkinEngine with a strategy number, stores custom
 * colour, alpha, blur and image values through SkinDataStore, and pushes them on through
 * SkinSyncHelper. Every load failure, including a success with no local skin data, ends in
 * applySkin and then the caller's onFailure. Custom skins save their info first and then load the
 * local skin named "custom".
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public class SkinLoadHelper implements SkinLoader {

    private static final String TAG = "SkinLoadHelper";

    private static SkinLoadHelper instance;

    /**
     * These are static but assigned in the private constructor, so they hold values only after
     * getInstance has run once.
     */
    private static SkinDataStore skinStore;

    private static SkinSyncHelper syncHelper;

    private SkinLoadHelper() {
        skinStore = SkinDataStore.getInstance();
        syncHelper = SkinSyncHelper.getInstance();
    }

    public static SkinLoadHelper getInstance() {
        if (instance == null) {
            synchronized (SkinLoadHelper.class) {
                if (instance == null) {
                    instance = new SkinLoadHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public void applySkin(Context context) {
        // A non-custom skin goes straight back to the default theme. A custom skin is synced and
        // the default theme restored only when isSkinReady, which re-saves the info as type 3,
        // succeeds; otherwise nothing happens.
        if (!skinStore.isCustomSkin()) {
            SkinEngine.getInstance().restoreDefaultTheme();
            return;
        }

        if (skinStore.isSkinReady()) {
            syncHelper.syncSkinData(context);
            SkinEngine.getInstance().restoreDefaultTheme();
        }
    }

    @Override
    public void loadSkin(Context context, String skinName, SkinLoadCallback callback) {
        // Strategy numbers passed to SkinEngine are 0 here, 2 for loadCustomSkin and 100 for
        // loadLocalSkin.
        loadSkinByType(context, skinName, 0, callback);
    }

    @Override
    public void loadCustomSkin(Context context, String skinName, SkinLoadCallback callback) {
        loadSkinByType(context, skinName, 2, callback);
    }

    @Override
    public void loadLocalSkin(Context context, String skinName, SkinLoadCallback callback) {
        loadSkinByType(context, skinName, 100, callback);
    }

    @Override
    public void loadCustomSkinInfo(final Context context, int color, int alpha, int fuzzy, String imgUrl,
                            final SkinLoadCallback callback) {
        // Type 5 marks the info as custom. If the save fails, nothing is loaded and the callback
        // hears of the failure.
        if (skinStore.saveSkinInfo(color, fuzzy, alpha, 5, imgUrl)) {
            // With an empty imgUrl, preloadSkinImage returns without calling back, so neither
            // method below runs and callback is not told.
            skinStore.preloadSkinImage(context, new SkinImageCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    // The sync runs before the local load starts, so the bound service gets the
                    // new values even if that load later fails.
                    syncHelper.syncSkinData(context);
                    loadLocalSkin(context, "custom", callback);
                }

                @Override
                public void onBitmapError(String error) {
                    // A failed image decode falls back through applySkin, and the load callback
                    // hears of the failure.
                    applySkin(context);
                    if (callback != null) {
                        callback.onFailure(error);
                    }
                }
            });
        } else if (callback != null) {
            callback.onFailure("skin info not saved");
        }
    }

    @Override
    public void loadCustomSkinBitmap(Context context, int color, int alpha, int fuzzy, String imgUrl, Bitmap bitmap,
                                     SkinLoadCallback callback) {
        if (skinStore.saveSkinInfo(color, fuzzy, alpha, 5, imgUrl)) {
            // The given bitmap is shaded with alpha plus 51 but not blurred, unlike the preload
            // path, and it is stored before syncing.
            Bitmap alphaBitmap = skinStore.applyAlphaBitmap(context, alpha, bitmap);
            skinStore.setSkinBitmap(alphaBitmap);

            syncHelper.syncSkinData(context);
            loadLocalSkin(context, "custom", callback);
        } else if (callback != null) {
            callback.onFailure("skin info not saved");
        }
    }


    /**
     * 根据类型使用Skin加载插件
     *
     * @param path     path
     * @param strategy strategy
     */
    private void loadSkinByType(Context context, String path, int strategy, SkinLoadCallback callback) {
        // loadSkin returns an object whose class goes to configureExecutor. The listener below
        // maps engine events onto callback.
        Class<?> clazz = SkinEngine.getInstance().loadSkin(
                path, new SkinEngine.SkinLoaderListener() {
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // The engine's success counts only when hasLocalSkinData holds, meaning a
                        // non-empty saved skin name with strategy 100; otherwise it is turned into
                        // a failure.
                        boolean hasSkin = skinStore.hasLocalSkinData(context);
                        Logger.d(TAG, " it is success " + hasSkin);
                        if (!hasSkin) {
                            onFailed("未找到本地数据");
                            return;
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        Logger.d(TAG, " on skin failed " + errMsg);
                        // applySkin runs before the callback, so the fallback theme is already in
                        // place when onFailure is heard.
                        applySkin(context);
                        if (callback != null) {
                            callback.onFailure(errMsg);
                        }
                    }
                }, strategy).getClass();
        configureExecutor(clazz);
    }


    /**
     * Lets the loader task's thread pool drop the oldest queued task when full
     * and sets it as the task class's default executor.
     *
     * @param clazz class of the running load task
     */
    private void configureExecutor(Class<?> clazz) {
        try {
            // getField and getMethod see only public members, inherited ones included. The
            // rejection policy is set only when the field holds a ThreadPoolExecutor. A missing
            // field or method is caught and printed here, and a policy change already made stays.
            Field pool = clazz.getField("THREAD_POOL_EXECUTOR");
            Object obj = pool.get(null);
            if (obj instanceof ThreadPoolExecutor) {
                final ThreadPoolExecutor executor = (ThreadPoolExecutor) obj;
                executor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy());
            }
            Method mtd = clazz.getMethod("setDefaultExecutor", Executor.class);
            // For a static method the receiver is ignored, so passing the class works; obj is
            // passed whatever its type.
            mtd.invoke(clazz, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
