/*
 * Gives a presenter-backed fragment an observable lifecycle: every callback from onAttach to
 * onDetach pushes its FragmentEvent into a private BehaviorSubject. The bind methods build
 * transformers that end a stream at a given event, or at the one paired with the current phase.
 * Attach, create, view, start and resume events go out after the superclass call. Pause, stop and
 * destroy events go out before it, so subscriptions are cut before the superclass runs its own
 * teardown.
 */
package app.defaulthome;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.trello.rxlifecycle2.android.FragmentEvent;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseRxPresenterFragment<T extends BasePresenterFragment.Presenter> extends BasePresenterFragment<T> implements LifecycleProvider {
    /**
     * Replays the most recent event to late subscribers, so a transformer built mid-lifecycle
     * still knows the current phase.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @NonNull
    @Override
    @CheckResult
    public LifecycleTransformer bindUntilEvent(@NonNull Object o) {
        // The argument must be a FragmentEvent; anything else fails with ClassCastException.
        return bindUntilFragmentEvent((FragmentEvent)o);
    }

    @NonNull
    @Override
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        // Read-only view of the events; callers cannot reach onNext through it.
        return this.lifecycleSubject.hide();
    }

    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilFragmentEvent(@NonNull FragmentEvent event) {
        // Hands the subject and the target event to RxLifecycle.bindUntilEvent; the stream ends
        // when that event is next emitted.
        return RxLifecycle.bindUntilEvent(this.lifecycleSubject, event);
    }

    @NonNull
    @Override
    @CheckResult
    public final LifecycleTransformer bindToLifecycle() {
        // The end event is chosen from the latest one, e.g. bound after CREATE it ends at DESTROY,
        // after START at STOP.
        return com.trello.rxlifecycle2.android.RxLifecycleAndroid.bindFragment(this.lifecycleSubject);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Emitted after super.onAttach so subscribers only see ATTACH once the superclass has
        // finished attaching.
        this.lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Emitted first so PAUSE-bound streams finish before super.onPause() runs.
        this.lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        this.lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        this.lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        this.lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
