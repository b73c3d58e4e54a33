/*
 * Tests WallpaperCheckService through its AIDL interface. bindService resolves the
 * IWallpaperService intent, builds the service, registers its binder for bindService and keeps a
 * proxy from Stub.asInterface. Each test stores pictures in WallpaperUtils slots and turns a mode
 * on in the preferences, then starts ObvinorLauncher or calls checkRandomWallpaper directly. It
 * polls the "current_weekly_wallpaper" preference, which the check writes, and tells the pictures
 * apart by the size of the bitmap set on the shadow WallpaperManager.
 */
package com.obvinor.mimikkoui.wallpaper_service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Looper;

import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.defaulthome.IntentUtils;
import app.defaulthome.WallpaperUtils;

/**
 * The wallpaper service as CustomizationController reaches it: the IWallpaperService intent
 * resolves to the declared service, whose binder runs the weekly check at the launcher's start and
 * the random check.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCheckServiceTest {

    private Application app;
    private SharedPreferences prefs;
    /**
     * Proxy over the service's binder; the random-turn test calls it directly.
     */
    private IWallpaperService service;

    @Before
    public void bindService() {
        app = RuntimeEnvironment.getApplication();
        prefs = WallpaperUtils.getPreferences(app);
        Intent intent = IntentUtils.getServiceIntent(app, IWallpaperService.class);
        // getServiceIntent returns null when nothing resolves, and the test stops here with that
        // message.
        assertNotNull("no service answers IWallpaperService", intent);
        IBinder binder = Robolectric.buildService(WallpaperCheckService.class, intent).create().get()
                .onBind(intent);
        // The host hands the declared service's binder to bindService, as Android does.
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
        service = IWallpaperService.Stub.asInterface(binder);
    }

    @Test
    public void launcherStartSetsTodaysPicture() throws Exception {
        String today = picture("today", 40, 60);
        // The picture goes into the slot for today's day, as WallpaperUtils.getDay reports it.
        WallpaperUtils.saveWeeklyWallpaper(app, WallpaperUtils.getDay(), today);
        // commit() writes synchronously, so the flag is stored before the launcher starts.
        prefs.edit().putBoolean("weekly_wallpaper_state", true).commit();

        Robolectric.buildActivity(ObvinorLauncher.class).setup();

        // With null as the previous value, any recorded path ends the wait.
        assertEquals(today, awaitCurrent(null));
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // The set bitmap is 40x60, the size of "today", so that picture is the wallpaper.
        assertEquals(40, set.getWidth());
        assertEquals(60, set.getHeight());
    }

    @Test
    public void launcherResumeWithRandomOnSetsAPictureOfARandomSlot() throws Exception {
        // The sizes differ so the width tells which slot won: 10 for "two", 12 for "five".
        String two = picture("two", 10, 10);
        String five = picture("five", 12, 12);
        WallpaperUtils.saveRandomWallpaper(app, 2, two);
        WallpaperUtils.saveRandomWallpaper(app, 5, five);
        prefs.edit().putBoolean("random_wallpaper_state", true).commit();

        Robolectric.buildActivity(ObvinorLauncher.class).setup();

        String current = awaitCurrent(null);
        // Either slot is accepted, because the slot is picked at random.
        assertTrue(current, two.equals(current) || five.equals(current));
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(two.equals(current) ? 10 : 12, set.getWidth());
    }

    @Test
    public void randomCheckTakesTheNextFilledSlotInTurn() throws Exception {
        String two = picture("two", 10, 10);
        String five = picture("five", 12, 12);
        WallpaperUtils.saveRandomWallpaper(app, 2, two);
        WallpaperUtils.saveRandomWallpaper(app, 5, five);
        // Slot 6 names a file that was never written. Slots not filled here stay empty and are
        // passed over.
        WallpaperUtils.saveRandomWallpaper(app, 6, new File(app.getFilesDir(), "gone.png").getPath());
        prefs.edit().putBoolean("random_wallpaper_state", true).commit();

        service.checkRandomWallpaper();
        // The first check takes the lowest filled slot, 2.
        assertEquals(two, awaitCurrent(null));
        service.checkRandomWallpaper();
        // Passing the previous path makes the wait hold out for a different value, here slot 5.
        assertEquals(five, awaitCurrent(two));
        // Slot 6 names a missing file, so the turn wraps round to slot 2.
        service.checkRandomWallpaper();
        assertEquals(two, awaitCurrent(five));
    }

    private String picture(String name, int width, int height) throws Exception {
        // Each name gives its own PNG in the files directory, and the path string is what the
        // slots store.
        File file = new File(app.getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Waits for the background check to record a wallpaper other than {@code before}. */
    private String awaitCurrent(String before) throws InterruptedException {
        // Up to 100 tries 50 ms apart, about five seconds. On timeout it returns the previous
        // value, so the caller's assertEquals fails: for example, awaitCurrent(two) gives two, and
        // assertEquals(five, two) fails.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String current = prefs.getString("current_weekly_wallpaper", null);
            if (current != null && !current.equals(before)) {
                return current;
            }
            Thread.sleep(50);
        }
        return before;
    }
}
