/*
 * Stand-in for com.uchia.patternview.IPatternView (the pattern-view library, not served here): the
 * view as its draw rules see it. Members as GesturePattern.kt and AbsPatternRule call them.
 */
package com.uchia.patternview;

import android.content.Context;

import com.uchia.patternview.rules.enums.DisplayMode;

/**
 * Geometry and state of a pattern view, for the rules that draw it.
 */
public interface IPatternView {

    Context getContext();

    float getLeftRealPadding();

    float getTopRealPadding();

    float getRightRealPadding();

    float getBottomRealPadding();

    int getHostViewWidth();

    int getHostViewHeight();

    int getPaddingTop();

    int getPaddingLeft();

    int getGridRows();

    int getGridColumns();

    float getSquareWidth();

    float getSquareHeight();

    float getCenterXForColumn(int column);

    float getCenterYForRow(int row);

    /** Where the path being drawn currently ends. */
    float getInProgressX();

    float getInProgressY();

    void setInProgressX(float x);

    void setInProgressY(float y);

    /** Configured width of the path in pixels; 0 or less lets the rule derive one. */
    int getPathWidth();

    /** When the current Animate display began, in elapsedRealtime milliseconds. */
    long getAnimatingPeriodStart();

    DisplayMode getDisplayMode();

    /** Whether a gesture is being drawn right now. */
    boolean isPatternInProgress();

    /** True in a layout editor's preview. */
    boolean isDevelopmentMode();

    void invalidate();
}
