package app.defaulthome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

public class vg implements Router {

    @Override
    public void init(Application application) {
        RouteNavigator.init(application);
    }

    @Override
    public void destroy() {
        RouteNavigator.destroy();
    }


    @Override
    public void enableDebug() {
        RouteNavigator.openDebug();
    }

    @Override
    public void route(@NonNull RouteRequest request) {
        Context context = request.mContext;
        NavigationListener callback = null;
        if (request.callback != null) {
            callback = toCallback(request.callback);
        }

        NavigationRequest postcard = null;
        // A request built from a Uri routes by that Uri; the stored path is used only when no Uri
        // is set.
        if (request.mUri != null) {
            postcard = RouteNavigator.getInstance().build(request.mUri);
        } else {
            postcard = RouteNavigator.getInstance().build(request.mPath);
        }
        postcard.setTag(request.mTag).with(request.mBundle).withFlags(request.mFlags)
                .withOptionsCompat(request.animOptions).withTransition(request.mEnterAnim, request.exitAnim);

        // Only an Activity can deliver a result, so the request code is passed on just in this
        // branch; other contexts drop it.
        if (context instanceof Activity) {
            postcard.navigation((Activity) context, request.mRequestCode, callback);
        } else {
            postcard.navigation(context, callback);
        }

    }

    @Override
    public void inject(@NonNull Object target) {
        RouteNavigator.getInstance().inject(target);
    }

    /**
     * Adapts the navigator's listener to RouteCallback; onFound is reported to the caller as
     * onStart.
     */
    private NavigationListener toCallback(final RouteCallback callback) {
        return new NavigationListener() {

            @Override
            public void onFound(NavigationRequest postcard) {
                callback.onStart(toRouteRequest(postcard));
            }

            @Override
            public void onLost(NavigationRequest postcard) {
                callback.onLost(toRouteRequest(postcard));
            }

            @Override
            public void onArrival(NavigationRequest postcard) {
                callback.onArrive(toRouteRequest(postcard));
            }

            @Override
            public void onInterrupt(NavigationRequest postcard) {
                callback.onInterrupt(toRouteRequest(postcard));
            }
        };
    }

    /**
     * The callback gets a fresh request holding only path, extras and flags; context, tag, request
     * code and callback are not carried over.
     */
    private RouteRequest toRouteRequest(@NonNull NavigationRequest postcard) {
        RouteRequest request = new RouteRequest(postcard.getPath());
        request.mBundle = postcard.getExtras();
        request.mFlags = postcard.getFlags();
        return request;
    }
}
