package com.obvinor.common.utils.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method of a registered object as the receiver of the events posted
 * with the code.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    /**
     * Matched against the code given to postWithCode.
     */
    int code();

    /**
     * This must be given, and delivery is on the main thread.
     */
    EventThread thread();
}
