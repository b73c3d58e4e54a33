/*
 * Defers a subclass's data loading until the fragment is both visible to the user (reported
 * through setUserVisibleHint, as a ViewPager does) and its activity is created. Either event calls
 * tryLazyLoad, and onLazyLoad runs the first time both flags are true; loadIfReady(true) runs it
 * again on demand. The recreated flag records whether the instance was restored from saved state.
 */
package app.defaulthome;

import android.os.Bundle;

public abstract class LazyLoadFragment extends BaseFragment2 {
    public static final String KEY_ARG_RECREATE = "key_arg_recreat";

    protected boolean visibleToUser;
    protected boolean viewCreated;
    protected boolean dataLoaded;
    protected boolean recreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only restored state carries the flag; a fresh creation leaves recreated false.
        if (savedInstanceState != null) {
            recreated = savedInstanceState.getBoolean(KEY_ARG_RECREATE);
        }
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before saving so the restored instance reads true.
        recreated = true;
        outState.putBoolean(KEY_ARG_RECREATE, recreated);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        tryLazyLoad();
    }

    public boolean tryLazyLoad() {
        return loadIfReady(false);
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public boolean loadIfReady(boolean forceLoad) {
        if (visibleToUser && viewCreated) {
            // dataLoaded is set only after onLazyLoad returns, so an exception thrown there leaves
            // loading to be retried on the next call.
            if (!dataLoaded || forceLoad) {
                onLazyLoad();
                dataLoaded = true;
                return true;
            }
        }
        return false;
    }

    public abstract void onLazyLoad();
}
