package app.defaulthome;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

/**
 *
 * create ObservableTransformer
 */
public class RxLifecycle {

    private RxLifecycle() {
        throw new AssertionError("No instances");
    }


    /**
     * 绑定Activity，Fragment 或 view 的生命周期事件到一个 Observable 的生命周期
     *
     * <p>当事件匹配到参数 {@param event} 时，停止后续事件的传递。
     *
     * @param <T>       Observable的数据type
     * @param lifecycle Activity，Fragment or View 返回的生命周期对象.
     * @param event     触发生命周期结束的event.
     * @return Observable to be used with .compose() 直到匹配到指定event时停止传递
     */
    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindUntilEvent(@Nonnull Observable<R> lifecycle,
                                                                @Nonnull R event) {
        // Null arguments fail here with NullPointerException rather than later, when the stream is
        // subscribed.
        Preconditions.checkNotNull(lifecycle, "lifecycle == null");
        Preconditions.checkNotNull(event, "event == null");
        return toTransformer(filterEvent(lifecycle, event));
    }

    /**
     * Relies on the event type's equals, so events must compare by value. Only the matching event
     * passes, and that ends the binding.
     */
    private static <R> Observable<R> filterEvent(Observable<R> lifecycle, final R event) {
        return lifecycle.filter(new Predicate<R>() {
            @Override
            public boolean test(R lifecycleEvent) throws Exception {
                return lifecycleEvent.equals(event);
            }
        });
    }


    /**
     * Binds the given source to a lifecycle.
     *
     * @param lifecycle 生命周期事件的Observable.
     * @param <T>       the data type emitted by the source {@code Observable}.
     * @return {@link LifecycleTransformer} that continues the subscription until {@code lifecycle}
     * emits an item.
     */
    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> toTransformer(@Nonnull Observable<R> lifecycle) {
        return com.trello.rxlifecycle2.RxLifecycle.bind(lifecycle);
    }


    /**
     * 根据事件绑定 activity/fragment/view 到一个指定生命周期范围。
     *
     * @param <T>       Observable的数据type
     * @param lifecycle event产生的Observable对象
     * @param function  映射函数，用于绑定event到哪个生命周期范围。
     * @return {@link LifecycleTransformer} that completes when the receiver's
     * next corresponding event occurs.
     */
    @CheckReturnValue
    @Nonnull
    public static <T, R> LifecycleTransformer<T> bindUntilCorrespondingEvent(
            @Nonnull Observable<R> lifecycle,
            @Nonnull Function<R, R> function) {

        Preconditions.checkNotNull(lifecycle, "lifecycle == null");
        Preconditions.checkNotNull(function, "correspondingEvents == null");
        // share() makes take(1) and skip(1) below use one upstream subscription, so the start
        // event and the later events come from the same sequence.
        return toTransformer(correspondingEventsFilter(lifecycle.share(), function));
    }

    /**
     * Example: if the first event is CREATE and the function maps it to DESTROY, later events
     * yield false until DESTROY arrives, and only that true passes the filter. An
     * OutsideScopeException from the mapping counts as the end event; other errors are rethrown.
     */
    private static <R> Observable<Boolean> correspondingEventsFilter(
            Observable<R> lifecycle,
            Function<R, R> correspondingEvents) {
        // 首先获取下一次用于对应的生命周期event 事件，然后获取下一次绑定的生命周期event，
        // 两次相比较是否相等。
        Observable<R> startEventObservable = lifecycle.take(1).map(correspondingEvents);
        Observable<R> eventObservable = lifecycle.skip(1);
        return Observable
                .combineLatest(startEventObservable, eventObservable, new BiFunction<R, R, Boolean>() {
                    @Override
                    public Boolean apply(R startEvent, R endEvent) throws Exception {
                        return endEvent.equals(startEvent);
                    }
                })
                .onErrorReturn(RxFunctions.LIFECYCLE_ERROR_HANDLER)
                .filter(RxFunctions.IS_TRUE);
    }
}
