package com.obvinor.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.obvinor.common.bean.SkinInfo;

public class LocalResolver {

    private static final String TAG = LocalResolver.class.getSimpleName();

    public static final String KEY_VALUE = "value";

    private static final String KEY_SET_REQUEST_VIP_STATUS_TIME = "set_request_vip_status_time";

    private static final String KEY_GET_REQUEST_VIP_STATUS_TIME = "get_request_vip_status_time";

    private static final String KEY_SET_VIP_STATUS = "set_vip_status";

    private static final String KEY_GET_VIP_STATUS = "get_vip_status";

    private static final String METHOD_LOGOUT = "method_logout";

    private static final String KEY_GET_TOKEN = "get_token";

    private static final String KEY_GET_SKIN_INFO = "get_skin_info";

    private static final String KEY_IS_LOGIN = "is_login";

    public static final String METHOD_SAVE_SKIN_INFO = "save_skin_info";

    public static Uri CONTENT_URI;

    private static Context appContext;

    public static void init(@NonNull Context context, String applicationId) {
        // Keeps the application context, so the stored reference is not tied to an Activity.
        appContext = context.getApplicationContext();
        CONTENT_URI = Uri.parse("content://" + applicationId);
    }

    private LocalResolver() {
    }

    public static void logout() {
        invokeMethod(METHOD_LOGOUT);
    }

    public static void setRequestVipStatusTime(long timeInMillis) {
        Bundle data = new Bundle();
        data.putLong(KEY_VALUE, timeInMillis);
        callWithBundle(KEY_SET_REQUEST_VIP_STATUS_TIME, data);
    }

    public static boolean isRequestVipStatusExpired() {
        // A failed call reads as time 0, so an unreachable provider also counts as expired.
        return getRequestVipStatusTime() <= 0;
    }

    public static long getRequestVipStatusTime() {
        Bundle bundle = invokeMethod(KEY_GET_REQUEST_VIP_STATUS_TIME);
        return bundle == null ? 0 : bundle.getLong(KEY_VALUE);
    }

    public static boolean getVipStatus() {
        Bundle bundle = invokeMethod(KEY_GET_VIP_STATUS);
        return bundle != null && bundle.getBoolean(KEY_VALUE);
    }

    public static void setVipStatus(boolean isVip) {
        Bundle data = new Bundle();
        data.putBoolean(KEY_VALUE, isVip);
        callWithBundle(KEY_SET_VIP_STATUS, data);
    }

    /**
     * Single exit to the provider; any exception, such as an unknown authority or a null context
     * before init, is swallowed and returned as null.
     */
    private static Bundle call(String method, String arg, Bundle extras) {
        try {
            return appContext.getContentResolver().call(CONTENT_URI, method, arg, extras);
        } catch (Exception e) {
            return null;
        }
    }

    private static Bundle callWithBundle(String method, Bundle extras) {
        return call(method, null, extras);
    }

    private static Bundle invokeMethod(String method) {
        return callWithBundle(method, null);
    }

    public static String getToken() {
        Bundle bundle = invokeMethod(KEY_GET_TOKEN);
        // getString with a null default, so a missing key and a failed call both give null.
        return bundle != null ? bundle.getString(KEY_VALUE, null) : null;
    }

    @NonNull
    public static SkinInfo getSkinInfo() {
        Bundle bundle = invokeMethod(KEY_GET_SKIN_INFO);
        SkinInfo skinInfo = null;
        if (bundle != null) {
            // The Bundle must know SkinInfo's class loader to unparcel it; without it the lookup
            // can fail with a class-not-found error.
            bundle.setClassLoader(SkinInfo.class.getClassLoader());
            skinInfo = bundle.getParcelable(KEY_VALUE);
        }
        // Never null: a missing or unreadable entry yields a fresh SkinInfo with default fields.
        return skinInfo == null ? new SkinInfo() : skinInfo;
    }

    public static boolean isLogin() {
        Bundle bundle = invokeMethod(KEY_IS_LOGIN);
        return bundle != null && bundle.getBoolean(KEY_VALUE, false);
    }

    public static boolean saveSkinInfo(int skinThemeColor, int skinFuzzy, int skinAlpha,
                                       int skinType, String skinImgUrl) {
        // SkinInfo's setters drop zero and empty values, so e.g. skinImgUrl "" travels as null and
        // a skinFuzzy of 0 stays 0.
        final SkinInfo skinInfo = new SkinInfo();
        skinInfo.setSkinThemeColor(skinThemeColor);
        skinInfo.setSkinFuzzy(skinFuzzy);
        skinInfo.setSkinAlpha(skinAlpha);
        skinInfo.setSkinType(skinType);
        skinInfo.setSkinImgUrl(skinImgUrl);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_VALUE, skinInfo);
        Bundle result = callWithBundle(METHOD_SAVE_SKIN_INFO, bundle);
        // True only when the provider answers and reports success under KEY_VALUE.
        if (result != null) {
            return result.getBoolean(KEY_VALUE);
        } else {
            return false;
        }
    }
}
