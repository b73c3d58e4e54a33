/*
 * Keeps the app-list appearance settings in one lazily created, process-wide instance. Each setter
 * that does work returns early when no AppListContainer is attached or the value is unchanged.
 * Otherwise it caches the value in a field, writes it to preferences and posts it to the main
 * thread, where the attached container applies it. Getters read preferences only while their field
 * still holds UNSET and return the cached field after that. setController has to come first, and
 * clearController turns any still-queued apply posts into no-ops.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;
import android.graphics.Color;

import com.obvinor.common.App;
import com.obvinor.common.utils.PreferenceUtils;

import app.defaulthome.AppListContainer;
import app.defaulthome.MainThreadUtils;

public class AppListSettings {

    public static final int MARKER_VALUE = -2018;

    private static final int DEFAULT_ICONS_PER_ROW = 4;
    private static final int DEFAULT_BACKGROUND_COLOR = Color.TRANSPARENT;
    private static final int DEFAULT_BLUR_RADIUS = 10;
    private static final int DEFAULT_ICON_TEXT_COLOR = Color.WHITE;
    /**
     * Marks a cached field as not yet loaded, so the matching getter still has to read
     * preferences.
     */
    private static final int UNSET = -1;

    private static final float DEFAULT_TEXT_SIZE = 13f;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AppListSettings instance;
    private Context mContext;
    private int appIconsPerRow = UNSET;
    private int appRowsPerPage = UNSET;
    private int appListBackgroundColor = UNSET;
    private int appListBlurRadius = UNSET;
    private int appListIconTextColor = UNSET;
    private int appListTextSize = UNSET;

    private AppListContainer controller;

    private AppListSettings() {
        // Every preference read and write in this class goes through this context.
        mContext = App.getInstance();
    }

    /**
     * The first null check skips locking once the instance exists, and the second stops two
     * threads that both saw null from each building one.
     */
    public static AppListSettings getInstance() {
        if (instance == null) {
            synchronized (AppListSettings.class) {
                if (instance == null) {
                    instance = new AppListSettings();
                }
            }
        }
        return instance;
    }

    public void setController(AppListContainer controller) {
        this.controller = controller;
    }

    public void clearController() {
        controller = null;
    }


    public void setAppIconsPerRow(final int cols) {
        // A value set while no controller is attached is dropped: it is neither cached nor saved
        // to preferences.
        if (controller == null) {
            return;
        }

        if (this.appIconsPerRow == cols) {
            return;
        }

        this.appIconsPerRow = cols;

        PreferenceUtils.putInt(mContext, "settings_key_applist_per_col", cols);

        // Changes to the container are made on the main thread, so the lambda captures cols
        // instead of reading the field later.
        MainThreadUtils.runOnMainThread(() -> applyIconsPerRow(cols));
    }

    /**
     * The controller is checked again because clearController may have run between posting and
     * running.
     */
    private void applyIconsPerRow(int i) {
        if (controller != null) {
            controller.setColumnsPerRow(i);
        }
    }

    /**
     * The preference is read once and served from the field afterwards, with 4 columns when
     * nothing is stored.
     */
    public int getAppIconsPerRow() {
        if (appIconsPerRow == UNSET) {
            appIconsPerRow = PreferenceUtils.getInt(mContext, "settings_key_applist_per_col", DEFAULT_ICONS_PER_ROW);
        }
        return appIconsPerRow;
    }

    public void setRowsPerPage(int rows) {
    }

    public void setAppIconsPerPage(final int cols, final int rows) {
        if (controller == null) {
            return;
        }

        // The fields may still be UNSET if the getters never ran, so any real value counts as a
        // change, e.g. rows 5 against -1.
        if (cols == this.appIconsPerRow && rows == this.appRowsPerPage) {
            return;
        }

        // Only the dimension that changed is written to preferences, but the container below
        // always receives both values.
        if (this.appIconsPerRow != cols) {
            this.appIconsPerRow = cols;
            PreferenceUtils.putInt(mContext, "settings_key_applist_per_col", cols);
        }

        if (this.appRowsPerPage != rows) {
            this.appRowsPerPage = rows;
            PreferenceUtils.putInt(mContext, "settings_key_applist_row_per_page", this.appRowsPerPage);
        }

        MainThreadUtils.runOnMainThread(() -> applyIconsPerPage(cols, rows));
    }

    private void applyIconsPerPage(int cols, int rows) {
        if (controller != null) {
            controller.setIconsCountPerPage(cols, rows);
        }
    }

    public void setAppListBackgroundColor(int color) {
        if (controller == null) {
            return;
        }

        // With the field still UNSET, the color is stored and applied even when it equals -1.
        if (this.appListBackgroundColor != UNSET && this.appListBackgroundColor == color) {
            return;
        }

        this.appListBackgroundColor = color;

        PreferenceUtils.putInt(mContext, "settings_key_applist_background_color", this.appListBackgroundColor);

        MainThreadUtils.runOnMainThread(() -> applyBackgroundColor(color));
    }

    private void applyBackgroundColor(int i) {
        if (controller != null) {
            controller.setAppListBackgroundColor(i);
        }
    }

    public int getAppListBackgroundColor() {
        if (appListBackgroundColor == UNSET) {
            appListBackgroundColor = PreferenceUtils.getInt(mContext, "settings_key_applist_background_color", DEFAULT_BACKGROUND_COLOR);
        }
        return appListBackgroundColor;
    }

    public void setAppListBlurRadius(int radius) {
        if (controller == null) {
            return;
        }

        if (this.appListBlurRadius == radius) {
            return;
        }

        this.appListBlurRadius = radius;

        PreferenceUtils.putInt(mContext, "settings_key_applist_blur_radius", this.appListBlurRadius);

        // applyBlurRadius reads the field when it runs, so two quick calls both apply the later
        // radius.
        MainThreadUtils.runOnMainThread(() -> applyBlurRadius());
    }

    private void applyBlurRadius() {
        if (controller != null) {
            controller.setAppListBlurRadius(appListBlurRadius);
        }
    }

    public int getAppListBlurRadius() {
        if (appListBlurRadius == UNSET) {
            appListBlurRadius = PreferenceUtils.getInt(mContext, "settings_key_applist_blur_radius", DEFAULT_BLUR_RADIUS);
        }
        return appListBlurRadius;
    }

    public void setAppListIconTextColor(int color) {
        if (controller == null) {
            return;
        }

        if (this.appListIconTextColor == color) {
            return;
        }

        this.appListIconTextColor = color;

        PreferenceUtils.putInt(mContext, "settings_key_applist_icon_text_color", this.appListIconTextColor);

        MainThreadUtils.runOnMainThread(() -> applyIconTextColor(color));

    }

    private void applyIconTextColor(int i) {
        if (controller != null) {
            controller.setAppListIconTextColor(i);
        }
    }

    public int getAppListIconTextColor() {
        if (appListIconTextColor == UNSET) {
            appListIconTextColor = PreferenceUtils.getInt(mContext, "settings_key_applist_icon_text_color", DEFAULT_ICON_TEXT_COLOR);
        }
        return appListIconTextColor;
    }

    public void setTextSize(int size) {
        if (controller == null) {
            return;
        }

        if (this.appListTextSize == size) {
            return;
        }
        this.appListTextSize = size;
        PreferenceUtils.putInt(mContext, "settings_key_applist_icon_text_size", this.appListTextSize);

        MainThreadUtils.runOnMainThread(() -> applyTextSize(size));
    }

    private void applyTextSize(int i) {
        if (controller != null) {
            controller.setAppListTextSize(i);
        }
    }

}
