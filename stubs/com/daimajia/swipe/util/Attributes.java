package com.daimajia.swipe.util;

/**
 * Stands in for Attributes of com.daimajia.swipe (AndroidSwipeLayout), which no registry serves:
 * how many rows of a swipe adapter may stay open at once.
 */
public class Attributes {
    /**
     * The library's Mode also has Multiple.
     */
    public enum Mode {
        Single
    }
}
