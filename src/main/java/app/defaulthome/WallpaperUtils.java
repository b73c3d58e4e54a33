/*
 * Keeps wallpaper choices in the wallpaper SharedPreferences and applies them through
 * WallpaperManager. Weekly mode stores seven paths under weekly_0 to weekly_6 and, on a background
 * thread, sets today's path unless it is already current_weekly_wallpaper. Random mode stores up
 * to seven paths under random_0 to random_6, and checkRandomWallpaper rotates to the next existing
 * file on an io thread. Both modes go through setCurrentWallpaper, which records the path only
 * when the stream was set. The same preferences also hold up to eight search history entries.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;

/**
 * Weekly wallpaper and random wallpaper manager
 */
public class WallpaperUtils {

    private static final String TAG = "WallpaperUtils";

    public static final int WEEK_DAYS = 7;
    public static final int RANDOM_COUNT = WEEK_DAYS;

    private static final String JPEG_EXT = ".jpeg";
    private static final String TMP_EXT = ".tmp";

    /**
     * Random wallpapers are offered only above KitKat; checkRandomWallpaper and
     * isRandomWallpaperEnabled both check this flag.
     */
    public static boolean sdkSupported = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    private static boolean randomChanging = false;

    /**
     * Schedule weekly wallpaper Execute in background thread
     */
    public static void scheduleWeeklyWallpaper(final Context context) {
        Utils.execute(() -> {
            updateWeeklyWallpaper(context);
        });
    }

    private static void updateWeeklyWallpaper(Context context) {
        // When migrateWeeklyWallpapers returns true, this run applies nothing.
        if (WallpaperMigration.migrateWeeklyWallpapers(context)) {
            return;
        }

        try {
            if (!isWeeklyWallpaperEnabled(context)) {
                return;
            }
            String current = getPreferences(context).getString("current_weekly_wallpaper", "");
            String wallpaper = getWeeklyWallpaper(context, getDay());
            // An empty or missing entry for today leaves the wallpaper as it is, and an unchanged
            // path is not set again. Repeated runs on the same day therefore only read
            // preferences.
            if (!TextUtils.isEmpty(wallpaper) && !current.equals(wallpaper)) {
                setCurrentWallpaper(context, wallpaper, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * All wallpaper paths, flags, indexes and search history share the preferences returned here.
     */
    public static final SharedPreferences getPreferences(@NonNull Context context) {
        return SharedPrefsUtils.getWallpaperPrefs(context);
    }


    @SuppressLint("CheckResult")
    public static void checkRandomWallpaper(Context context) {

        if (!sdkSupported) {
            return;
        }

        // The rx chain holds the application context, not the caller's.
        Context appContext = context.getApplicationContext();
        boolean isOn = isRandomWallpaperEnabled(appContext);
        Logger.d(TAG, "checkRandomWallpaper isOn=" + isOn);
        // 未显式开启不会设置壁纸
        if (!isOn) {
            return;
        }

        if (randomChanging) {
            Logger.d(TAG, "last wallpaper changing, return");
            return;
        }

        // The just value is only a trigger. The io thread picks and sets the wallpaper, and the
        // filter drops an empty pick, in which case only the completion runs. Logging happens back
        // on the main thread. CheckResult is suppressed because the returned Disposable is
        // dropped.
        Observable.just("").subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(path -> loadRandomWallpaper(appContext, path))
                .filter(path -> isValidPath(path))
                .map(path -> applyRandomWallpaper(appContext, path))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> logRandomResult(result), Throwable::printStackTrace, () -> onRandomWallpaperEnd());

    }

    /**
     * The incoming value is the placeholder from just and is ignored.
     */
    private static String loadRandomWallpaper(Context appContext, String path) throws Exception {
        return pickRandomWallpaper(appContext);
    }

    private static boolean isValidPath(String path) throws Exception {
        return !TextUtils.isEmpty(path);
    }

    private static Boolean applyRandomWallpaper(Context appContext, String path) throws Exception {
        return setCurrentWallpaper(appContext, path, true);
    }

    private static void logRandomResult(Boolean result) throws Exception {
        Logger.d(TAG, "checkRandomWallpaper result=" + result);
    }

    private static void onRandomWallpaperEnd() throws Exception {
        Logger.d(TAG, "checkRandomWallpaper end ");
        // Runs on completion, including when the filter dropped the pick; it is not reached when
        // the chain errors.
        randomChanging = false;
    }


    //region 静态缓存保存
    public static void setWeeklyWallpaperEnabled(final Context context, boolean isOn) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("weekly_wallpaper_state", isOn);
        editor.apply();
        // Enabling applies today's wallpaper at once; disabling only stores the flag.
        if (isOn) {
            scheduleWeeklyWallpaper(context);
        }

    }

    public static void setRandomWallpaperEnabled(Context context, boolean isOn) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean("random_wallpaper_state", isOn);
        editor.apply();
        // Enabling rotates to the next random wallpaper at once; disabling only stores the flag.
        if (isOn) {
            checkRandomWallpaper(context);
        }
    }


    public static int getDay() {
        final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 2 maps Monday to 0 and
        // Saturday to 5. Sunday gives -1 and becomes 6 below. The day is taken in the
        // Asia/Shanghai zone, not the device's zone.
        int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;

        if (day < 0) {
            day = 6;
        }

        return day;
    }

    public static boolean isWeeklyWallpaperEnabled(Context context) {
        return getPreferences(context).getBoolean("weekly_wallpaper_state", false);
    }

    public static boolean isRandomWallpaperEnabled(Context context) {
        if (!sdkSupported) {
            return false;
        }
        return getPreferences(context).getBoolean("random_wallpaper_state", false);
    }


    public static void saveWeeklyWallpaper(Context context, int day, String wallpaper) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        // day should be 0 to 6 to match getDay and getWeeklyWallpapers; other values are stored,
        // but those two never read them back.
        editor.putString("weekly_" + day, wallpaper);
        editor.apply();
    }

