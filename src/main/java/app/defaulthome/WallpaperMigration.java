/*
 * Moves data from older SharedPreferences files into the preferences from
 * WallpaperUtils.getPreferences, then deletes the old files. Weekly wallpaper entries are re-saved
 * as webp files and stored under weekly_ keys, together with the weekly on/off state. Search
 * history keys 0 to 7 become search_history_ keys. Each migration has a finished flag and a
 * running flag: once finished, a call returns false at once, and a call made while one runs
 * returns true.
 */
package app.defaulthome;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.Map;

public class WallpaperMigration {

    private static final String TAG = "UpdateSP";
    private static final String WEEKLY_WALLPAPER_STATE_KEY = "weekly_wallpaper_state";


    private static final String OLD_WALLPAPER_INFO_PREFS = "obvinor_wallpaper_info";
    private static final String OLD_WALLPAPER_PREFS = "obvinor_wallpaper";
    private static final String SEARCH_HISTORY_PREFS = "obvinor_wallpaper_search_history";

    /**
     * Static, so shared by every caller in the process; finished is set at the end of each run
     * whatever was copied, so each migration is tried once per process.
     */
    static boolean weeklyMigrationFinished;
    static boolean weeklyMigrationRunning;
    static boolean searchMigrationFinished;
    static boolean searchMigrationRunning;

    private static String sharedPrefsDir;

    public static boolean migrateWeeklyWallpapers(Context context) {
        if (weeklyMigrationFinished) {
            return false;
        }

        // true tells the caller a migration is in progress; every other path returns false.
        if (weeklyMigrationRunning) {
            return true;
        }

        Map<String, ?> OldInfoMap = null;


        SharedPreferences oldWallpapersSP = null;


        try {
            SharedPreferences oldWallpaperInfoSP = context.getSharedPreferences(
                    OLD_WALLPAPER_INFO_PREFS, Context.MODE_PRIVATE);
            oldWallpapersSP = context.getSharedPreferences(
                    OLD_WALLPAPER_PREFS, Context.MODE_PRIVATE);
            // An empty or missing old info file counts as nothing to migrate and marks the work
            // done without touching the new preferences.
            OldInfoMap = oldWallpaperInfoSP.getAll();
            if (OldInfoMap == null || OldInfoMap.isEmpty()) {
                LogUtil.d(TAG, "checkOldWeekWallpaper old date is empty");
                weeklyMigrationFinished = true;
                weeklyMigrationRunning = false;
                return false;
            }

        } catch (Exception e) {
            // If reading fails, OldInfoMap stays null, the copy loop is skipped, and the later
            // steps still run.
            LogUtil.e(TAG, "oldWallpaperInfoSP.getAll()");
        }

        weeklyMigrationRunning = true;
        SharedPreferences newWallpapersSP = WallpaperUtils.getPreferences(context);
        SharedPreferences.Editor newWallpapersSPEditor = newWallpapersSP.edit();

        //拷贝旧的wallpaper_info文件中的信息到新库中
        if (OldInfoMap != null) {
            for (Map.Entry<String, ?> oldInfoEntry : OldInfoMap.entrySet()) {
                String key = oldInfoEntry.getKey();
                // A value that is not a String is skipped.
                if (!(oldInfoEntry.getValue() instanceof String)) {
                    continue;
                }
                String oldWallpapersCachePath = (String) oldInfoEntry.getValue();

                String key2 = key;
                // Keys that are not positive integers give 0 or less and are not copied; e.g. key
                // "1" is saved as weekly_0 and "7" as weekly_6.
                int weekNumber = parseIntOrZero(key);

                if (weekNumber > 0) {
                    //旧的key为n时,存到新库中的key为weekly_(n-1)
                    String newWallpaperPath = cacheWallpaperFile(context, oldWallpapersCachePath);
                    LogUtil.d(TAG, "checkOldWeekWallpaper scale" + newWallpaperPath);
                    key2 = Integer.toString(weekNumber - 1);
                    LogUtil.d(TAG, "put new date" + "weekly_" + key2);
                    newWallpapersSPEditor.putString("weekly_" + key2, newWallpaperPath);
                }

                // apply() runs after each entry, queuing the edits so far for an asynchronous
                // write.
                newWallpapersSPEditor.apply();
            }
        }


        //删除旧的壁纸信息sp文件
        LogUtil.d(TAG, "delete " + sharedPrefsDir + File.separator + OLD_WALLPAPER_INFO_PREFS + ".xml");
        // sharedPrefsDir is set only in migrateSearchHistory, so the log above may show null while
        // this path is built on its own, in the app's own data folder.
        FileUtil.deleteFile(context.getApplicationInfo().dataDir + "/shared_prefs/" + OLD_WALLPAPER_INFO_PREFS + ".xml");

        // The switch state defaults to false when the old file lacks it.
        try {
            //移动开关状态信息
            boolean weeklyState = oldWallpapersSP.getBoolean(WEEKLY_WALLPAPER_STATE_KEY, false);
            LogUtil.d(TAG, "put new week wallpaper state  " + weeklyState);
            newWallpapersSPEditor.putBoolean(WEEKLY_WALLPAPER_STATE_KEY, weeklyState);
            newWallpapersSPEditor.apply();

        } catch (Exception e) {
            // If this step throws, the state is not copied, and the flags end up the same as on
            // the normal path.
            e.printStackTrace();
            weeklyMigrationFinished = true;
            weeklyMigrationRunning = false;
        }

        //更新状态并退出
        weeklyMigrationRunning = false;
        weeklyMigrationFinished = true;
        return false;
    }

