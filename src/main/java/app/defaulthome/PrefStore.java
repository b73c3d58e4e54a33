/*
 * Hands out Pref objects, each bound to one key of a single SharedPreferences, for strings,
 * booleans and enums stored by name. Every get reads the preferences anew using the caller's
 * default. Every set makes a one-key edit with apply, which updates memory at once and writes to
 * disk in the background. No Pref caches a value, so two Prefs on the same key read the same
 * value.
 */
package app.defaulthome;

import android.content.SharedPreferences;

/**
 * Typed preferences over one SharedPreferences file.
 */
public class PrefStore {

    private final SharedPreferences prefs;

    private PrefStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PrefStore of(SharedPreferences prefs) {
        return new PrefStore(prefs);
    }

    public static PrefStore create(SharedPreferences prefs) {
        return of(prefs);
    }

    public Pref<String> getString(final String key, final String defaultValue) {
        return new Pref<String>() {
            @Override
            public String get() {
                return prefs.getString(key, defaultValue);
            }

            @Override
            public void set(String value) {
                prefs.edit().putString(key, value).apply();
            }
        };
    }

    public Pref<Boolean> getBoolean(final String key, final boolean defaultValue) {
        return new Pref<Boolean>() {
            @Override
            public Boolean get() {
                return prefs.getBoolean(key, defaultValue);
            }

            @Override
            public void set(Boolean value) {
                // A null Boolean throws NullPointerException when it is unboxed for putBoolean.
                prefs.edit().putBoolean(key, value).apply();
            }
        };
    }

    /**
     * An enum stored by its name; an unknown or missing name reads as the default.
     */
    public <E extends Enum<E>> Pref<E> getEnum(final String key, final E defaultValue,
            final Class<E> enumClass) {
        return new Pref<E>() {
            @Override
            public E get() {
                String name = prefs.getString(key, null);
                if (name == null) {
                    return defaultValue;
                }
                try {
                    // valueOf is case-sensitive and needs an exact constant name, so a stored name
                    // that differs in case, or a constant that has been removed, reads as the
                    // default.
                    return Enum.valueOf(enumClass, name);
                } catch (IllegalArgumentException e) {
                    return defaultValue;
                }
            }

            @Override
            public void set(E value) {
                // Storing a null string removes the key in SharedPreferences, so get then returns
                // the default.
                prefs.edit().putString(key, value == null ? null : value.name()).apply();
            }
        };
    }
}
