/*
 * Stand-in for com.uchia.patternview.rules.enums.PatternType (the pattern-view library, not served
 * here): what UltimatePatternView takes as input.
 */
package com.uchia.patternview.rules.enums;

/**
 * The kind of input the pattern view takes.
 */
public enum PatternType {
    /** A path drawn over the 3x3 grid of dots. */
    Gesture,
    /** Keys of a number pad (1-9, 0, and a delete key), one at a time. */
    Number
}
