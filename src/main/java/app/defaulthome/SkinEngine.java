/*
 * Keeps the views of skinnable activities in step with the chosen skin. init registers lifecycle
 * callbacks that give each skinnable activity a SkinFactory; the factory creates its views, and
 * track records which resource ids each view was inflated with. loadSkin checks the name and
 * strategy in a SkinLoadTask, saves them in SkinPreferences and calls applySkinToAll, which
 * re-resolves every record through getSkinDrawable and getSkinColorStateList; restoreDefaultTheme
 * clears the saved skin and reapplies. The static lookups read the saved skin on every call, and
 * fall back to the original resource while its strategy has not been added.
 */
package app.defaulthome;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.app.e;
import skin.support.widget.SkinCompatSupportable;

/**
 * Stands in for skin.support's SkinCompatManager (skin-support 3.x, not served), renamed into
 * this package. It installs a view factory on each skinnable activity (all activities, or only
 * those implementing SkinCompatSupportable), creates views through the added inflaters, keeps
 * weak references to the views it creates and, whenever a skin is loaded or the default restored,
 * re-resolves their background, text colour and image through the loaded skin's strategy and
 * calls applySkin on skinnable activities and views. The status-bar and window-background
 * switches are only recorded: the app turns both off, and this stand-in skins neither.
 */
public class SkinEngine {

    private static final String TAG = "SkinEngine";

    /**
     * Told the outcome of loadSkin on the main thread.
     */
    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    /**
     * Volatile because getInstance and the static lookups read it without the lock, and must see
     * the engine that init published.
     */
    private static volatile SkinEngine sInstance;

    /**
     * Asked in the order added; the first that returns a view wins.
     */
    private final List<e> inflaters = new ArrayList<>();
    /**
     * Keyed by getType, so a later strategy with the same number replaces the earlier one.
     */
    private final SparseArray<SkinStrategyBase> strategies = new SparseArray<>();
    /**
     * Used as a weak set of skinnable activities: an entry goes on destroy or when the activity is
     * collected. Guarded by its own lock.
     */
    private final Map<Activity, Boolean> activities = new WeakHashMap<>();
    /**
     * Weak records of created views, guarded by its own lock; collected views are dropped on each
     * applySkinToAll.
     */
    private final List<ViewRecord> views = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean statusBarColorEnabled = true;
    private boolean windowBackgroundEnabled = true;
    /**
     * Read when an activity is created, so changing it later only affects activities created
     * afterwards.
     */
    private boolean allActivityEnabled = true;

    private final Application application;

