/*
 * A bound service whose AIDL binder forwards each of its two calls to WallpaperUtils with the
 * application context; no state is kept between calls.
 */
package com.obvinor.mimikkoui.wallpaper_service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.defaulthome.WallpaperUtils;

/**
 * Answers IWallpaperService: each call runs the weekly or the random wallpaper check.
 */
public class WallpaperCheckService extends Service {

    /**
     * One binder per service instance, returned to every client that binds.
     */
    private final IWallpaperService.Stub binder = new IWallpaperService.Stub() {
        @Override
        public void checkWeeklyWallpaper() {
            WallpaperUtils.scheduleWeeklyWallpaper(getApplicationContext());
        }

        @Override
        public void checkRandomWallpaper() {
            WallpaperUtils.checkRandomWallpaper(getApplicationContext());
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
