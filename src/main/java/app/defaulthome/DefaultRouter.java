/*
 * Resolves a RouteRequest to a screen of this app and starts it, reporting the outcome through the
 * request's callback, and runs a per-class injector on a target object. route turns the path into
 * a URL and asks IntentUtils for a view intent. It starts that intent only if it targets this
 * package, using the request's context or else the application context from init. When no intent
 * is found or starting it fails, the callback gets onLost and the degrade handler is called.
 */
package app.defaulthome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.LruCache;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DefaultRouter implements Router {

    public static final String SEPARATOR = "/";
    public static final String SCHEME_SEPARATOR = "://";
    public static final int CACHE_SIZE = 66;
    public static final String AUTOWIRED_SUFFIX = "$$MRouter$$Autowired";
    private Context mContext;
    private String scheme = "https";
    private String mHost = "launcher.example";
    private LruCache<String, Injector> injectorCache = new LruCache<>(CACHE_SIZE);
    /**
     * Names of target classes whose injector could not be loaded or threw; inject returns at once
     * for these from then on.
     */
    private List<String> failedClasses = new ArrayList<>();
    private boolean showToastOnFailure = false;
    private DegradeHandler degradeService = new DegradeService();


    @Override
    public void init(@NonNull Application application) {
        mContext = application;
        degradeService.init(application);
    }

    @Override
    public void enableDebug() {
        showToastOnFailure = true;
    }


    @Override
    public void destroy() {
        //do nothing
    }

    @Override
    public void route(@NonNull RouteRequest request) {
        // A request without its own context uses the application context from init, so init must
        // run before any such route.
        Context context;
        if (request.mContext != null) {
            context = request.mContext;
        } else {
            context = mContext;
        }
        String url;
        if (request.mPath.startsWith(SEPARATOR)) {
            url = scheme + SCHEME_SEPARATOR + mHost + request.mPath;
        } else {
            url = request.mPath;
        }
        RouteCallback callback = request.callback;
        boolean success = false;
        Intent intent = IntentUtils.getViewIntent(context, url);
        // Only a screen of this package is a route; another app's match (a browser) is a lost route.
        if (intent != null && !context.getPackageName().equals(intent.getComponent().getPackageName())) {
            intent = null;
        }
        // Callbacks fire in order: onStart first, then either onArrive on success or onLost on
        // failure.
        if (callback != null) {
            callback.onStart(request);
        }
        if (intent != null) {
            try {
                intent.putExtras(request.mBundle);
                if (request.mFlags != RouteRequest.NO_VALUE) {
                    intent.addFlags(request.mFlags);
                }
                // An Activity starts the screen for a result with the request code; with the
                // default -1, Android delivers no result.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, request.mRequestCode);

                    if (request.mEnterAnim != 0 || request.exitAnim != 0) {
                        ((Activity) context).overridePendingTransition(request.mEnterAnim, request.exitAnim);
                    }
                } else {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                success = true;
                if (callback != null) {
                    callback.onArrive(request);
                }
            } catch (Exception ex) {
                // Any exception from adding extras or starting the activity is handled like a
                // missing screen.
                success = false;
            }
        }
        if (!success) {
            if (callback != null) {
                callback.onLost(request);
            }
            degradeService.degrade(context, request);
        }
        if (!success && showToastOnFailure) {
            Toast.makeText(context, "目标路径" + request.mPath + "不存在", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void inject(Object target) {
        // The injector class is the target's class name plus AUTOWIRED_SUFFIX; for a.b.Foo it
        // loads a.b.Foo$$MRouter$$Autowired through its public no-argument constructor.
        String clsName = target.getClass().getName();
        if (failedClasses.contains(clsName)) {
            return;
        }
        try {
            Injector injector = injectorCache.get(clsName);
            if (injector == null) {
                Class<?> clazz = Class.forName(target.getClass().getName() + AUTOWIRED_SUFFIX);
                Constructor<?> constructor = clazz.getConstructor();
                injector = (Injector) constructor.newInstance();
            }
            injector.inject(target);
            // The injector is cached only after inject succeeds; any exception, including a
            // missing class, adds the class name to failedClasses instead.
            injectorCache.put(clsName, injector);
        } catch (Exception e) {
            failedClasses.add(clsName);
        }
    }
}
