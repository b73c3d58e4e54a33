/*
 * Checks what the application's start leaves behind under Robolectric. The manifest's App must be
 * the running instance, and the build's application ID and resolver URI must be in place. The
 * "mimikkoui" notification channel must exist with its string resources and default importance.
 * The theme holder's colour must match the saved skin colour, and a second test saves a custom
 * skin and expects the holder's theme and progress colours to follow it.
 */
package com.obvinor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.defaulthome.AppUtils;
import app.defaulthome.ThemeHelper;
import app.defaulthome.ThemeHolder;

/**
 * The host creates App from the manifest, and App's start runs AppBaseLife to its end.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesAppBaseLifeOnCreate() {
        Application app = RuntimeEnvironment.getApplication();
        // assertSame demands the very object Robolectric created, so App must be the application
        // class the manifest names.
        assertSame(app, App.getInstance());
        assertEquals("com.obvinor.launcher", AppUtils.APPLICATION_ID);
        assertEquals("content://com.obvinor.launcher", LocalResolver.CONTENT_URI.toString());

        NotificationChannel channel = ((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotificationChannel("mimikkoui");
        assertNotNull(channel);
        assertEquals(app.getString(R.string.channel_name), channel.getName());
        assertEquals(app.getString(R.string.channel_description), channel.getDescription());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());

        assertEquals(ThemeHelper.getInstance().getSkinColor(), ThemeHolder.getInstance().themeColor);
    }

    @Test
    public void savedCustomSkinReseedsTheThemeColour() {
        // Only the first argument is checked below; ThemeHolder must pick up the new colour with
        // no restart in between.
        ThemeHelper.getInstance().saveSkinInfo(0xff336699, 30, 40, 5, "file:///skin.webp");

        assertEquals(0xff336699, ThemeHolder.getInstance().themeColor);
        assertEquals(0xff336699, ThemeHolder.getTheme().progressColor);
    }
}
