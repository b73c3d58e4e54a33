package app.defaulthome;

/**
 * One typed preference of a PrefStore: get returns the stored value or the default.
 */
public interface Pref<T> {

    T get();

    void set(T value);
}
