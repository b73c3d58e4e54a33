/*
 * Builds pages as GridLayouts of text-and-icon views, one per PanelItem. Items are sorted by their
 * order field at construction. Each page container is cleared and then filled from the recycler's
 * item views, bound to consecutive items and placed row by row in numColumns columns. Clicks
 * report the item id, stored as the view's tag, to the click listener, and an optional decorator
 * may adjust each bound view.
 */
package com.obvinor.mimikkoui.launcher3.customization.overpanel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayout;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.R;

import app.defaulthome.DrawableUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 抽象类的具体实现子类（文字图标），实容能包含图标和文字
 */
public class GridPagerAdapter extends CellPagerAdapter {
    private ItemDecorator decorator;
    private int translateY;

    @Override
    protected View bindItem(View view, Object item) {
        return bindItemView(view, (PanelItem) item);
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered; its elements must be
     * PanelItem.
     */
    public GridPagerAdapter(Context context, CellBottomPanel.ItemClickListener itemClickListener, List items) {
        super( context, itemClickListener, items);
        sortItems();

        Resources res = context.getResources();
        translateY = (int) res.getDimension(R.dimen.bottom_panel_translate_y);
    }

    @Override
    public View newItemView() {
        // Inflated without a parent; createLayoutParams supplies the params when it is added to a
        // grid.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.bottom_pannel_item_template, null);
        return textView;
    }


    @Override
    public ViewGroup newContainer() {
        GridLayout gridLayout = new GridLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        gridLayout.setLayoutParams(params);
        // The column count is fixed when the grid is created, so configure must have set
        // numColumns before the first page is built.
        gridLayout.setColumnCount(numColumns);
        return gridLayout;
    }

    @Override
    protected ViewGroup fillPage(Pair viewPair, int begin, int end) {

        int i = begin, k = 0;
        GridLayout grid = (GridLayout) viewPair.first;
        //remove last page items
        int childCount = grid.getChildCount();
        // Drops any children the container still holds before adding the new slice.
        grid.removeViews(0, childCount);

        while (i < end) {
            // k indexes the views obtained for this page while i walks the item range from begin
            // to end.
            View child = bindItemView((View) ((List) viewPair.second).get(k), (PanelItem) items.get(i));
            grid.addView(child, createLayoutParams(child, k));
            k++;
            i++;
        }

        return grid;


    }


    protected View bindItemView(final View item, PanelItem it) {
        TextView textView = (TextView) item;
        textView.setGravity(Gravity.CENTER);
        // The tag holds the item id, which the click handler reads back as an Integer.
        textView.setTag(it.getItemId());
        textView.setText(it.getTitle());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(v, (Integer) v.getTag());
                }
            }
        });
        Drawable drawable = DrawableUtils.getDrawable(context, it.getIconResId());
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // Items start offset by translateY so BottomPage's entrance animation can slide them up to
        // 0.
        textView.setTranslationY(translateY);
        // The decorator runs last, so its changes override the defaults set above.
        if (decorator != null) {
            decorator.onItemDecorate(textView, it.getItemId());
        }
        return textView;

    }


    protected GridLayout.LayoutParams createLayoutParams(View child, int position) {
        // Position k maps to row k / numColumns and column k % numColumns; with 4 columns, item 5
        // lands at row 1, column 1. Weight 1 in both specs shares spare space evenly.
        GridLayout.Spec rowSpec = GridLayout.spec(position / numColumns, GridLayout.CENTER, 1f);
        GridLayout.Spec colSpec = GridLayout.spec(position % numColumns, GridLayout.CENTER, 1f);
        GridLayout.LayoutParams gridParam = new GridLayout.LayoutParams(rowSpec, colSpec);
        gridParam.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        gridParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        return gridParam;
    }

    private void sortItems() {
        Collections.sort(items, new Comparator<PanelItem>() {
            @Override
            public int compare(PanelItem one, PanelItem another) {
                // Ascending by order; equal orders keep their relative positions because
                // Collections.sort is stable.
                return (one.getOrder() - another.getOrder());
            }
        });
    }

    public interface ItemDecorator {
        void onItemDecorate(View view, int id);
    }

    public void setDecorator(ItemDecorator decorator) {
        this.decorator = decorator;
    }
}
