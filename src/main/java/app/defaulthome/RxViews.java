package app.defaulthome;

import android.view.View;

import io.reactivex.Observable;

/**
 * View events as Rx streams.
 */
public class RxViews {

    private RxViews() {
    }

    /**
     * One item per click on the view while subscribed; disposing removes the click listener.
     */
    public static Observable<Object> clicks(final View view) {
        return Observable.create(emitter -> {
            // This replaces any click listener already on the view, so only the latest
            // subscription to a view gets clicks.
            view.setOnClickListener(v -> {
                if (!emitter.isDisposed()) {
                    emitter.onNext(v);
                }
            });
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }
}
