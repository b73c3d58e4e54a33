/*
 * Fluent builder for one navigation: the path or Uri, extras in a Bundle, intent flags, a tag and
 * animations. At navigate time it also takes the context, request code and callback. Its fields
 * are package-private, so the routers read them directly. Every navigate overload ends in the
 * three-argument one, which stores its arguments and passes this request to MRouter's router.
 */
package app.defaulthome;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;

import java.util.ArrayList;

public class RouteRequest {
    /**
     * Marks mFlags and mRequestCode as unset; DefaultRouter adds no flags when mFlags equals it.
     */
    public static final int NO_VALUE = -1;
    /**
     * Each with call adds a key to this bundle, and a repeated key replaces the earlier value.
     */
    Bundle mBundle = new Bundle();
    Context mContext;
    String mPath;
    Uri mUri;
    Object mTag;
    int mFlags = NO_VALUE;
    int mRequestCode = NO_VALUE;
    RouteCallback callback;

    ActivityOptionsCompat animOptions;
    int mEnterAnim;
    int exitAnim;


    public RouteRequest(@NonNull String path) {
        mPath = path;
    }

    public RouteRequest(@NonNull String path, @NonNull Uri uri) {
        mPath = path;
        mUri = uri;
    }

    public String getPath() {
        return mPath;
    }

    public RouteRequest tag(Object mTag) {
        this.mTag = mTag;
        return this;
    }

    public RouteRequest withString(@NonNull String key, String value) {
        mBundle.putString(key, value);
        return this;
    }

    public RouteRequest withInt(@NonNull String key, int value) {
        mBundle.putInt(key, value);
        return this;
    }

    public RouteRequest withLong(@NonNull String key, long value) {
        mBundle.putLong(key, value);
        return this;
    }

    public RouteRequest withBoolean(@NonNull String key, boolean value) {
        mBundle.putBoolean(key, value);
        return this;
    }

    public RouteRequest withFloat(@NonNull String key, float value) {
        mBundle.putFloat(key, value);
        return this;
    }

    public RouteRequest withDouble(@NonNull String key, double value) {
        mBundle.putDouble(key, value);
        return this;
    }

    public RouteRequest withCharSequence(@NonNull String key, CharSequence value) {
        mBundle.putCharSequence(key, value);
        return this;
    }

    public RouteRequest withParcelable(@NonNull String key, Parcelable value) {
        mBundle.putParcelable(key, value);
        return this;
    }

    public RouteRequest withCharSequenceArray(@NonNull String key, CharSequence[] value) {
        mBundle.putCharSequenceArray(key, value);
        return this;
    }

    public RouteRequest withCharSequenceArrayList(@NonNull String key, ArrayList<CharSequence> value) {
        mBundle.putCharSequenceArrayList(key, value);
        return this;
    }

    public RouteRequest withParcelableArrayList(@NonNull String key, @Nullable ArrayList<? extends Parcelable> value) {
        mBundle.putParcelableArrayList(key, value);
        return this;
    }

    public RouteRequest flags(int flags) {
        mFlags = flags;
        return this;
    }

    /**
     * Replaces the whole bundle, so values from earlier with calls are lost, and the given bundle
     * is used as is, so later with calls write into the caller's bundle. A null argument keeps the
     * current bundle.
     */
    public RouteRequest withExtras(Bundle bundle) {
        if (null != bundle) {
            mBundle = bundle;
        }
        return this;
    }

    public RouteRequest withOptions(ActivityOptionsCompat compat) {
        animOptions = compat;
        return this;
    }

    /**
     * Ids of 0 mean no override; DefaultRouter applies them only for an Activity context and only
     * when at least one is non-zero.
     */
    public RouteRequest withTransition(int enterAnim, int exitAnim) {
        mEnterAnim = enterAnim;
        this.exitAnim = exitAnim;
        return this;
    }

    /**
     * Without a context, DefaultRouter uses the application context and starts the screen in a new
     * task.
     */
    public void navigate() {
        navigate(null);
    }

    /**
     * @param context maybe a Activity Context
     */
    public void navigate(@Nullable Context context) {
        navigate(context, NO_VALUE);
    }

    /**
     * @param requestCode startActivityForResult
     */
    public void navigate(@Nullable Context context, int requestCode) {
        navigate(context, requestCode, null);
    }

    public void navigate(@Nullable Context context, @Nullable RouteCallback callback) {
        navigate(context, NO_VALUE, callback);
    }

    /**
     * Each call overwrites these fields, so reusing a request for another navigate replaces the
     * earlier context, code and callback.
     */
    public void navigate(@Nullable Context context, int requestCode, @Nullable RouteCallback callback) {
        mContext = context;
        mRequestCode = requestCode;
        this.callback = callback;
        MRouter.getInstance().route(this);
    }
}
