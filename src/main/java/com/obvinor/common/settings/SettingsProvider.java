/*
 * Provides static helpers that send method calls to the settings content provider at CONTENT_URI
 * through ContentResolver.call. callActionWithParcelable puts one Parcelable into a Bundle under
 * PARCELABLE_VALUE, and extractParcelable reads it back out. The other string constants are method
 * or action names meant to be passed as the method argument.
 */
package com.obvinor.common.settings;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import app.defaulthome.BuildConfig;

public class SettingsProvider {
    public static final String METHOD_RELOAD_LAUNCHER = "method_reload_launcher";
    public static final String PARCELABLE_VALUE = "parcelable_value";
    public static final String CHANGED_HOTSEAT_DRAWABLE = "changed_hotseat_drawable";
    public static final String PROFILE_CHANGE = "profile_change";
    public static final String TOGGLE_SCROLL_WALLPAPER = "toggle_scroll_wallpaper";


    public static final Uri CONTENT_URI = Uri.parse("content://" + BuildConfig.APPLICATION_ID + ".settings/" + "settings");

    public static Bundle callAction(ContentResolver resolver, String method) {
        return callActionWithBundle(resolver, method, null);
    }

    public static Bundle callActionWithBundle(ContentResolver resolver, String method, Bundle arg) {
        // The String arg of call is always null, so all data travels in the Bundle. The provider's
        // reply Bundle, which may be null, is returned unchanged.
        return resolver.call(CONTENT_URI, method, null, arg);
    }

    public static Bundle callActionWithParcelable(ContentResolver resolver, String method, Parcelable parcelable) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(PARCELABLE_VALUE, parcelable);
        return callActionWithBundle(resolver, method, bundle);
    }

    public static Parcelable extractParcelable(Bundle bundle) {
        // Returns null both for a null reply and for a reply with nothing under PARCELABLE_VALUE.
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable(PARCELABLE_VALUE);
    }
}
