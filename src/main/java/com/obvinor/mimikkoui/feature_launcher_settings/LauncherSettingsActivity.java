/*
 * Picks the settings fragment from the path of the launching intent's data URI and adds it to the
 * settings container; the desktop and drawer paths get their own fragments, and any other path, or
 * no URI at all, gets the settings list.
 */
package com.obvinor.mimikkoui.feature_launcher_settings;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import app.defaulthome.DrawerRowsSettingsFragment;
import app.defaulthome.GridSizeSettingsFragment;
import def.LauncherSettingsView;

/**
 * Hosts the launcher settings screens, one per route: /launcher_settings/main (the settings
 * list, with its tip header), /launcher_settings/desktop_setting and /launcher_settings/drawer.
 */
public class LauncherSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher_settings);
        // Only on a fresh start: after recreation the fragment manager restores the earlier
        // fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_container, createFragment(getIntent().getData()))
                    .commit();
        }
    }

    private static Fragment createFragment(Uri route) {
        // A missing URI gives a null path, which matches no route, so it falls through to the
        // settings list.
        String path = route == null ? null : route.getPath();
        if ("/launcher_settings/desktop_setting".equals(path)) {
            return new GridSizeSettingsFragment();
        }
        if ("/launcher_settings/drawer".equals(path)) {
            return new DrawerRowsSettingsFragment();
        }
        return new LauncherSettingsView();
    }
}
