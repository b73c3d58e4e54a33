/*
 * Drives the wallpaper settings screen from its route. It checks that the weekly and random lists
 * each hold seven slots, that turning weekly on turns random off both on screen and in
 * WallpaperUtils, that the tip opens a dialog, and that a photo picked for a slot is stored and
 * then removed when the slot is cleared. pick taps a slot, answers the picker with a file Uri and
 * polls until the slot fills. photo writes a JPEG into its own folder, so two photos can share the
 * name IMG_01.jpg.
 */
package com.obvinor.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvinor.mimikkoui.toolkit.widget.SwitchButton;
import com.obvinor.mimikkoui.wallpaper_service.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.defaulthome.FileUtil;
import app.defaulthome.MRouter;
import app.defaulthome.ThemeHelper;
import app.defaulthome.WallpaperUtils;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingActivityTest {

    @Test
    public void routeOpensTheScreenAndAPickedPhotoFillsTheTappedDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The skin cached by an earlier test class outlives its preferences: read the default.
        ThemeHelper.getInstance().refreshSkinInfo();
        // The route has to start WallpaperSettingActivity; the screen is then built from that
        // exact intent.
        MRouter.getInstance().build("/wallpaper/main").navigate(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WallpaperSettingActivity.class.getName(), started.getComponent().getClassName());
        WallpaperSettingActivity activity = Robolectric.buildActivity(WallpaperSettingActivity.class, started)
                .setup().get();
        RecyclerView weekly = activity.findViewById(R.id.weekly_recyclerview);
        RecyclerView random = activity.findViewById(R.id.random_recyclerview);
        // Both the weekly and the random lists show seven slots.
        assertEquals(7, weekly.getAdapter().getItemCount());
        assertEquals(7, random.getAdapter().getItemCount());

        // Weekly and random change exclude each other.
        SwitchButton weeklySwitch = activity.findViewById(R.id.weekly_wallswitch);
        SwitchButton randomSwitch = activity.findViewById(R.id.random_wallswitch);
        // Random is switched on first, so the weekly switch that follows has to turn it off.
        randomSwitch.setChecked(true);
        weeklySwitch.setChecked(true);
        assertFalse(randomSwitch.isChecked());
        assertTrue(WallpaperUtils.isWeeklyWallpaperEnabled(app));
        assertFalse(WallpaperUtils.isRandomWallpaperEnabled(app));
        // Only the weekly list stays visible while weekly change is on.
        assertEquals(View.VISIBLE, weekly.getVisibility());
        assertEquals(View.GONE, random.getVisibility());

        activity.findViewById(R.id.image_weekly_tip).performClick();
        // The weekly tip shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Wednesday (slot 2) and Thursday (slot 3) get two different photos of the same name.
        String wednesday = pick(activity, weekly, 2, photo(app, "a"));
        String thursday = pick(activity, weekly, 3, photo(app, "b"));
        List<String> slots = WallpaperUtils.getWeeklyWallpapers(app);
        // Slot indexes in the stored list match adapter positions.
        assertEquals(wednesday, slots.get(2));
        assertEquals(thursday, slots.get(3));
        // Two photos with the same file name still give the two slots different paths.
        assertNotEquals(wednesday, thursday);
        assertTrue(FileUtil.isValidFile(wednesday));

        // Clearing Wednesday empties the slot and removes its file.
        weekly.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.weekclear).performClick();
        // An empty string marks an empty slot; pick polls for the same empty value.
        assertEquals("", WallpaperUtils.getWeeklyWallpapers(app).get(2));
        assertFalse(new File(wednesday).exists());
    }

    /** Taps the slot, answers the picker with the photo, and returns the path the slot shows. */
    private static String pick(Activity activity, RecyclerView list, int slot, File photo) throws Exception {
        // Turns the looper first, so pending layout and binding run before the view holder is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(slot).itemView.findViewById(R.id.wallpaper_image).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The request code is 12310 plus the slot, for example 12313 for slot 3.
        assertEquals(12310 + slot, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        // Polls up to 100 times, 50 ms apart, while the slot is still empty. A further 100 ms and
        // looper turn then let remaining work finish. If the slot never fills, the empty string is
        // returned and the caller's checks fail.
        for (int i = 0; i < 100 && WallpaperUtils.getWeeklyWallpapers(activity).get(slot).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        return WallpaperUtils.getWeeklyWallpapers(activity).get(slot);
    }

    private static File photo(Application app, String folder) throws Exception {
        // The folder keeps files apart, so photo(app, "a") and photo(app, "b") are two different
        // files, both named IMG_01.jpg.
        File file = new File(app.getFilesDir(), folder + "/IMG_01.jpg");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 96, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
