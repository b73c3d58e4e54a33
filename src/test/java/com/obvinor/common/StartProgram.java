package com.obvinor.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.obvinor.common.bean.SkinInfo;
import com.obvinor.mimikkoui.toolkit.applife.AppLifeModule;
import com.obvinor.mimikkoui.toolkit.applife.ModuleLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.defaulthome.AppUtils;
import app.defaulthome.ProcessUtils;
import app.defaulthome.SkinEngine;
import app.defaulthome.SkinPreferences;
import app.defaulthome.ThemeHelper;
import app.defaulthome.ThemeHolder;

/**
 * The program's start command, not part of the test run: under Robolectric, the host creates
 * the Application that the manifest names (com.obvinor.common.App), which runs its AppLife
 * modules; this prints what the start set up. Run with
 * {@code mvn -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        printApplication(app);
    }

    static void printApplication(Application app) {
        System.out.println("== Application: " + app.getClass().getName()
                + " (App.getInstance() " + (App.getInstance() == app ? "set" : "NOT set") + ")");
        System.out.println("process: " + ProcessUtils.getCurrentProcessName(app));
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
        System.out.println("theme colour: ThemeHelper #"
                + Integer.toHexString(ThemeHelper.getInstance().getSkinColor()) + ", ThemeHolder #"
                + Integer.toHexString(ThemeHolder.getInstance().themeColor));
        System.out.println("skin engine: " + SkinEngine.getInstance().getInflaters().size()
                + " inflaters, saved skin '" + SkinPreferences.getInstance().getSkinName() + "'");
        NotificationManager nm = (NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE);
        NotificationChannel channel = nm.getNotificationChannel("mimikkoui");
        System.out.println(channel == null ? "channel mimikkoui: none"
                : "channel mimikkoui: " + channel.getName() + " / " + channel.getDescription()
                        + " importance " + channel.getImportance());
    }
}
