package app.defaulthome;

/**
 * Presenter of an MVP screen: bound to its view when the screen is created, released when it is
 * destroyed.
 */
public interface MvpPresenter<V> {

    void attachView(V view);

    /**
     * Counterpart of attachView, called when the screen is destroyed.
     */
    void onDestroy();
}
