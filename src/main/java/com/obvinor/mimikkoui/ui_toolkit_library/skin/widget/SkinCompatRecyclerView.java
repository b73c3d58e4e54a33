/*
 * RecyclerView whose background follows the active skin. The helper records the background
 * resource from XML attributes and from setBackgroundResource, and applySkin asks it to reapply
 * that resource.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.skin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import skin.support.widget.SkinCompatBackgroundHelper;
import skin.support.widget.SkinCompatSupportable;

/**
 * 支持换肤功能的RecyclerView
 *
 */
public class SkinCompatRecyclerView extends RecyclerView implements SkinCompatSupportable {
    private SkinCompatBackgroundHelper backgroundHelper;

    public SkinCompatRecyclerView(Context context) {
        this(context, null);
    }

    public SkinCompatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundHelper = new SkinCompatBackgroundHelper(this);
        backgroundHelper.loadFromAttributes(attrs, 0);
    }

    /**
     * backgroundHelper is still null while the RecyclerView superclass constructor runs, so any
     * call made from there reaches only super.
     */
    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
        if (backgroundHelper != null) {
            backgroundHelper.onSetBackgroundResource(resid);
        }
    }

    /**
     * Called when the skin changes; it reapplies only the background, as this view keeps no text
     * helper.
     */
    @Override
    public void applySkin() {
        if (backgroundHelper != null) {
            backgroundHelper.applySkin();
        }
    }
}
