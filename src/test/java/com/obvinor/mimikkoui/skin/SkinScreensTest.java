/*
 * Robolectric tests that open the skin screens through their routes and taps, then check the
 * process-wide skin state that ThemeHelper holds. setUp reloads the skin info and hands the sync
 * service's binder to the shadow application, so a bind to that service connects inside this test
 * process; tearDown writes the default skin back, so each test starts from the same state. The
 * helpers write one-colour PNGs into the cache, answer the editor's picker and crop requests, and
 * turn the main looper until a condition holds, since the results show up only after later looper
 * turns. Results are read from window backgrounds, toasts, finishing flags and the centre pixel of
 * the skin bitmap.
 */
package com.obvinor.mimikkoui.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.obvinor.common.LocalResolver;
import com.obvinor.mimikkoui.skin.permission.SDCardPermissionActivity;
import com.obvinor.mimikkoui.ui_toolkit_library.skin.service.UpdateObvinorProcessSkinDataService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.defaulthome.ImageEditor;
import app.defaulthome.MRouter;
import app.defaulthome.SkinSyncHelper;
import app.defaulthome.ThemeHelper;

/**
 * Skin choice, the custom-skin editor, the storage gate and the sync service, as the routes open
 * them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinScreensTest {

    /**
     * Both storage permissions. Tests grant them together to get past the gate, and pass the same
     * array back as the requested set in the permission callback.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Reloads the skin info before each test, so a skin cached in memory by an earlier test
        // does not carry over.
        ThemeHelper.getInstance().refreshSkinInfo();
        // The sync service of the ":obvinor" process answers SkinSyncHelper's bind.
        UpdateObvinorProcessSkinDataService service =
                Robolectric.buildService(UpdateObvinorProcessSkinDataService.class).create().get();
        // Without this registration the shadow's bindService would have no binder to deliver, and
        // the sync in syncServiceReceivesTheSkinSavedElsewhere would never connect.
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, UpdateObvinorProcessSkinDataService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        // The skin state is process-wide: leave the default skin for the next test.
        ThemeHelper.getInstance().saveSkinInfo(0xfff7657c, 200, 76, 3, null);
    }

    /**
     * Full round trip: default skin, then a blue custom picture, then a red picture under the same
     * file name, then back to default. Each stage checks the screen background and ThemeHelper's
     * state.
     */
    @Test
    public void customSkinFromThePictureGivenThenDefaultChangeTheSkinnedScreensBackground() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        // The route string is used as the app registers it.
        MRouter.getInstance().build("/user/skin/seleted").navigate(application);
        Intent toChoice = shadowOf(application).getNextStartedActivity();
        assertEquals(SelectedSkinActivity.class.getName(), toChoice.getComponent().getClassName());
        SelectedSkinActivity choice = Robolectric.buildActivity(SelectedSkinActivity.class, toChoice).setup().get();
        // The default skin gives the choice screen a plain colour background, not a picture.
        assertTrue(background(choice) instanceof ColorDrawable);

        // Storage is granted here, so the custom entry goes straight to the editor rather than to
        // the permission gate (compare the gate test).
        choice.findViewById(R.id.layout_skin_custom).performClick();
        Intent toEditor = shadowOf(choice).getNextStartedActivity();
        assertEquals(CustomSkinActivity.class.getName(), toEditor.getComponent().getClassName());

        // The editor is built from the intent the choice screen sent, and then answered with a
        // blue picture.
        CustomSkinActivity editor = pickPicture(toEditor, picture("a", Color.BLUE));
        // Tapping the menu text confirms the save.
        editor.findViewById(app.defaulthome.R.id.menuText).performClick();
        // The choice screen is still alive; its background turns into a bitmap only after the save
        // completes on a later looper turn.
        waitUntil(() -> background(choice) instanceof BitmapDrawable);

        assertTrue(ThemeHelper.getInstance().isCustomSkin());
        assertTrue(new File(ThemeHelper.getInstance().getSkinPicturePath(application)).isFile());
        assertEquals(application.getString(R.string.msg_change_skin_success), ShadowToast.getTextOfLatestToast());
        // After a successful save, both the editor and the choice screen close.
        assertTrue(editor.isFinishing() && choice.isFinishing());
        // The stored skin bitmap is the blue picture: its centre pixel has more blue than red.
        assertTrue(blueOverRed(ThemeHelper.getInstance().getSkinBitmap()));

        // Another photo under the same file name becomes the skin, here and in the synced process.
        CustomSkinActivity again = Robolectric.buildActivity(CustomSkinActivity.class).setup().get();
        // Built without an intent, this editor gets a preview background before the change button
        // is tapped. The idle that follows lets any remaining posted work run first.
        waitUntil(() -> again.findViewById(R.id.iv_bg).getBackground() != null);
        idle(300);
        again.findViewById(R.id.btn_change_bg).performClick();
        // pickPicture takes the picker request that the change button just started.
        pickPicture(again, picture("b", Color.RED));
        // Saves directly, without the menu tap used above.
        again.saveSkin();
        waitUntil(() -> again.isFinishing());
        // Clearing the cached bitmap makes refreshSkinData load the picture again from storage.
        // The red result shows that the second picture replaced the first, even though both files
        // are named IMG_01.png.
        ThemeHelper.getInstance().setSkinBitmap(null);
        ThemeHelper.getInstance().refreshSkinData(application);
        waitUntil(() -> ThemeHelper.getInstance().getSkinBitmap() != null);
        assertFalse(blueOverRed(ThemeHelper.getInstance().getSkinBitmap()));

        // A fresh choice screen picks up the custom skin as its bitmap background.
        SelectedSkinActivity back = Robolectric.buildActivity(SelectedSkinActivity.class).setup().get();
        assertTrue(background(back) instanceof BitmapDrawable);
        // Choosing the default entry switches the skin off. The background becomes the gray colour
        // resource, read through the screen's own resources.
        back.findViewById(R.id.layout_skin_default).performClick();
        idle(100);
        assertFalse(ThemeHelper.getInstance().isCustomSkin());
        assertEquals(back.getResources().getColor(app.defaulthome.R.color.activityBackgroundGray),
                ((ColorDrawable) background(back)).getColor());
    }

    /**
     * The picture is picked while the store still works; only the save meets the provider that
     * returns nothing.
     */
    @Test
    public void failedSaveHidesTheSpinnerAndShowsAnError() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        CustomSkinActivity editor = pickPicture(
                Robolectric.buildActivity(CustomSkinActivity.class).setup().get(), picture("a", Color.GREEN));
        // The skin settings can no longer be saved.
        Robolectric.setupContentProvider(RefusingProvider.class, application.getPackageName());

        // The provider registered just above, under the package name as authority, now answers
        // every call with null.
        editor.saveSkin();
        idle(100);

        // On failure the spinner is hidden, the fail message is toasted, and the editor stays
        // open.
        assertEquals(View.GONE, editor.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(application.getString(R.string.msg_change_skin_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    /**
     * No storage permission is granted in this test, so the custom entry has to route through
     * SDCardPermissionActivity.
     */
    @Test
    public void gateAsksForStorageThenForwardsOrSendsToSettingsAfterAPermanentNo() throws Exception {
        // Without storage access, the custom skin entry opens the gate.
        SelectedSkinActivity skins = Robolectric.buildActivity(SelectedSkinActivity.class).setup().get();
        skins.findViewById(R.id.layout_skin_custom).performClick();
        // Here the next started activity is the gate, not the editor as in the first test.
        Intent toGate = shadowOf(skins).getNextStartedActivity();
        SDCardPermissionActivity gate = Robolectric.buildActivity(SDCardPermissionActivity.class, toGate).setup().get();
        assertEquals(application.getString(R.string.text_sdcard_request_premission),
                ((TextView) gate.findViewById(R.id.tv_desc)).getText().toString());
        gate.findViewById(R.id.btn_open).performClick();
        // One tap on the open button requests both storage permissions at once.
        assertEquals(2, shadowOf(gate).getLastRequestedPermission().requestedPermissions.length);

        // Refused without a rationale left: the next tap opens the application's settings.
        gate.onRequestPermissionsResult(0x32, STORAGE, new int[]{-1, -1});
        // -1 is PackageManager.PERMISSION_DENIED. After both are refused, the description switches
        // to the request-again text.
        assertEquals(application.getString(R.string.text_sdcard_request_premission_again),
                ((TextView) gate.findViewById(R.id.tv_desc)).getText().toString());
        // Lets posted main-looper work run before the next tap.
        idle(600);
        gate.findViewById(R.id.btn_open).performClick();
        // After the permanent refusal, the same button opens the application details settings
        // screen instead of requesting again.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                shadowOf(gate).getNextStartedActivity().getAction());

        shadowOf(application).grantPermissions(STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED. With both granted, the gate starts the editor
        // and finishes itself.
        gate.onRequestPermissionsResult(0x32, STORAGE, new int[]{0, 0});
        Intent forwarded = shadowOf(gate).getNextStartedActivity();
        assertEquals(CustomSkinActivity.class.getName(), forwarded.getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    /**
     * A skin written through LocalResolver is not seen by ThemeHelper until syncSkinData binds to
     * the service registered in setUp and the local copy arrives.
     */
    @Test
    public void syncServiceReceivesTheSkinSavedElsewhere() throws Exception {
        // Another process saved a custom skin; this one still shows the default.
        File picture = picture("a", Color.BLUE);
        // The arguments follow the same order as ThemeHelper.saveSkinInfo in tearDown: colour
        // first, picture path last.
        assertTrue(LocalResolver.saveSkinInfo(0xff4caf50, 0, 100, 5, picture.getPath()));
        assertFalse(ThemeHelper.getInstance().isCustomSkin());

        SkinSyncHelper.getInstance().syncSkinData(application);
        // The wait ends once ThemeHelper holds local skin data; the checks below then expect the
        // colour and the blue picture written above.
        waitUntil(() -> ThemeHelper.getInstance().hasLocalSkinData(application));

        assertTrue(ThemeHelper.getInstance().isCustomSkin());
        assertEquals(0xff4caf50, ThemeHelper.getInstance().getSkinColor());
        assertTrue(blueOverRed(ThemeHelper.getInstance().getSkinBitmap()));
    }

    /**
     * Answers every call with nothing, as when the skin store cannot be reached.
     */
    public static class RefusingProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as started, so calls reach the methods below.
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // A null bundle is what the editor gets from call() in place of a stored result.
            return null;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Queries also get no cursor, so reads fail along with writes.
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Deletes and updates report zero rows changed.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Answers the editor's picker with the picture and its crop screen's result, then waits for
     * the preview.
     */
    private CustomSkinActivity pickPicture(Object editorOrIntent, File picture) throws Exception {
        // Accepts either an intent, from which a set-up editor is built, or an editor that already
        // exists.
        CustomSkinActivity editor = editorOrIntent instanceof Intent
                ? Robolectric.buildActivity(CustomSkinActivity.class, (Intent) editorOrIntent).setup().get()
                : (CustomSkinActivity) editorOrIntent;
        ShadowActivity shadow = shadowOf(editor);
        // The picker has to be the next activity started for a result, and it must use
        // ACTION_GET_CONTENT.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The current background is kept so the wait below notices a new drawable, even when the
        // editor already shows a preview.
        Drawable before = editor.findViewById(R.id.iv_bg).getBackground();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // Answering the picker makes the editor start a crop screen for a result.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // ImageEditor is only created, not resumed, and its result code and intent are passed back
        // as they stand. Whatever it sets during onCreate becomes the crop result.
        ImageEditor cropper = Robolectric.buildActivity(ImageEditor.class, crop).create().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Done once the preview background is non-null and a different object from the one before
        // the pick.
        waitUntil(() -> {
            Drawable now = editor.findViewById(R.id.iv_bg).getBackground();
            return now != null && now != before;
        });
        // A further 200 ms of looper turns lets work posted after the preview update finish.
        idle(200);
        return editor;
    }

    /**
     * A 60x120 picture of one colour named IMG_01.png, in its own folder.
     */
    private File picture(String folder, int color) throws Exception {
        // The folder keeps same-named files apart: picture("a", …) and picture("b", …) give two
        // files, both named IMG_01.png.
        File dir = new File(application.getCacheDir(), folder);
        dir.mkdirs();
        File file = new File(dir, "IMG_01.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 120, Bitmap.Config.ARGB_8888);
        // Fills every pixel with the colour, so any pixel of the decoded picture has it.
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the colour comes back exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static boolean blueOverRed(Bitmap bitmap) {
        // Samples the centre, for example (30, 60) for a 60x120 picture. Color.BLUE gives blue 255
        // over red 0, so true; Color.RED and Color.GREEN both give false.
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Color.blue(pixel) > Color.red(pixel);
    }

    private static Drawable background(Activity activity) {
        // The skin is read from the decor view's background, which the checks above expect to be a
        // ColorDrawable for the default skin and a BitmapDrawable for a custom one.
        return activity.getWindow().getDecorView().getBackground();
    }

    private static void idle(long millis) throws InterruptedException {
        // Turns the main looper about every 10 ms until the time runs out, then once more. The
        // do-while makes even idle(0) turn it at least twice, so tasks posted from background
        // threads in the meantime run.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit. The condition is checked before each looper turn, so the method
        // returns at once if it already holds, and fails with "timed out" otherwise.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
