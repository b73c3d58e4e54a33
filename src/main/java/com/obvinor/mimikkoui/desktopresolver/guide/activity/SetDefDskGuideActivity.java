package com.obvinor.mimikkoui.desktopresolver.guide.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvinor.mimikkoui.desktopresolver.DesktopResolverResources;
import com.obvinor.mimikkoui.desktopresolver.LauncherHelper;

import app.defaulthome.HomeResolverHelper;
import app.defaulthome.ToastUtils;

/**
 * Shown where this app cannot make itself the default home: tells the user to pick it in the
 * system's home settings, opens them on a tap, and closes once this app is the default.
 */
public class SetDefDskGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(DesktopResolverResources.LayoutRes2.desktop_setting_item);
        ((TextView) findViewById(DesktopResolverResources.IdRes.item_tip_tv))
                .setText(DesktopResolverResources.StringRes2.set_laucher);
        ((TextView) findViewById(DesktopResolverResources.IdRes.item_des_tv))
                .setText(DesktopResolverResources.StringRes2.desktop_setting_default_toast_des);
        // The whole item is the tap target that opens the system's home settings.
        findViewById(DesktopResolverResources.IdRes.root_view)
                .setOnClickListener(v -> HomeResolverHelper.openHomeSettings(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so coming back from the settings after picking this app shows
        // the toast and closes the guide.
        if (LauncherHelper.getInstance().isDefaultHome(this)) {
            ToastUtils.show(this, getString(DesktopResolverResources.StringRes2.had_is_mimikkoui_default));
            finish();
        }
    }
}
