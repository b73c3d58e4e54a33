/*
 * A plain FrameLayout under its own type: each constructor passes its arguments to the matching
 * FrameLayout constructor, so it lays out content exactly as FrameLayout does.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.widget.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of a scrolling page's content.
 */
public class OverScrollDecor extends FrameLayout {
    public OverScrollDecor(Context context) {
        super(context);
    }

    public OverScrollDecor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollDecor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
