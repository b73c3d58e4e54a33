/*
 * ViewPager holding the bottom panel pages; it creates a BottomPanelPresenter for itself at
 * construction and exposes it as a BottomPanelView. It keeps its adapter typed as CellPagerAdapter
 * so that detaching all views also empties that adapter's recycler.
 */
package com.obvinor.mimikkoui.launcher3.customization.overpanel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import app.defaulthome.BottomPanelPresenter;
import app.defaulthome.BottomPanelView;

/**
 * 底边栏ViewPager，用于实现显示图标，不应该直接处理UI逻辑，由presenter完成
 */
public class CellBottomPanel extends ViewPager {

    private static final String TAG = "CellBottomPanel";
    private CellPagerAdapter adapter;
    private BottomPanelPresenter presenter;

    public interface ItemClickListener{
        /**
         * Receives the clicked view and the item id stored in its tag.
         */
        void onItemClick(View view, int itemId);
    }

    public CellBottomPanel(Context context) {
        this(context, null);
    }

    public CellBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }



    protected void init(Context context, AttributeSet attrs) {
        presenter = new BottomPanelPresenter(context, this);
    }

    @Override
    protected void detachAllViewsFromParent() {
        super.detachAllViewsFromParent();
        // Clears recycler tracking once its views are detached; expects setAdapter to have run
        // first.
        if(adapter.getRecycler() != null){
            adapter.getRecycler().clear();
        }

    }

    @Override
    public void setAdapter(android.support.v4.view.PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Adapter must be a CellPagerAdapter, or this cast throws.
        this.adapter = (CellPagerAdapter) adapter;
    }

    public BottomPanelView getPresenter(){
        return presenter;
    }

}
