package com.obvinor.common.utils.eventbus;

/**
 * The thread a @Subscribe method is called on.
 */
public enum EventThread {
    /**
     * This is the only value, and RxEventBus delivers every event on the main thread.
     */
    MAIN_THREAD
}
