/*
 * Event bus built on one serialized PublishSubject, with each event posted as a pair of code and
 * object. register finds a target's @Subscribe methods, including those of its superclasses. For
 * each one it adds a subscription that keeps only pairs with a matching code and a payload its
 * parameter type accepts. That subscription then calls the method by reflection on the Android
 * main thread. The subscriptions are kept per target under a lock, so unregister can dispose them
 * all. A PublishSubject replays nothing, so an object only gets events posted after it registers.
 */
package com.obvinor.common.utils.eventbus;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus: postWithCode delivers the object to every registered @Subscribe method with that
 * code whose parameter accepts it, on the method's thread.
 */
public class RxEventBus {

    private static final String TAG = "RxEventBus";

    /**
     * Process-wide bus returned by getInstance.
     */
    private static final RxEventBus INSTANCE = new RxEventBus();

    /**
     * Serialized so that posts from several threads reach subscribers one at a time.
     */
    private final Subject<Object[]> bus = PublishSubject.<Object[]>create().toSerialized();

    /**
     * Maps each registered target to all its subscriptions. Keys compare with equals and hashCode,
     * and the map is guarded by synchronizing on itself.
     */
    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    public static RxEventBus getInstance() {
        return INSTANCE;
    }

    public void postWithCode(int code, Object event) {
        bus.onNext(new Object[]{code, event});
    }

    /**
     * Subscribes each @Subscribe method of the object (and its superclasses); registering again
     * does nothing.
     */
    public void register(final Object target) {
        synchronized (subscribers) {
            if (target == null || subscribers.containsKey(target)) {
                return;
            }
            CompositeDisposable disposables = new CompositeDisposable();
            for (Method method : findSubscribers(target.getClass())) {
                final Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Boxing lets a primitive parameter match an autoboxed post. For example, with
                // void on(int n) under code 5, postWithCode(5, 7) posts an Integer, and that is an
                // instance of Integer.class.
                final Class<?> type = boxed(method.getParameterTypes()[0]);
                method.setAccessible(true);
                // isInstance is false for null, so null events are never delivered. The
                // annotation's thread value is not read; every subscription observes on the main
                // thread.
                disposables.add(bus
                        .filter(e -> (Integer) e[0] == subscribe.code() && type.isInstance(e[1]))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(e -> invoke(method, target, e[1]),
                                t -> Log.e(TAG, "subscriber failed", t)));
            }
            subscribers.put(target, disposables);
        }
    }

    public void unregister(Object target) {
        synchronized (subscribers) {
            CompositeDisposable disposables = subscribers.remove(target);
            if (disposables != null) {
                disposables.dispose();
            }
        }
    }

    private static List<Method> findSubscribers(Class<?> type) {
        List<Method> methods = new ArrayList<>();
        // Stops before Object. getDeclaredMethods includes private methods, which setAccessible in
        // register makes callable.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)
                        && method.getParameterTypes().length == 1) {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    private static void invoke(Method method, Object target, Object event) {
        try {
            // Exceptions thrown by the subscriber arrive wrapped as InvocationTargetException and
            // are only logged here. The subscription keeps receiving events; errors that reach the
            // Rx error callback instead end that one subscription.
            method.invoke(target, event);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "invoke " + method.getName(), e);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        }
        // Primitives other than the five above are returned unchanged. isInstance is false for a
        // primitive class, so such a method receives nothing.
        return type;
    }
}
