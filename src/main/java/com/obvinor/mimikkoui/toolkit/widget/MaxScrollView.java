package com.obvinor.mimikkoui.toolkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that grows with its content up to a maximum height, then scrolls.
 */
public class MaxScrollView extends ScrollView {

    private int maxHeight;

    public MaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The largest height in pixels; 0 leaves the height unbounded. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Remeasures at once, so a new cap takes effect without waiting for another layout.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // AT_MOST keeps short content short while capping tall content: 300 px of content
            // under a 200 cap measures 200 and scrolls.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
