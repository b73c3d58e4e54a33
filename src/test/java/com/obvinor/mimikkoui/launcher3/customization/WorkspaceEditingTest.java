package com.obvinor.mimikkoui.launcher3.customization;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.findIcon;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Pair;
import android.view.View;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.Workspace;
import com.obvinor.common.utils.PreferenceUtils;
import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.util.w;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;
import com.obvinor.mimikkoui.launcher3.customization.model.ItemPositionFinder;

import app.defaulthome.ShortcutInserter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Home screen editing and effects (issue 7), from the launcher started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceEditingTest {

    private static ObvinorLauncher start() {
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        idle();
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drained
        }
        return launcher;
    }

    private static HiddenAppInfo app(ObvinorLauncher launcher, String label) {
        for (com.android.launcher3.e app : launcher.getCustomModel().gB) {
            if (label.contentEquals(app.title)) {
                return app;
            }
        }
        throw new AssertionError(label);
    }

    @Test
    public void hiddenAppsLeaveTheDesktopAndStayHiddenAfterTheModelReloads() {
        installApp("com.example.clock", "Clock");
        installApp("com.example.notes", "Notes");
        ObvinorLauncher launcher = start();
        HiddenAppInfo clock = app(launcher, "Clock");
        List<HiddenAppInfo> picked = Collections.singletonList(clock);
        clock.setHidden(true);
        ad.Q(launcher).fZ().saveHiddenApps(picked);
        ShortcutInserter.getInstance().addAppHiderItems(picked);
        idle();
        assertNull(findIcon(launcher.eU(), "Clock"));

        launcher.eZ().c(null);
        idle();

        assertEquals(1, launcher.getCustomModel().getHiddenApps().size());
        assertEquals("Clock", launcher.getCustomModel().getHiddenApps().get(0).getTitle().toString());
        assertNull(findIcon(launcher.eU(), "Clock"));
        assertNotNull(findIcon(launcher.eU(), "Notes"));
    }

    @Test
    public void aNewIconGoesToTheFirstPageWithRoomInTheWorkspaceOrderEmptyPagesIncluded() {
        installApp("com.example.clock", "Clock");
        ObvinorLauncher launcher = start();
        ad app = ad.Q(launcher);
        long used = LauncherModel.un.screens.get(0);
        long empty = app.getDbForWriter().generateNewScreenId();
        app.getDbForWriter().saveScreens(new ArrayList<>(java.util.Arrays.asList(empty, used)));
        final aa clock = (aa) app(launcher, "Clock");
        ItemPositionFinder finder = new ItemPositionFinder(new w<List<Pair<aa, Object>>>() {
            @Override
            public List<Pair<aa, Object>> get() {
                return Collections.singletonList(Pair.create(clock, null));
            }
        });

        ArrayList<aa> added = finder.place(app, LauncherModel.un, new ArrayList<>());

        assertEquals(empty, added.get(0).lb);
    }

    @Test
    public void aScrollTurnsThePagesWithTheEffectChosenInSettings() {
        for (int i = 0; i < 21; i++) {
            installApp(String.format("com.example.app%02d", i), String.format("App %02d", i));
        }
        // Cube, as the settings' effect list stores it.
        PreferenceUtils.putInt(RuntimeEnvironment.getApplication(), "settings_key_effect_type", 1);
        ObvinorLauncher launcher = start();
        Workspace workspace = launcher.eU();
        int current = workspace.getCurrentPage();
        View page = workspace.getChildAt(current);
        View next = workspace.getChildAt(current + 1);

        workspace.scrollTo(page.getLeft() + workspace.getWidth() / 2, 0);
        workspace.draw(new Canvas(Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(), Bitmap.Config.ARGB_8888)));

        assertEquals(-45f, page.getRotationY(), 0.5f);
        assertEquals(page.getMeasuredWidth(), page.getPivotX(), 0.5f);
        assertEquals(45f, next.getRotationY(), 0.5f);
        assertEquals(0f, next.getPivotX(), 0.5f);
    }
}
