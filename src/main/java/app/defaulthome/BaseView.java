package app.defaulthome;

import android.content.Context;

/**
 * View side of an MVP screen: what presenters may ask of it, and the set-up hooks its base calls.
 */
public interface BaseView {

    Context getContext();

    /** Tells the user something briefly. */
    void showMessage(String message);

    /** Closes the screen. */
    void onFinish();

    /**
     * These three are set-up hooks for the screen's base to call, not for presenters.
     */
    void initData();

    void initListeners();

    void loadData();
}
