/*
 * Stand-in for com.uchia.patternview.rules.enums.DisplayMode (the pattern-view library, which no
 * registry here serves): how UltimatePatternView shows the entered pattern.
 */
package com.uchia.patternview.rules.enums;

/**
 * How the entered pattern is shown.
 */
public enum DisplayMode {
    /** As entered (or accepted). */
    Correct,
    /** Replayed cell by cell, over and over. */
    Animate,
    /** Refused: shown in the error colour. */
    Wrong
}
