/*
 * Base support-library fragment that keeps its host context from onAttach, inflates the layout
 * that subclasses name through getLayoutId, and offers a toast helper and a check on whether the
 * host activity is gone. A layout id of zero falls back to the default Fragment view creation.
 */
package app.defaulthome;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * <p>
 *     fragment基类
 * <p/>
 */
public abstract class BaseFragment2 extends Fragment {

    private static final String KEY_FRAGMENT_HIDDEN = "key_fragment_hidden";

    protected Context mContext;

    /**
     * True when the fragment has no activity or its activity is already destroyed, so callers can
     * check it before touching the host or its views.
     */
    protected boolean isDestroyed() {
        return getActivity() == null || getActivity().isDestroyed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so subclasses and getHostContext can reach the context; it is replaced on each new
        // attach.
        mContext = context;
    }

    public Context getHostContext() {
        return mContext;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Zero means the subclass supplies no layout.
        if (getLayoutId() != 0) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(getLayoutId(), container, false);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void showToast(String msg) {
        ToastUtils.show(getContext(), msg);
    }

    protected abstract @LayoutRes int getLayoutId();

    /**
     * Off by default; subclasses override it to opt in.
     */
    public boolean isSwipeBackEnabled() {
        return false;
    }
}
