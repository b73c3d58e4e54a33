package app.defaulthome;

import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

import javax.annotation.CheckReturnValue;
import javax.annotation.Nonnull;

/**
 * 生命周期事件
 */
public interface LifecycleProvider<E> {
    /**
     * @return 生命周期返回的Event
     */
    @CheckReturnValue
    @Nonnull
    Observable<E> lifecycle();

    /**
     * @param <T> Observable 的数据类型
     * @return {@link LifecycleTransformer} that continues the subscription until the
     * next corresponding event occurs.
     */
    @CheckReturnValue
    @Nonnull
    <T> LifecycleTransformer<T> bindToLifecycle();

    /**
     * 绑定直到指定的生命周期事件发生。
     *
     * @param event the event which should conclude notifications from the source Observable
     * @param <T> the data type associated with the Observable
     * @return {@link LifecycleTransformer} that continues the subscription until the provided
     * event occurs.
     */
    @CheckReturnValue
    @Nonnull
    <T> LifecycleTransformer<T> bindUntilEvent(@Nonnull E event);
}
