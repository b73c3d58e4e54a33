/*
 * Fluent holder for theme-application parameters. apply(activity) wraps the event in a new
 * ThemeApplier, starts it and returns it. Unset fields default to empty strings, zero and false.
 * ApplyTask reads themeType, themePkgName and themeName, and ThemeApplier reads autoFinishActivity
 * and listenerRef. themeFilePath, versionCode and applyWallpapers appear here only in setters and
 * toString.
 */
package app.defaulthome;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

public class ThemeApplyEvent {
    String themeName = "";
    String themePkgName = "";
    String themeFilePath = "";
    int versionCode = 0;
    int themeType = 0;
    boolean applyWallpapers = false;
    boolean autoFinishActivity = false;

    /**
     * Stays null until setListener is called. Because only a weak reference is kept, the caller
     * must hold the listener strongly or callbacks are skipped.
     */
    WeakReference<ThemeApplyListener> listenerRef;

    /**
     * Each call builds a fresh applier, and the call is ignored while another application runs.
     * Call release() on the returned applier to drop its activity reference.
     */
    public ThemeApplier apply(@NonNull Activity activity) {
        ThemeApplier applier = new ThemeApplier(activity, this);
        applier.apply();
        return applier;
    }

    public ThemeApplyEvent setThemePkgName(String themePkgName) {
        this.themePkgName = themePkgName;
        return this;
    }

    public ThemeApplyEvent setThemeFilePath(String themeFilePath) {
        this.themeFilePath = themeFilePath;
        return this;
    }

    public ThemeApplyEvent setThemeType(int themeType) {
        this.themeType = themeType;
        return this;
    }

    public ThemeApplyEvent setAutoFinishActivity(boolean isAutoFinishActivity) {
        autoFinishActivity = isAutoFinishActivity;
        return this;
    }

    public ThemeApplyEvent setListener(ThemeApplyListener listener) {
        // Passing null still creates a reference, but its get() returns null, so no callbacks
        // fire.
        listenerRef = new WeakReference<>(listener);
        return this;
    }

    /**
     * Returns void unlike the other setters, so it cannot be used in a chain.
     */
    public void setApplyWallpapers(boolean applyWallpapers) {
        this.applyWallpapers = applyWallpapers;
    }

    public ThemeApplyEvent setThemeName(String name) {
        themeName = name;
        return this;
    }

    public ThemeApplyEvent setVersionCode(int versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    @Override
    public String toString() {
        return "ThemeApplyEvent{" +
                "themeName='" + themeName + '\'' +
                ", themePkgName='" + themePkgName + '\'' +
                ", themeFilePath='" + themeFilePath + '\'' +
                ", versionCode=" + versionCode +
                ", themeType=" + themeType +
                ", applyWallpapers=" + applyWallpapers +
                ", autoFinishActivity=" + autoFinishActivity +
                ", listener=" + listenerRef +
                '}';
    }
}
