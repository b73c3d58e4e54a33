package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

/**
 * Callback for the user asking to reload from a placeholder.
 */
public interface RetryListener {
    void onRetry();
}
