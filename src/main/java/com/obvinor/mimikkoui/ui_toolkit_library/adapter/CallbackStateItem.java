/*
 * Adds a retry listener that subclasses call when their row asks for a reload.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

public abstract class CallbackStateItem extends StateItem {
    RetryListener listener;

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }
}
