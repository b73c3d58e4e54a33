/*
 * Router that rebuilds each request through MRouter and navigates the copy, and passes init,
 * destroy, enableDebug and inject through to MRouter. A request with a Uri is rebuilt from the
 * Uri, otherwise from its path. The tag, extras, flags, options and transition are then copied
 * onto the new request before navigating it.
 */
package app.defaulthome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Routes through MRouter's builder and router, so MRouter itself must not load it as its router.
 */
public class vg implements Router {

    @Override
    public void init(Application application) {
        MRouter.init(application);
    }

    @Override
    public void destroy() {
        MRouter.destroy();
    }


    @Override
    public void enableDebug() {
        MRouter.enableDebug();
    }

    @Override
    public void route(@NonNull RouteRequest request) {
        // A null context is passed on unchanged, leaving the fallback to whichever router handles
        // the copy.
        Context context = request.mContext;
        RouteCallback callback = null;
        if (request.callback != null) {
            callback = toCallback(request.callback);
        }

        RouteRequest postcard = null;
        if (request.mUri != null) {
            postcard = MRouter.getInstance().build(request.mUri);
        } else {
            postcard = MRouter.getInstance().build(request.mPath);
        }
        // withExtras hands over the same bundle object, not a copy.
        postcard.tag(request.mTag).withExtras(request.mBundle).flags(request.mFlags)
                .withOptions(request.animOptions).withTransition(request.mEnterAnim, request.exitAnim);

        // Only an Activity context keeps the request code; any other context navigates with
        // NO_VALUE.
        if (context instanceof Activity) {
            postcard.navigate((Activity) context, request.mRequestCode, callback);
        } else {
            postcard.navigate(context, callback);
        }

    }

    @Override
    public void inject(@NonNull Object target) {
        MRouter.getInstance().inject(target);
    }

    /**
     * Wraps the caller's RouteCallback so that it receives a fresh request for each event.
     */
    private RouteCallback toCallback(final RouteCallback callback) {
        return new RouteCallback() {

            @Override
            public void onStart(RouteRequest postcard) {
                callback.onStart(toRouteRequest(postcard));
            }

            @Override
            public void onLost(RouteRequest postcard) {
                callback.onLost(toRouteRequest(postcard));
            }

            @Override
            public void onArrive(RouteRequest postcard) {
                callback.onArrive(toRouteRequest(postcard));
            }

            @Override
            public void onInterrupt(RouteRequest postcard) {
                callback.onInterrupt(toRouteRequest(postcard));
            }
        };
    }

    /**
     * The callback's request carries only the path, the extras bundle and the flags; context, Uri,
     * tag, request code and animations are not copied.
     */
    private RouteRequest toRouteRequest(@NonNull RouteRequest postcard) {
        RouteRequest request = new RouteRequest(postcard.getPath());
        request.mBundle = postcard.mBundle;
        request.mFlags = postcard.mFlags;
        return request;
    }
}
