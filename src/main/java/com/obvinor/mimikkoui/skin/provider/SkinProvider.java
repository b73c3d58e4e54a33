/*
 * Serves skin settings to other processes through ContentProvider.call. "get_skin_info" reads a
 * JSON string from private shared preferences, or builds defaults when none is stored. It returns
 * the SkinInfo as a Parcelable under the "value" key. "save_skin_info" takes a SkinInfo from the
 * extras, stores it as JSON and returns the commit result under the same key. The cursor and
 * URI-based provider methods do no work.
 */
package com.obvinor.mimikkoui.skin.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obvinor.common.bean.SkinInfo;
import com.obvinor.common.utils.JsonUtils;

import app.defaulthome.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 提供皮肤信息.
 */

public class SkinProvider extends ContentProvider {

    /**
     * Parsed once when the class loads.
     */
    private static final int DEFAULT_SKIN_COLOR = Color.parseColor("#f7657c");
    private static final int DEFAULT_SKIN_WIDTH = 200;
    private static final int DEFAULT_SKIN_HEIGHT = 76;

    private static final String METHOD_GET_SKIN_INFO = "get_skin_info";
    private static final String METHOD_SAVE_SKIN_INFO = "save_skin_info";

    private static final String PREF_NAME = "SP_SKIN_NAME";
    private static final String KEY_SKIN_INFO = "SP_SKIN_INFO";

    public static final String KEY_VALUE = "value";
    private static final String TAG = "SkinProvider";

    /**
     * Used by formatDate, so dates follow UTC+8 whatever the device zone is.
     */
    private TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");

    /**
     * Builds a one-row, one-column cursor whose single column is named "value".
     */
    private Cursor createValueCursor(Object value) {
        MatrixCursor cursor = new MatrixCursor(new String[]{KEY_VALUE});
        cursor.newRow().add(KEY_VALUE, value);
        return cursor;
    }

    /**
     * A new SimpleDateFormat per call, since instances are not thread-safe. Example: time 0 is
     * 08:00 in UTC+8, giving "1970-01-01".
     */
    private String formatDate(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // An unknown method name reaches the final return and yields null.
        switch (method) {
            case METHOD_GET_SKIN_INFO: {

                SkinInfo skinInfo;
                String json = loadSkinInfo(getContext());
                // Empty covers both never-saved (null default) and an empty stored string.
                if (TextUtils.isEmpty(json)) {
                    skinInfo = new SkinInfo();
                    // Defaults as written: alpha 76, fuzzy 200, theme colour #f7657c, type 3.
                    skinInfo.setSkinAlpha(DEFAULT_SKIN_HEIGHT);
                    skinInfo.setSkinFuzzy(DEFAULT_SKIN_WIDTH);
                    skinInfo.setSkinThemeColor(DEFAULT_SKIN_COLOR);
                    skinInfo.setSkinType(3);
                } else {
                    skinInfo = JsonUtils.fromJson(json, SkinInfo.class);
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable(KEY_VALUE, skinInfo);
                return bundle;
            }
            case METHOD_SAVE_SKIN_INFO: {
                if (extras == null) {
                    return null;
                }

                // Without the provider's class loader, unparcelling a SkinInfo sent from another
                // process can fail to find the class.
                extras.setClassLoader(SkinInfo.class.getClassLoader());
                SkinInfo skinInfo = extras.getParcelable(KEY_VALUE);
                // A missing or wrongly keyed value returns null rather than a false result.
                if (skinInfo == null) {
                    return null;
                }
                Logger.d(TAG, "call: METHOD_SAVE_SKIN_INFO, " + skinInfo);

                String json = JsonUtils.toJson(skinInfo);
                // commit writes synchronously and reports success, which becomes the boolean
                // returned to the caller.
                boolean result = saveSkinInfo(getContext(), json);
                Bundle bundle = new Bundle();
                bundle.putBoolean(KEY_VALUE, result);
                return bundle;
            }
            default:
                break;
        }
        return null;
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private boolean saveSkinInfo(Context context, String json) {
        return getPreferences(context)
                .edit()
                .putString(KEY_SKIN_INFO, json)
                .commit();
    }

    private String loadSkinInfo(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // The null default is what makes a first read fall back to the defaults in call.
        return preferences.getString(KEY_SKIN_INFO, null);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
