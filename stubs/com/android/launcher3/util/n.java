/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** LongArrayMap: values by long key, iterated in insertion order. */
public class n<E> implements Iterable<E> {
    private final LinkedHashMap<Long, E> map = new LinkedHashMap<>();

    public boolean containsKey(long key) {
        return map.containsKey(key);
    }

    public E get(long key) {
        return map.get(key);
    }

    public void put(long key, E value) {
        map.put(key, value);
    }

    public void remove(long key) {
        map.remove(key);
    }

    public void clear() {
        map.clear();
    }

    @Override
    public Iterator<E> iterator() {
        return map.values().iterator();
    }
}
