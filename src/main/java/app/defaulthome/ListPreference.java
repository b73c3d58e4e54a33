/*
 * Holds entries keyed by int value and keeps the inherited summary equal to the entry for the
 * current value. setValue also notifies the listener. setEntries keys a plain array by position,
 * so value 0 picks the first entry.
 */
package app.defaulthome;

import android.util.SparseArray;

/**
 * A row that picks one of its entries (keyed by value); the chosen entry is its summary.
 */
public class ListPreference extends Preference {
    private SparseArray<String> entries = new SparseArray<>();
    private int value;
    private OnListChangedListener listener;

    public interface OnListChangedListener {
        void onListChanged(ListPreference preference, int value);
    }

    public void setEntries(String[] entries) {
        SparseArray<String> sparse = new SparseArray<>(entries.length);
        for (int i = 0; i < entries.length; i++) {
            sparse.put(i, entries[i]);
        }
        setSparseEntries(sparse);
    }

    public void setSparseEntries(SparseArray<String> entries) {
        this.entries = entries;
        // A value with no entry makes the summary null. Replacing the entries does not notify the
        // listener.
        summary = entries.get(value);
    }

    public void setValue(int value) {
        this.value = value;
        summary = entries.get(value);
        // The listener is told on every setValue, even when the value has not changed.
        if (listener != null) {
            listener.onListChanged(this, value);
        }
    }

    public void setOnListChangedListener(OnListChangedListener listener) {
        this.listener = listener;
    }
}
