package com.obvinor.wallpaper.adapters;

import android.content.Context;

/**
 * The seven random slots, shown like the weekly ones.
 */
public class WallpaperSettingRandomAdapter extends WallpaperSettingWeeklyAdapter {

    public WallpaperSettingRandomAdapter(Context context) {
        // Uses the weekly layout and binding unchanged; only the class differs.
        super(context);
    }
}
