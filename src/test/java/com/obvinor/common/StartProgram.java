/*
 * Drives the whole start as a single Robolectric test and reports it on standard output: start()
 * runs the sequence, while the static print and save helpers each read one part of the live
 * launcher. Order matters: the sample apps and the weekly wallpaper are put in place before the
 * launcher activity is built, and the drawer is closed with back before the quick-menu fling. The
 * helpers share no fields; they read state through the launcher, the main looper, and the
 * application's preferences and shadows.
 */
package com.obvinor.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Workspace;
import com.android.launcher3.aa;
import com.obvinor.common.bean.SkinInfo;
import com.obvinor.mimikkoui.launcher3.customization.LauncherHost;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.obvinor.mimikkoui.launcher3.customization.allapps.RadioContainer;
import com.obvinor.mimikkoui.launcher3.customization.gesture.GestureLayerTest;
import com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu.QuickMenuAdapter;
import com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu.QuickMenuContainer;
import com.obvinor.mimikkoui.toolkit.applife.AppLifeModule;
import com.obvinor.mimikkoui.toolkit.applife.ModuleLoader;
import com.obvinor.mimikkoui.wallpaper_service.IWallpaperService;
import com.obvinor.mimikkoui.wallpaper_service.WallpaperCheckService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import java.util.List;

import app.defaulthome.AppUtils;
import app.defaulthome.IntentUtils;
import app.defaulthome.ProcessUtils;
import app.defaulthome.SkinEngine;
import app.defaulthome.SkinPreferences;
import app.defaulthome.ThemeHelper;
import app.defaulthome.ThemeHolder;
import app.defaulthome.WallpaperUtils;

