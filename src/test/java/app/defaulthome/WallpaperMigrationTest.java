/*
 * Checks the one-time move of weekly wallpapers out of the old obvinor_wallpaper_info preferences.
 * It seeds that file with a picture path under key "3", an int under key "5" and an unrelated
 * pair. It then expects the migration to fill index 2 with the cached webp copy, leave index 4
 * empty, delete the old XML file, and not refill a slot that is cleared afterwards.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WallpaperMigrationTest {

    @Test
    public void oldWeeklyDaysMoveOnceAndTheOldFileGoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is static and outlives a single test, so it is cleared here for this test's
        // first call to do the move.
        WallpaperMigration.weeklyMigrationFinished = false;
        File picture = new File(app.getFilesDir(), "old.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Its webp copy is already there from an earlier run.
        String cached = FileUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                FileUtil.getStorageDir(app) + "/wallpapers", HashUtil.hash("old.png") + ".webp",
                Bitmap.CompressFormat.WEBP);
        app.getSharedPreferences("obvinor_wallpaper_info", 0).edit()
                .putString("3", picture.getPath()).putInt("5", 7).putString("x", "y").commit();
        File oldFile = new File(app.getApplicationInfo().dataDir, "shared_prefs/obvinor_wallpaper_info.xml");
        assertTrue(oldFile.exists());

        assertFalse(WallpaperMigration.migrateWeeklyWallpapers(app));

        // Slot 2 must hold the cached webp path, not the PNG path that was stored under key "3".
        assertEquals(cached, WallpaperUtils.getWeeklyWallpapers(app).get(2));
        assertEquals("", WallpaperUtils.getWeeklyWallpapers(app).get(4));
        assertFalse(oldFile.exists());
        WallpaperUtils.saveWeeklyWallpaper(app, 2, "");
        assertFalse(WallpaperMigration.migrateWeeklyWallpapers(app));
        assertEquals("", WallpaperUtils.getWeeklyWallpapers(app).get(2));
    }
}