    private SkinEngine(Application application) {
        this.application = application;
        // SkinPreferences is created here, so its getInstance stays null until the first init.
        SkinPreferences.init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                // Where the platform calls this hook it runs before the activity's onCreate, so
                // views inflated in onCreate already pass through the factory.
                installFactory(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Called again for platforms without the pre-create hook; installFactory returns
                // early once its factory is in place.
                installFactory(activity);
                if (isSkinnable(activity)) {
                    synchronized (activities) {
                        activities.put(activity, Boolean.TRUE);
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /**
     * Creates the engine for the application (once per application); the returned engine is
     * configured through the chained setters.
     */
    public static synchronized SkinEngine init(Application application) {
        // A call with the same application returns the existing engine; a different application
        // gets a new engine, and the old engine's callbacks stay registered with the old
        // application.
        if (sInstance == null || sInstance.application != application) {
            sInstance = new SkinEngine(application);
        }
        return sInstance;
    }

    /**
     * Null until init has run.
     */
    public static SkinEngine getInstance() {
        return sInstance;
    }

    public SkinEngine addStrategy(SkinStrategyBase strategy) {
        strategies.put(strategy.getType(), strategy);
        return this;
    }

    public SkinEngine addInflater(e inflater) {
        inflaters.add(inflater);
        return this;
    }

    public SkinEngine setStatusBarColorEnabled(boolean enabled) {
        statusBarColorEnabled = enabled;
        return this;
    }

    public SkinEngine setWindowBackgroundEnabled(boolean enabled) {
        windowBackgroundEnabled = enabled;
        return this;
    }

    public SkinEngine setAllActivityEnabled(boolean enabled) {
        allActivityEnabled = enabled;
        return this;
    }

    /**
     * Returns the live list, so inflaters added through it are used by later inflation too.
     */
    public List<e> getInflaters() {
        return inflaters;
    }

    /**
     * Loads the skin saved by an earlier loadSkin, if any; returns its load task, or null.
     */
    public Object loadSavedSkin() {
        SkinPreferences prefs = SkinPreferences.getInstance();
        // Before any load, or after restoreDefaultTheme stored an empty name, nothing is loaded
        // and null is returned.
        if (TextUtils.isEmpty(prefs.getSkinName())) {
            return null;
        }
        // The saved strategy number must have been added with addStrategy, or the task fails with
        // "no skin strategy" and, having no listener, tells no one.
        return loadSkin(prefs.getSkinName(), null, prefs.getSkinStrategy());
    }

    /**
     * Loads the named skin with the strategy registered under the number: on success it is saved
     * and applied, then the listener is told; an unknown strategy or an empty name fails.
     */
    public AsyncTask<Void, Void, String> loadSkin(String skinName, SkinLoaderListener listener,
            int strategy) {
        // AsyncTask.execute must be called on the main thread; the listener's onStart runs inside
        // execute, before this returns.
        SkinLoadTask task = new SkinLoadTask(skinName, listener, strategy);
        task.execute();
        return task;
    }

    /**
     * Forgets the loaded skin and shows every tracked view with the app's own resources.
     */
    public void restoreDefaultTheme() {
        // An empty name makes currentStrategy return null, so the lookups give every tracked view
        // its original resources again.
        SkinPreferences.getInstance().setSkin("", -1);
        applySkinToAll();
    }

    /**
     * The colour for the resource under the loaded skin, else the resource itself.
     */
    public static ColorStateList getSkinColorStateList(Context context, int resId) {
        SkinEngine engine = sInstance;
        try {
            // Before init there is no engine and so no skin: the resource is resolved as it is.
            SkinStrategyBase strategy = engine == null ? null : engine.currentStrategy();
            if (strategy != null) {
                String skinName = SkinPreferences.getInstance().getSkinName();
                // Resolution order: the strategy's own replacement, then a resource named by
                // getResourceName, then resId itself. Example: under the skin "custom" with the
                // default naming, a colour colorPrimary resolves to colorPrimary_custom if the app
                // defines it, else to colorPrimary.
                ColorStateList color = strategy.getColorStateList(context, skinName, resId);
                if (color != null) {
                    return color;
                }
                int target = targetId(context, strategy, skinName, resId);
                if (target != 0) {
                    return AppCompatResources.getColorStateList(context, target);
                }
            }
            return AppCompatResources.getColorStateList(context, resId);
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no colour for " + Integer.toHexString(resId));
            return null;
        }
    }

    /**
     * The drawable for the resource under the loaded skin, else the resource itself.
     */
    public static Drawable getSkinDrawable(Context context, int resId) {
        SkinEngine engine = sInstance;
        try {
            SkinStrategyBase strategy = engine == null ? null : engine.currentStrategy();
            if (strategy != null) {
                String skinName = SkinPreferences.getInstance().getSkinName();
                // Same order as getSkinColorStateList, for drawables.
                Drawable drawable = strategy.getDrawable(context, skinName, resId);
                if (drawable != null) {
                    return drawable;
                }
                int target = targetId(context, strategy, skinName, resId);
                if (target != 0) {
                    return AppCompatResources.getDrawable(context, target);
                }
            }
            return AppCompatResources.getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            Log.w(TAG, "no drawable for " + Integer.toHexString(resId));
            return null;
        }
    }

    private static int targetId(Context context, SkinStrategyBase strategy, String skinName,
            int resId) {
        String name = strategy.getResourceName(context, skinName, resId);
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        Resources res = context.getResources();
        // The replacement is searched in the original's type and package, so a drawable is only
        // replaced by a drawable; getIdentifier gives 0 when no such entry exists, and the caller
        // keeps the original.
        return res.getIdentifier(name, res.getResourceTypeName(resId),
                res.getResourcePackageName(resId));
    }

    private SkinStrategyBase currentStrategy() {
        SkinPreferences prefs = SkinPreferences.getInstance();
        // prefs is null before init, an empty name means the default skin, and strategies.get
        // gives null for a number never added; each of these means no skin.
        if (prefs == null || TextUtils.isEmpty(prefs.getSkinName())) {
            return null;
        }
        return strategies.get(prefs.getSkinStrategy());
    }

    private boolean isSkinnable(Activity activity) {
        // With allActivityEnabled off, only activities implementing SkinCompatSupportable get a
        // factory and applySkin calls.
        return allActivityEnabled || activity instanceof SkinCompatSupportable;
    }

    private void installFactory(Activity activity) {
        if (!isSkinnable(activity)) {
            return;
        }
        LayoutInflater inflater = activity.getLayoutInflater();
        // Makes the second call for the same activity a no-op.
        if (inflater.getFactory2() instanceof SkinFactory) {
            return;
        }
        // LayoutInflater accepts only one factory and throws if another is set, so an activity
        // that already has one keeps it and none of its views are created or tracked here.
        if (inflater.getFactory() != null) {
            Log.w(TAG, activity + " has a view factory already; its views are not skinned");
            return;
        }
        inflater.setFactory2(new SkinFactory(activity));
    }

    /**
     * Applies the current skin to every skinnable activity and tracked view, on the main thread.
     */
    private void applySkinToAll() {
        // Views may only be touched on the main thread, so a call from any other thread re-posts
        // the whole method there and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::applySkinToAll);
            return;
        }
        List<Activity> targets;
        synchronized (activities) {
            // Snapshots are taken under the locks and used after them, so applySkin and apply run
            // without holding a lock even if they inflate and track more views.
            targets = new ArrayList<>(activities.keySet());
        }
        for (Activity activity : targets) {
            if (activity instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) activity).applySkin();
            }
        }
        List<ViewRecord> records;
        synchronized (views) {
            // Records whose view was collected are removed here; no other code shrinks the list.
            for (Iterator<ViewRecord> it = views.iterator(); it.hasNext(); ) {
                if (it.next().view.get() == null) {
                    it.remove();
                }
            }
            records = new ArrayList<>(views);
        }
        for (ViewRecord record : records) {
            record.apply();
        }
    }

    private void track(View view, Context context, AttributeSet attrs) {
        ViewRecord record = new ViewRecord(view);
        if (!(view instanceof SkinCompatSupportable)) {
            // obtainStyledAttributes needs its attribute array in ascending order, so the array is
            // sorted and each attribute's index is found again with binarySearch rather than
            // assumed.
            int[] sorted = {android.R.attr.background, android.R.attr.textColor,
                    android.R.attr.src};
            Arrays.sort(sorted);
            TypedArray a = context.obtainStyledAttributes(attrs, sorted);
            try {
                record.background = a.getResourceId(
                        Arrays.binarySearch(sorted, android.R.attr.background), 0);
                record.textColor = a.getResourceId(
                        Arrays.binarySearch(sorted, android.R.attr.textColor), 0);
                // getResourceId gives 0 when the attribute is absent or a literal value such as
                // textColor="#000", which leaves nothing to re-resolve.
                record.src = a.getResourceId(Arrays.binarySearch(sorted, android.R.attr.src), 0);
            } finally {
                a.recycle();
            }
            // A plain view with none of the three attributes taken from resources is not tracked;
            // SkinCompatSupportable views are always tracked because they skin themselves.
            if (record.background == 0 && record.textColor == 0 && record.src == 0) {
                return;
            }
        }
        synchronized (views) {
            views.add(record);
        }
        // A view created while a skin is loaded gets it at once; under the default skin its
        // inflated values are already right.
        if (currentStrategy() != null) {
            record.apply();
        }
    }

    /**
     * A created view and the skinnable resources it was inflated with.
     */
    private static final class ViewRecord {
        final WeakReference<View> view;
        int background;
        int textColor;
        int src;

        ViewRecord(View view) {
            this.view = new WeakReference<>(view);
        }

        void apply() {
            View v = view.get();
            if (v == null) {
                return;
            }
            // Such a view resolves its own resources; the three recorded ids stay 0 for it and are
            // not read.
            if (v instanceof SkinCompatSupportable) {
                ((SkinCompatSupportable) v).applySkin();
                return;
            }
            Context context = v.getContext();
            if (background != 0) {
                Drawable drawable = getSkinDrawable(context, background);
                if (drawable != null) {
                    v.setBackground(drawable);
                }
            }
            // textColor and src are applied only to views of the matching class, whatever the
            // attributes held.
            if (textColor != 0 && v instanceof TextView) {
                ColorStateList color = getSkinColorStateList(context, textColor);
                if (color != null) {
                    ((TextView) v).setTextColor(color);
                }
            }
            if (src != 0 && v instanceof ImageView) {
                ((ImageView) v).setImageDrawable(getSkinDrawable(context, src));
            }
        }
    }

    /**
     * Creates an activity's views: the added inflaters in order, then AppCompat's own, then the
     * framework class of the tag; every view created here is tracked.
     */
    private final class SkinFactory implements LayoutInflater.Factory2 {

        private final Activity activity;

        SkinFactory(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            // Stops at the first entry whose createView returns a view; later ones are not asked.
            for (e inflater : inflaters) {
                view = inflater.createView(context, name, attrs);
                if (view != null) {
                    break;
                }
            }
            // AppCompat's delegate supplies its compat widgets for tags it knows and may return
            // null for others, leaving them to the next step.
            if (view == null && activity instanceof AppCompatActivity) {
                view = ((AppCompatActivity) activity).getDelegate()
                        .createView(parent, name, context, attrs);
            }
            if (view == null) {
                view = createFrameworkView(context, name, attrs);
            }
            // Only views created in this method are tracked; a null return leaves the tag to the
            // LayoutInflater, and that view is never tracked.
            if (view != null) {
                track(view, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }

        /**
         * The view class of the tag ("TextView" is android.widget.TextView); null for the
         * lower-case tags (fragment, view), which the inflater handles itself.
         */
        private View createFrameworkView(Context context, String name, AttributeSet attrs) {
            // Lower-case tags such as fragment or view, and every tag below API 29, are left to
            // the inflater.
            if (Character.isLowerCase(name.charAt(0)) || Build.VERSION.SDK_INT < 29) {
                return null;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            // A dotted name is a full class name, tried once with no prefix; a bare name tries the
            // packages in order. Example: WebView is not in android.widget and is found as
            // android.webkit.WebView.
            String[] prefixes = name.indexOf('.') >= 0 ? new String[]{null}
                    : new String[]{"android.widget.", "android.webkit.", "android.app.",
                            "android.view."};
            for (String prefix : prefixes) {
                try {
                    return inflater.createView(context, name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
            return null;
        }
    }

    /**
     * Saves and applies the skin once its strategy is known to be registered.
     */
    private final class SkinLoadTask extends AsyncTask<Void, Void, String> {

        private final String skinName;
        private final SkinLoaderListener listener;
        private final int strategy;

        SkinLoadTask(String skinName, SkinLoaderListener listener, int strategy) {
            this.skinName = skinName;
            this.listener = listener;
            this.strategy = strategy;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread; the listener may be null, as it is from loadSavedSkin.
            if (listener != null) {
                listener.onStart();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            // This step only checks the inputs; nothing is loaded off the main thread. A non-null
            // result is the message passed to onFailed.
            if (TextUtils.isEmpty(skinName)) {
                return "empty skin name";
            }
            if (strategies.get(strategy) == null) {
                return "no skin strategy " + strategy;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            if (error != null) {
                if (listener != null) {
                    listener.onFailed(error);
                }
                return;
            }
            // Saved before applying, because the lookups read the name and strategy from
            // SkinPreferences; onSuccess comes after every tracked view has been updated, since
            // this already runs on the main thread.
            SkinPreferences.getInstance().setSkin(skinName, strategy);
            applySkinToAll();
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }
}
