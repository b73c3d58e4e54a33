/*
 * Wraps a list and runs map and forEach eagerly on the calling thread. Each map builds a new list
 * and a new Observable2, and range builds a list of consecutive integers. The RxJava functional
 * interfaces declare checked exceptions, so map and forEach rethrow any of them wrapped in a
 * RuntimeException.
 */
package app.defaulthome;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * A synchronous stream over a list: range/of, map, toList, forEach.
 */
public class Observable2<T> {
    private final List<T> items;

    private Observable2(List<T> items) {
        this.items = items;
    }

    public static Observable2<Integer> range(int start, int count) {
        List<Integer> items = new ArrayList<>(count);
        // For example, range(5, 3) gives 5, 6, 7. A count of 0 gives an empty list, and a negative
        // count makes the ArrayList constructor throw IllegalArgumentException.
        for (int i = 0; i < count; i++) {
            items.add(start + i);
        }
        return new Observable2<>(items);
    }

    /**
     * The list is kept rather than copied, so later changes to it show through in map, toList and
     * forEach.
     */
    public static <T> Observable2<T> of(List<T> items) {
        return new Observable2<>(items);
    }

    public <R> Observable2<R> map(Function<? super T, ? extends R> mapper) {
        List<R> out = new ArrayList<>(items.size());
        try {
            for (T item : items) {
                out.add(mapper.apply(item));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return new Observable2<>(out);
    }

    public List<T> toList() {
        return new ArrayList<>(items);
    }

    public void forEach(Consumer<? super T> consumer) {
        try {
            // Iterates over a copy, so a consumer that changes the underlying list does not break
            // the loop.
            for (T item : new ArrayList<>(items)) {
                consumer.accept(item);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
