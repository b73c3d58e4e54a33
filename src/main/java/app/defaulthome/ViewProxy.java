/*
 * Base for objects that put a view into a workspace CellLayout on behalf of a full-screen widget
 * and receive that widget's lifecycle calls. The context comes from the launcher's activity at
 * construction. onLayoutUpdate is the only hook with a default, and that default does nothing.
 */
package app.defaulthome;

import android.content.Context;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;

public abstract class ViewProxy {
    protected Context mContext;
    protected CustomLauncherInterface launcher;

    public ViewProxy(CustomLauncherInterface launcher) {
        // The activity serves as the context for building views.
        mContext = launcher.getActivity();
        this.launcher = launcher;
    }

    public abstract void attachTo(CellLayout layout);

    public abstract void updateOffset(float offset, float v);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onAttachedToWindow();

    public abstract void onDetachedFromWindow();

    public abstract void onStart();

    public abstract void onStop();

    public void onLayoutUpdate() {
        // do nothing
    }

}
