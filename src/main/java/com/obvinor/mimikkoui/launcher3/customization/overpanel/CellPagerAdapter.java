/*
 * Splits a list of models into pages of at most itemsPerPage entries and builds each page from
 * views pooled in a ViewRecycler, acting as that recycler's factory. configure sets the column and
 * per-page counts and computes pageItemCounts, which drives getCount, so there are zero pages
 * until it runs. instantiateItem has a subclass fill a pooled container with the item slice for
 * that position, and destroyItem hands the page back to the recycler.
 */
package com.obvinor.mimikkoui.launcher3.customization.overpanel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页Adapter抽象类
 */
public abstract class CellPagerAdapter<MODEL> extends PagerAdapter implements ViewRecycler.ViewFactory {
    protected int itemsPerPage;
    protected int numColumns;
    /**
     * Item count of each page in page order; its size is the page count.
     */
    protected List<Integer> pageItemCounts = new ArrayList<>(2);
    protected List<MODEL> items;
    protected ViewRecycler recycler;
    protected Context context;
    protected CellBottomPanel.ItemClickListener clickListener;

    public CellPagerAdapter( Context context, CellBottomPanel.ItemClickListener clickListener, List<MODEL> items) {
        this.items = items;
        this.clickListener = clickListener;
        this.context = context;
        this.recycler = new ViewRecycler();
        recycler.setFactory(this);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are their own keys, since instantiateItem returns the page view itself.
        return view == object;

    }

    @Override
    public int getCount() {
        return pageItemCounts.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ViewGroup page = createPage(position);
        container.addView(page, page.getLayoutParams());
        return page;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewGroup page = (ViewGroup) object;
        container.removeView(page);
        // Removed from the container before recycling, so its views can later be given to another
        // parent.
        recycler.recycleContainer(page);
    }

    protected void buildPages(List<MODEL> items) {
        pageItemCounts.clear();
        // Ceiling division: 11 items at 4 per page gives 2 + 1 = 3 pages holding 4, 4 and 3 items;
        // an empty list gives none, and itemsPerPage 0 throws ArithmeticException.
        int pageNum = items.size() / itemsPerPage + (items.size() % itemsPerPage == 0 ? 0 : 1);
        //更新viewpager页面数量
        for (int i = 0; i < pageNum; i++) {
            int end = Math.min(itemsPerPage * (i + 1), items.size());
            int itemCountOfCurrentPage = end - itemsPerPage * i;
            pageItemCounts.add(itemCountOfCurrentPage);
        }
    }

    protected ViewGroup createPage(int position) {
        int childCount = pageItemCounts.get(position);
        Pair<ViewGroup, List<View>> viewGroupListPair = recycler.obtainPage(childCount);
        int begin = 0;
        // begin is the sum of earlier page sizes; with counts 4, 4, 3, position 2 gets begin 8 and
        // end 11, exclusive.
        for (int i = 0; i < position; i++) {
            begin += pageItemCounts.get(i);
        }
        int end = begin + childCount;

        //add items page by page
        return fillPage(viewGroupListPair, begin, end);

    }

    /**
     * @param viewPair viewGroup of view
     * @param begin begin boundary of filling page
     * @param end end boundary of filling page
     * @return view group with child views
     */
    protected abstract ViewGroup fillPage(Pair<ViewGroup, List<View>> viewPair, int begin, int end);

    protected abstract View bindItem(View view, MODEL item);

    /**
     * Must run before pages are built, since it is where buildPages is called.
     */
    public void configure(int numberOfColumn, int itemsPerPage) {
        this.numColumns = numberOfColumn;
        this.itemsPerPage = itemsPerPage;
        buildPages(items);

    }

    public ViewRecycler getRecycler() {
        return recycler;
    }


}
