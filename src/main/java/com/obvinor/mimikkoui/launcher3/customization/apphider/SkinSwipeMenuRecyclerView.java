/*
 * Makes the swipe-menu list take part in skin switching. A background helper reads the background
 * attribute at construction, tracks later background resources and reapplies them whenever
 * applySkin is called.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinSwipeMenuRecyclerView extends SwipeMenuRecyclerView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper skinHelper;

    public SkinSwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        skinHelper = new SkinCompatBackgroundHelper(this);
        skinHelper.loadFromAttributes(attrs, 0);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
        // A call made during the superclass constructor finds skinHelper still null and only sets
        // the background.
        if (skinHelper != null) {
            skinHelper.onSetBackgroundResource(resId);
        }
    }

    @Override
    public void applySkin() {
        if (skinHelper != null) {
            skinHelper.applySkin();
        }
    }
}