   public static boolean migrateSearchHistory(Context context) {
        if (searchMigrationFinished) {
            return false;
        }

        if (searchMigrationRunning) {
            return true;
        }
        // Built from the package name under /data/data; migrateWeeklyWallpapers also reads it for
        // a log message.
        sharedPrefsDir = "/data/data/" + context.getPackageName() + "/shared_prefs";

       // 获取新的Sp文件
       SharedPreferences appPreferences = WallpaperUtils.getPreferences(context);
       SharedPreferences.Editor appPrefsEdior = appPreferences.edit();



       SharedPreferences oldSearchPrefs = context.getApplicationContext().getSharedPreferences(SEARCH_HISTORY_PREFS, Context.MODE_PRIVATE);

        //将原Sp中的搜索历史记录取出key,value存入新文件
        final String oldSearchPrefsPath = sharedPrefsDir + File.separator + SEARCH_HISTORY_PREFS + ".xml";
        searchMigrationRunning = true;
        // Copies and deletes only when the old XML exists on disk; otherwise the migration is
        // still marked finished.
        if (FileUtil.exists(oldSearchPrefsPath)) {
            // Old history keys are the strings "0" to "7"; e.g. "3" becomes search_history_3, and
            // missing keys are skipped, leaving gaps.
            for (int i = 0; i < 8; i++) {
                String key =  i+ "" ;
                String val = oldSearchPrefs.getString(key, null);
                if (val != null) {
                    LogUtil.d(TAG, "put new date" + "search_history_" + key +"----"+val);
                    appPrefsEdior.putString("search_history_"+key,val);
                }
            }

            // One apply() covers all copied entries and runs before the old file is deleted.
            appPrefsEdior.apply();

            //删除旧的搜索历史记录信息的sp文件
            FileUtil.deleteFile("/data/data/" + context.getPackageName() + "/shared_prefs/" + SEARCH_HISTORY_PREFS + ".xml");

        }

        searchMigrationRunning = false;
        searchMigrationFinished = true;
        return false;
    }


    /**
     * Returns the existing webp when there is one; "" when saving fails, so the stored weekly_
     * path can be empty.
     */
    private static String cacheWallpaperFile(Context context, String path) {
        String searchUrl;
        String searchLocalpath = "";
        try {
            // Hashing the file name gives the same source name the same webp name, so a later run
            // finds the file and skips decoding.
            String hash = HashUtil.hash(FileUtil.getName(path));
            searchUrl = hash+".webp";
            searchLocalpath = FileUtil.getStorageDir(context) + "/wallpapers/" + searchUrl;
            if (!FileUtil.exists(searchLocalpath)) {
                int sw = ScreenUtils.getScreenWidth(context);
                int sh = ScreenUtils.getScreenHeight(context);
                // Decodes the old file, scales it to the screen size and writes it as WEBP; the
                // path returned by saveBitmap becomes the result.
                searchLocalpath = FileUtil.saveBitmap(
                        Utils.scaleBitmap(
                                BitmapFactory.decodeFile(path), sw, sh
                        ), FileUtil.getStorageDir(context) + "/wallpapers",
                        searchUrl,
                        Bitmap.CompressFormat.WEBP);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "createBitmap exception");
            e.printStackTrace();
            searchLocalpath = "";
        }
        return searchLocalpath;
    }

    public static int parseIntOrZero(String s) {
        try {
            // E.g. "12" gives 12, while "abc" or null gives 0, since Integer.parseInt throws
            // NumberFormatException for both.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
