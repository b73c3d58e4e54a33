package com.obvinor.mimikkoui.skin.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.obvinor.mimikkoui.skin.R;
import com.obvinor.mimikkoui.skin.SelectedSkinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDCardPermissionRouteTest {

    @Test
    public void customSkinWithoutStorageAccessOpensThePermissionScreenWithItsInjectedExtras() {
        Application app = RuntimeEnvironment.getApplication();
        SelectedSkinActivity skins = Robolectric.buildActivity(SelectedSkinActivity.class).setup().get();

        skins.findViewById(R.id.layout_skin_custom).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SDCardPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SDCardPermissionActivity screen =
                Robolectric.buildActivity(SDCardPermissionActivity.class, started).setup().get();
        assertEquals("/user/skin/custom", screen.url);
        assertEquals(app.getString(R.string.app_custom_skin), screen.title);
        assertEquals(screen.title, screen.getTitle().toString());
    }
}
