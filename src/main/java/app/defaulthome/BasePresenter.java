package app.defaulthome;

/**
 * Presenter that keeps its view in {@link #view} from attachView until onDestroy.
 */
public class BasePresenter<V> implements MvpPresenter<V> {
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void onDestroy() {
        // After this, view is null, so late callbacks must check it before use.
        this.view = null;
    }
}