    /**
     * index should be 0 to 6, the range that getRandomWallpapers and pickRandomWallpaper read.
     */
    public static void saveRandomWallpaper(Context context, int index, String wallpaper) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString("random_" + index, wallpaper);
        editor.apply();
    }

    public static void removeWeeklyWallpaper(Context context, int day) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("weekly_" + day);
        editor.apply();
    }

    /**
     * 根据用户设置永久删除指定随机壁纸
     */
    public static void removeRandomWallpaper(Context context, int index) {
        final SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.remove("random_" + index);
        editor.apply();
    }

    public static List<String> getWeeklyWallpapers(Context context) {
        SharedPreferences preferences = getPreferences(context);
        List<String> wallpapers = new ArrayList<>();
        for (int i = 0; i < WEEK_DAYS; i++) {
            // A missing day becomes "", so the list always has seven entries, indexed the way
            // getDay counts.
            wallpapers.add(preferences.getString("weekly_" + i, ""));
        }

        return wallpapers;
    }

    public static boolean containsWallpaper(Context context, String key) {
        Map<String, ?> allWallpaper = getPreferences(context).getAll();
        for (String wallpaper : allWallpaper.keySet()) {
            // The current path is skipped, so being current alone does not count as stored. Every
            // other value, including flags, the index and search history, is compared with key by
            // equals.
            if ("current_weekly_wallpaper".equals(wallpaper)) {
                continue;
            }

            if (allWallpaper.get(wallpaper).equals(key)) {
                return true;
            }
        }

        return false;
    }

    public static List<String> getRandomWallpapers(Context context) {
        SharedPreferences preferences = getPreferences(context);
        List<String> wallpapers = new ArrayList<>();
        for (int i = 0; i < RANDOM_COUNT; i++) {
            wallpapers.add(preferences.getString("random_" + i, ""));
        }
        return wallpapers;
    }

    public static void addSearchHistory(Context ctx, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        SharedPreferences preferences = getPreferences(ctx);
        SharedPreferences.Editor editor = preferences.edit();
        Queue<String> queue = new ArrayDeque<>();


        //first put previous searched before this search in queue
        for (int i = 0; i < 8; i++) {
            String item = preferences.getString("search_history_" + i, null);
            if (!TextUtils.isEmpty(item)) {
                queue.add(item);
            }
        }

        // A repeated search is moved to the newest end instead of being stored twice.
        if (queue.contains(name)) {
            queue.remove(name);
        }

        // At eight entries the oldest one, at the head, is dropped first, so at most eight are
        // kept. E.g. history a to h plus i stores b to h, then i, in slots 0 to 7.
        if (queue.size() == 8) {
            queue.remove();
            queue.add(name);
        } else {
            queue.add(name);
        }

        //editor put queue last record
        int queueSize = queue.size();
        if (queueSize == 0) {
            editor.putString("search_history_0", name);
        } else {
            for (int i = 0; i < queueSize; i++) {
                // Slots are written from 0 upward, oldest first, so the newest search lands in the
                // highest slot used.
                editor.putString("search_history_" + i, queue.remove());
            }
        }

        editor.apply();
    }

    public static List<String> getSearchHistory(Context ctx) {
        List<String> result = new ArrayList<>();
        SharedPreferences preferences = getPreferences(ctx);
        // Reads from slot 7 down so the newest search comes first; empty slots are skipped.
        for (int i = 7; i > -1; i--) {
            String search = preferences.getString("search_history_" + i, null);
            if (!TextUtils.isEmpty(search)) {
                result.add(search);
            }
        }
        return result;
    }

    // endregion

    private static String getWeeklyWallpaper(Context context, int day) {
        return getPreferences(context).getString("weekly_" + day, null);
    }

    @NonNull
    private static String pickRandomWallpaper(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Starts one past the last used index, which is -1 when none is stored, so the first pick
        // is slot 0; e.g. a last index of 6 wraps to 0.
        int index = (preferences.getInt("key_current_random_wallpaper_index", -1) + 1) % RANDOM_COUNT;
        //尝试随机6次，从list里取一个实际存在的path
        for (int i = 0; i < RANDOM_COUNT - 1; i++) {
            // Six tries cover every slot except the last used one, so a single valid wallpaper is
            // not picked again. E.g. a start of 3 checks 3, 4, 5, 6, 0 and 1, and skips 2.
            String path = preferences.getString("random_" + index, "");
            if (!TextUtils.isEmpty(path) && FileUtil.isFileExists(path)) {
                // The index is stored only on success, so the next call continues after this slot.
                preferences.edit().putInt("key_current_random_wallpaper_index", index).apply();
                Logger.d(TAG, "getRandomWallpaperUri path=" + path);
                return path;
            }

            index = (index + 1) % RANDOM_COUNT;
        }
        // When none of the tried slots holds an existing file the result is "", which
        // checkRandomWallpaper filters out.
        return "";
    }

    public static String getWallpaperPath(String md5) {
        // Wallpapers live under sampleapp/wallpapers on external storage, named by the given md5
        // with a .jpeg extension.
        File rootDir = new File(Environment.getExternalStorageDirectory(),
                "sampleapp/wallpapers");
        String filePath = md5 + JPEG_EXT;

        return rootDir.getAbsolutePath() + "/" + filePath;
    }

    private static String getTempWallpaperPath(String md5) {
        File rootDir = new File(Environment.getExternalStorageDirectory(),
                "sampleapp/wallpapers");
        // Same folder and md5 name as getWallpaperPath, but with the .tmp extension.
        String filePath = md5 + TMP_EXT;

        return rootDir.getAbsolutePath() + "/" + filePath;

    }

    public static boolean setCurrentWallpaper(Context context, String wallpaperPath, boolean apply)
            throws IOException {
        // A missing file returns false before WallpaperManager is touched.
        if (!FileUtil.isFileExists(wallpaperPath)) {
            return false;
        }


        boolean isSuccess = setWallpaperByStream(context, wallpaperPath);
        if (isSuccess) {
            final SharedPreferences.Editor editor = getPreferences(context).edit();
            editor.putString("current_weekly_wallpaper", wallpaperPath);
            // current_weekly_wallpaper records the path whichever mode set it, so the weekly check
            // also treats a random pick as current. The apply argument is stored as
            // current_wallpaper_is_special.
            editor.putBoolean("current_wallpaper_is_special", apply);
            editor.apply();
        }

        return isSuccess;
    }


    /**
     * 设置原壁纸
     *
     * @param filePath file path
     * @return return if set wallpaper success
     */
    private static boolean setWallpaperByStream(Context context, String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        TraceUtil.begin("WallpaperUtilssetWallpaperByStream");

        final int width = ScreenUtils.getScreenWidth(context);
        final int height = ScreenUtils.getScreenHeight(context);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        // Suggests the screen size as the wallpaper size before it is set.
        wallpaperManager.suggestDesiredDimensions(width, height);

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            // From Android N, setStream with FLAG_SYSTEM sets only the home-screen wallpaper, with
            // no crop hint and allowBackup true; earlier versions have only the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                wallpaperManager.setStream(fis, null, true, WallpaperManager.FLAG_SYSTEM);

            } else {
                wallpaperManager.setStream(fis);
            }
        } catch (Exception e) {
            // Any failure while opening or setting the stream is logged and returns false; the
            // finally block closes the stream in every case.
            Logger.e(TAG, "setWallpaperByStream", e);
            return false;
        } finally {
            Utils.closeQuietly(fis);
        }

        // the trace is only closed when the wallpaper was set
        TraceUtil.end("WallpaperUtilssetWallpaperByStream");
        return true;
    }

    /**
     * The system wallpaper, or null when it cannot be read (no wallpaper or no permission). When
     * the manager has no drawable, the home-screen wallpaper file is decoded instead.
     */
    public static Drawable getWallpaper(Context context) {
        WallpaperManager manager = WallpaperManager.getInstance(context);
        try {
            Drawable drawable = manager.getDrawable();
            if (drawable != null) {
                return drawable;
            }
            // getWallpaperFile exists from API 24; a failure here, including a missing permission,
            // lands in the catch below.
            ParcelFileDescriptor file = manager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
            if (file == null) {
                return null;
            }
            // AutoCloseInputStream also closes the descriptor when the finally block closes the
            // stream.
            InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(file);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                Utils.closeQuietly(in);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getWallpaper", e);
            return null;
        }
    }

    /**
     * The drawable's own bitmap when it has one (which may be shared and recycled), else a copy.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return Utils.drawableToBitmap(drawable);
    }
}
