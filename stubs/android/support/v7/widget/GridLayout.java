/*
 * Stand-in for android.support.v7.widget.GridLayout (support library gridlayout-v7, which no
 * registry here serves). The launcher menu panel (GridPagerAdapter) uses only the constructor,
 * setColumnCount, spec(int, Alignment, float), CENTER and LayoutParams(Spec, Spec); the
 * framework's GridLayout has all of them, so this class only carries the support package name.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Grid container of the support package; the layout work is the framework GridLayout's.
 */
public class GridLayout extends android.widget.GridLayout {

    /**
     * Unlike the support library's GridLayout, which extends ViewGroup, this one is a framework
     * GridLayout.
     */
    public GridLayout(Context context) {
        super(context);
    }
}