/**
 * The program's start command, not part of the test run: under Robolectric, the host creates
 * the Application that the manifest names (com.obvinor.common.App), which runs its AppLife
 * modules; this prints what the start set up. Then it starts the launcher activity (HOME) with a
 * ten sample apps installed in Robolectric's package manager, prints its pages, the items on each
 * and the hotseat, and saves a PNG of its window to target/launcher-window.png; with a sample
 * picture in today's weekly slot, the launcher's start has the wallpaper service set it. Then it
 * opens the all-apps drawer, prints its letter sections and saves target/launcher-apps.png. Run with
 * {@code mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    /** Sample apps: package, label, and an intent each of the first four handles. */
    private static final String[][] SAMPLE_APPS = {
            {"com.example.phone", "Phone", Intent.ACTION_DIAL},
            {"com.example.messages", "Messages", Intent.ACTION_SENDTO, "smsto"},
            {"com.example.browser", "Browser", Intent.ACTION_VIEW, "http"},
            {"com.example.camera", "Camera", MediaStore.ACTION_IMAGE_CAPTURE},
            {"com.example.calendar", "Calendar"}, {"com.example.clock", "Clock"},
            {"com.example.gallery", "Gallery"}, {"com.example.music", "Music"},
            {"com.example.notes", "Notes"}, {"com.example.weather", "Weather"}};

    @Test
    public void start() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the tasks the application's start posted to the main looper, so the printout shows
        // the finished start rather than a half-done one.
        shadowOf(Looper.getMainLooper()).idle();
        printApplication(app);

        for (String[] sample : SAMPLE_APPS) {
            // Two-element rows are installed with no intent filter, while longer rows get a filter
            // for their action. A fourth element adds a data scheme plus the BROWSABLE category;
            // for example, Browser handles VIEW for http links.
            if (sample.length == 2) {
                LauncherHost.installApp(sample[0], sample[1]);
                continue;
            }
            IntentFilter handles = new IntentFilter(sample[2]);
            if (sample.length > 3) {
                handles.addDataScheme(sample[3]);
                handles.addCategory(Intent.CATEGORY_BROWSABLE);
            }
            LauncherHost.installApp(sample[0], sample[1], handles);
        }
        // Must come before the activity is built, because the launcher's start is what has the
        // bound wallpaper service set today's picture.
        String picture = prepareWallpaper(app);
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        LauncherHost.idle();
        printLauncher(launcher);
        // Runs after printLauncher, and printWallpaper itself polls for the weekly check's result,
        // since that result may not be ready yet.
        printWallpaper(app, picture);
        saveWindow(launcher, new File("target/launcher-window.png"));

        // The "Apps" button of the hotseat opens the all-apps drawer.
        LauncherHost.icons(launcher.getHotSeat().getLayout()).get(0).performClick();
        // Lets the drawer's opening, posted on the main looper, finish before its sections are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        printAllApps(launcher);
        saveWindow(launcher, new File("target/launcher-apps.png"));
        // Back closes the drawer, so the fling in printQuickMenu starts from the home screen.
        launcher.onBackPressed();
        printQuickMenu(launcher);
    }

    /**
     * Prints one line per drawer section: the section's name, then the label of every
     * RadioContainer icon in its cell container. Only child views currently attached to the list
     * are visited, so sections outside the attached views are not printed.
     */
    static void printAllApps(ObvinorLauncher launcher) {
        ViewGroup list = launcher.findViewById(com.android.launcher3.R.id.obvinor_all_apps_recyclerview);
        System.out.println("== All apps (" + launcher.getLauncherState() + "):");
        for (int i = 0; i < list.getChildCount(); i++) {
            View section = list.getChildAt(i);
            ViewGroup cells = section.findViewById(com.android.launcher3.R.id.section_container);
            StringBuilder sb = new StringBuilder(((TextView) section.findViewById(com.android.launcher3.R.id.section_name)).getText() + ":");
            for (int c = 0; c < cells.getChildCount(); c++) {
                sb.append(' ').append(((RadioContainer) cells.getChildAt(c)).getIcon().getText());
            }
            System.out.println(sb);
        }
    }

    /** Flings up on the home screen, prints the quick menu's slots and saves the window, then back. */
    static void printQuickMenu(ObvinorLauncher launcher) throws IOException {
        // The menu is looked up before the fling, so its visibility can be read both after opening
        // and after back.
        QuickMenuContainer menu = GestureLayerTest.quickMenu(launcher);
        // A negative velocity is the upward fling that opens the menu.
        GestureLayerTest.fling(launcher, -400);
        QuickMenuAdapter slots = (QuickMenuAdapter) menu.getQuickMenuRecyclerView().getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < slots.getItemCount(); i++) {
            // Null slots print "(empty)", so the line has one entry for each of the adapter's
            // getItemCount() slots.
            sb.append(i == 0 ? "" : ", ").append(slots.getItem(i) == null ? "(empty)" : slots.getItem(i).label);
        }
        System.out.println("fling up: quick menu " + (menu.isShown() ? "open" : "closed") + ": " + sb);
        saveWindow(launcher, new File("target/quick-menu-window.png"));
        launcher.onBackPressed();
        // Advances the looper clock by a second so the closing can finish before isShown is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("back: quick menu " + (menu.isShown() ? "open" : "closed"));
    }

    /**
     * Prints a summary line for the workspace, then each page's grid size and sorted items, then
     * the hotseat, which describe handles the same way.
     */
    static void printLauncher(ObvinorLauncher launcher) {
        Workspace workspace = launcher.eU();
        System.out.println("== Launcher: " + launcher.getClass().getName() + ", state "
                + launcher.getLauncherState() + ", " + workspace.getPageCount() + " pages, current "
                + workspace.getCurrentPage());
        for (int p = 0; p < workspace.getPageCount(); p++) {
            CellLayout page = (CellLayout) workspace.getChildAt(p);
            System.out.println("page " + p + " (screen " + workspace.an(p) + ", "
                    + page.getCountX() + "x" + page.getCountY() + "): " + describe(page));
        }
        System.out.println("hotseat: " + describe(launcher.getHotSeat().getLayout()));
    }

    /**
     * Lists a layout's icons in reading order with their cell positions, plus the target package
     * where the icon's tag carries an intent. An empty layout gives "(no items)".
     */
    private static String describe(CellLayout page) {
        StringBuilder sb = new StringBuilder();
        java.util.List<BubbleTextView> icons = LauncherHost.icons(page);
        // Sorts by row, then by column. An icon at (3,0) precedes one at (0,1) because its cellY
        // is smaller, and subtraction cannot overflow for grid indexes this small.
        icons.sort((x, y) -> {
            CellLayout.LayoutParams a = (CellLayout.LayoutParams) x.getLayoutParams();
            CellLayout.LayoutParams b = (CellLayout.LayoutParams) y.getLayoutParams();
            return a.cellY != b.cellY ? a.cellY - b.cellY : a.cellX - b.cellX;
        });
        for (BubbleTextView icon : icons) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon.getLayoutParams();
            sb.append(sb.length() == 0 ? "" : ", ").append(icon.getText()).append(" (")
                    .append(lp.cellX).append(',').append(lp.cellY).append(')');
            // The package is appended only when the tag is an aa with a non-null intent; tags of
            // other types print the position alone.
            if (icon.getTag() instanceof aa && ((aa) icon.getTag()).getIntent() != null) {
                sb.append(' ').append(((aa) icon.getTag()).getIntent().getComponent().getPackageName());
            }
        }
        return sb.length() == 0 ? "(no items)" : sb.toString();
    }

    /** The window as the screen shows it: drawn over the system wallpaper (the window shows it). */
    static void saveWindow(ObvinorLauncher launcher, File file) throws IOException {
        View window = launcher.getWindow().getDecorView();
        // The bitmap takes the decor view's current size, so the launcher must already be laid
        // out, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(launcher)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        if (wallpaper != null) {
            // A null source rect scales the whole wallpaper to fill the window, whatever its own
            // size.
            canvas.drawBitmap(wallpaper, null, new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), null);
        } else {
            // With no system wallpaper set, a solid dark colour fills the background, so
            // transparent parts of the window still have something behind them.
            canvas.drawColor(0xff263238);
        }
        // Drawn after the background, so the window's views sit on top as they do on a device.
        window.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window: " + bitmap.getWidth() + "x" + bitmap.getHeight() + " saved to "
                + file.getPath());
    }

    /**
     * The host binds the manifest's wallpaper service as Android does; today's weekly slot gets a
     * sample picture and the weekly change is on, as the wallpaper screen (/wallpaper/main) sets.
     */
    static String prepareWallpaper(Application app) throws IOException {
        // Robolectric does not start services on bind by itself, so the wallpaper service is
        // created here and its binder is registered for the component the service intent names. A
        // later bindService for that intent receives this binder.
        Intent intent = IntentUtils.getServiceIntent(app, IWallpaperService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.buildService(WallpaperCheckService.class, intent).create().get().onBind(intent));
        File picture = new File(app.getFilesDir(), "sample-wallpaper.png");
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        // A solid colour makes the set wallpaper easy to recognise in the saved window PNG.
        bitmap.eraseColor(0xff3f7fd8);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path goes into today's slot, so the check run at the launcher's start finds a
        // picture for the current day.
        WallpaperUtils.saveWeeklyWallpaper(app, WallpaperUtils.getDay(), picture.getPath());
        WallpaperUtils.getPreferences(app).edit().putBoolean("weekly_wallpaper_state", true).commit();
        return picture.getPath();
    }

    static void printWallpaper(Application app, String picture) {
        String current = null;
        // Polls up to 50 times, 100 ms apart, until current_weekly_wallpaper has been recorded. If
        // it never is, current stays null and is printed as null.
        for (int i = 0; i < 50 && current == null; i++) {
            SystemClock.sleep(100);
            current = WallpaperUtils.getPreferences(app).getString("current_weekly_wallpaper", null);
        }
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        System.out.println("wallpaper: weekly day " + WallpaperUtils.getDay() + " -> " + current
                + (picture.equals(current) ? " (set by the weekly check)" : "") + ", system wallpaper "
                + (set == null ? "none" : set.getWidth() + "x" + set.getHeight()));
    }

    /**
     * Prints the application class and whether App.getInstance() holds it, the process name, and
     * each AppLife module with its priority. It also prints the build flags, the skin info read
     * through the provider, both theme colours, the skin engine state and the notification
     * channel.
     */
    static void printApplication(Application app) {
        System.out.println("== Application: " + app.getClass().getName()
                + " (App.getInstance() " + (App.getInstance() == app ? "set" : "NOT set") + ")");
        System.out.println("process: " + ProcessUtils.getCurrentProcessName(app));
        // Builds its own ModuleLoader only to list the modules and their enable() state for the
        // printout.
        List<AppLifeModule> modules = new ModuleLoader(app).loadModules();
        for (AppLifeModule module : modules) {
            System.out.println("module: " + module.getClass().getName() + " priority "
                    + module.getPriority() + (module.enable() ? "" : " (disabled)"));
        }
        System.out.println("debugMode=" + AppUtils.debugMode + " analyticsDebug="
                + AppUtils.analyticsDebug + " APPLICATION_ID=" + AppUtils.APPLICATION_ID);
        System.out.println("LocalResolver: " + LocalResolver.CONTENT_URI);
        SkinInfo skin = LocalResolver.getSkinInfo();
        System.out.println("skin info (SkinProvider): type " + skin.getSkinType() + " colour #"
                + Integer.toHexString(skin.getSkinThemeColor()) + " alpha " + skin.getSkinAlpha()
                + " fuzzy " + skin.getSkinFuzzy() + " url " + skin.getSkinImgUrl());
        // The two colours are expected to match after the start, as AppStartTest asserts, so
        // printing both shows a mismatch at a glance.
        System.out.println("theme colour: ThemeHelper #"
                + Integer.toHexString(ThemeHelper.getInstance().getSkinColor()) + ", ThemeHolder #"
                + Integer.toHexString(ThemeHolder.getInstance().themeColor));
        System.out.println("skin engine: " + SkinEngine.getInstance().getInflaters().size()
                + " inflaters, saved skin '" + SkinPreferences.getInstance().getSkinName() + "'");
        NotificationManager nm = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm.getNotificationChannel("mimikkoui");
        // A null channel prints "none" instead of failing, so the rest of the report still
        // appears.
        System.out.println(channel == null ? "channel mimikkoui: none"
                : "channel mimikkoui: " + channel.getName() + " / " + channel.getDescription()
                        + " importance " + channel.getImportance());
    }
}
