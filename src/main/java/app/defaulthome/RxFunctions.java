/*
 * Shared RxJava pieces for lifecycle binding. One turns an out-of-scope error into true and
 * rethrows any other error. One predicate passes only true values. One function maps any event to
 * a failed Completable, ending the stream that uses it.
 */
package app.defaulthome;

import io.reactivex.Completable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.concurrent.CancellationException;

final class RxFunctions {
    static final Function<Throwable, Boolean> LIFECYCLE_ERROR_HANDLER =
            new Function<Throwable, Boolean>() {
                @Override
                public Boolean apply(Throwable throwable) throws Exception {
                    if (throwable instanceof OutsideScopeException) {
                        //当outside生命周期scope时，为方便使用，当做碰到第一个生命周期event事件。
                        return true;
                    } else {
                        // Exceptions.propagate always throws, wrapping checked exceptions in a
                        // RuntimeException, so the false below is never returned; it only
                        // satisfies the compiler.
                        Exceptions.propagate(throwable);
                        return false;
                    }
                }
            };

    static final Predicate<Boolean> IS_TRUE = new Predicate<Boolean>() {
        @Override
        public boolean test(Boolean observed) throws Exception {
            // Auto-unboxing means a null Boolean here would throw NullPointerException.
            return observed;
        }
    };

    static final Function<Object, Completable> CANCEL_COMPLETABLE =
            new Function<Object, Completable>() {
                @Override
                public Completable apply(Object observedEvent) throws Exception {
                    // 当拿到endEvent时，我们抛出CancellationException，
                    // 让RxJava内部调用onError方法，终止事件流继续传递。
                    return Completable.error(new CancellationException());
                }
            };

    private RxFunctions() {
        throw new AssertionError("No instances!");
    }
}
