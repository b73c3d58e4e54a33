package app.defaulthome;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Fragment that creates its presenter on create and destroys it with the fragment.
 */
public abstract class BasePresenterFragment<T extends BasePresenterFragment.Presenter> extends BaseFragment2 {
    protected T presenter;

    protected abstract T createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists from here on; before onCreate it is null.
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This is null when onCreate never ran or createPresenter returned null. Clearing it keeps
        // a destroyed presenter from being reached.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    /** What the fragment asks of its presenter. */
    public interface Presenter {
        void onDestroy();
    }
}
