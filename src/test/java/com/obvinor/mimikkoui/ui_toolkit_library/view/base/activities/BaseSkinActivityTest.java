package com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvinor.mimikkoui.skin.SelectedSkinActivity;
import com.obvinor.mimikkoui.ui_toolkit_library.widget.MToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.defaulthome.R;

@RunWith(RobolectricTestRunner.class)
public class BaseSkinActivityTest {

    @Test
    public void skinScreenStartsWithToolbarAndViewsBoundByItsHooks() {
        // setup() runs create through resume, so the views and the state that initData fills are
        // in place before anything is checked.
        SelectedSkinActivity activity = Robolectric.buildActivity(SelectedSkinActivity.class).setup().get();

        // BaseActivity added the common toolbar above the screen's own content.
        MToolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        assertEquals(View.VISIBLE, toolbar.getHomeImageView().getVisibility());

        // initViews bound the check boxes before initData filled them from the skin state
        // (the default skin is in use).
        CheckBox defaultCheck = activity.findViewById(R.id.cb_skin_default);
        CheckBox customCheck = activity.findViewById(R.id.cb_skin_custom);
        assertTrue(defaultCheck.isChecked());
        assertFalse(customCheck.isChecked());

        // The back arrow goes back.
        toolbar.getHomeImageView().performClick();
        // Checked right after the click, with no looper idle in between.
        assertTrue(activity.isFinishing());
    }
}
