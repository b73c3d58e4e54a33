/*
 * Pools the page containers and item views that a ViewFactory creates, tracking each as active or
 * recycled. obtainPage hands out one container plus the requested number of items, and
 * recycleContainer detaches a page's children and moves the container and its children to the
 * recycled sets. New objects are created until the tracked total exceeds its limit; after that
 * recycled ones are reused, and a fresh one is made if none is free. Recycled objects stay
 * counted, so only clear or adoptContainers lowers the totals.
 */
package com.obvinor.mimikkoui.launcher3.customization.overpanel;

import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 这里是Adapter和View的适配器，这个适配器可以适配各种Adapter和各种view，各种viewgroup
 */
public class ViewRecycler {
    static final String TAG = "RecyclerItemManager";
    static final boolean DEBUG = true;

    public static interface ViewFactory {
        View newItemView();
        ViewGroup newContainer();
    }

    /**
     * The limits are checked with <=, so maxItems + 1 items and maxContainers + 1 containers are
     * created before reuse begins.
     */
    int maxItems = 10;
    int maxContainers = 2;

    LinkedList<ViewGroup> recycledContainers = new LinkedList<>();
    LinkedList<ViewGroup> activeContainers = new LinkedList<>();
    /**
     * These maps serve as sets of views; every stored value is false and is never read.
     */
    Map<View, Boolean> recycledItems = new HashMap<>();
    Map<View, Boolean> activeItems = new HashMap<>();

    ViewFactory factory = null;

    public ViewRecycler() {

    }

    public void setMaxItems( int maxItems) {
        this.maxItems = maxItems;
    }

    public void setMaxContainers( int maxContainers) {
        this.maxContainers = maxContainers;
    }

    public int getRecycledContainerCount(){
        return recycledContainers.size();
    }

    public int getRecycledItemCount(){
        return recycledItems.size();
    }

    public int getContainerCount() {
        return activeContainers.size() + getRecycledContainerCount();
    }

    public int getItemCount() {
        return activeItems.size() + getRecycledItemCount();
    }

    public void setFactory(ViewFactory factory) {
        this.factory = factory;
    }

    public void recycleContainer(ViewGroup viewGroup) {
        if (viewGroup == null) {
            if (DEBUG) Log.e(TAG, "recycle viewgroup is null");
            return;
        }

        // An empty group returns here without being moved to the recycled list.
        int count = viewGroup.getChildCount();
        if (count == 0) {
            return;
        }
        // Children are copied first because removing them while indexing would shift the remaining
        // indices.
        List<View> childViews = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            childViews.add(viewGroup.getChildAt(i));
        }

        if (activeContainers.contains(viewGroup)) {
            activeContainers.remove(viewGroup);
        }
        if (!recycledContainers.contains(viewGroup)) {
            recycledContainers.add(viewGroup);
        }

        for (View child : childViews) {
            recycleItem(child);
            // Removing each child detaches it, so it can be added to another container later.
            viewGroup.removeView(child);
        }



    }


    public void recycleItem(View view) {
        if (view == null) {
            if (DEBUG) Log.e(TAG, "recycle viewgroup is null");
            return;
        }
        if (activeItems.containsKey(view)) {
            activeItems.remove(view);
        }
        if (!recycledItems.containsKey(view)) {
            recycledItems.put(view, false);
        }
    }


    public ViewGroup obtainContainer() {
        if (factory == null) {
            if (DEBUG) Log.e(TAG, "RecyclerItemManager does't have more free container");
            throw new IllegalArgumentException("RecyclerItemManager does't have more free container");
        }

        ViewGroup viewGroup = null;
        if (getContainerCount() <= maxContainers) {
            viewGroup = factory.newContainer();
            activeContainers.add(viewGroup);
        } else {
            // Reuses the oldest recycled container first.
            viewGroup = recycledContainers.pollFirst();
            if (viewGroup == null) {
                viewGroup = factory.newContainer();
            }
            activeContainers.add(viewGroup);
        }

        return viewGroup;

    }


    public View obtainItem() {
        if (factory == null) {
            if (DEBUG) Log.e(TAG, "RecyclerItemManager does't have more free items");
            throw new IllegalArgumentException("RecyclerItemManager does't have more free items");
        }

        View view = null;
        // With maxItems 10, totals 0 through 10 each create a view, so the 11th is new; from a
        // total of 11 on, a recycled view is taken, in HashMap iteration order, or a new one is
        // made if none is free.
        if (getItemCount() <= maxItems) {
            view = factory.newItemView();
            activeItems.put(view, false);
        } else {
            Iterator<Map.Entry<View, Boolean>> ite = recycledItems.entrySet().iterator();
            if (ite.hasNext()) {
                Map.Entry<View, Boolean> entry = ite.next();
                view = entry.getKey();
                ite.remove();
                activeItems.put(view, false);
            } else {
                view = factory.newItemView();
                activeItems.put(view, false);
            }

            return view;
        }


        return view;
    }

    /**
     * Replaces all tracking with the given containers and their current children, all marked
     * active.
     */
    public void adoptContainers(List<ViewGroup> containers) {
        this.clear();
        for (ViewGroup viewGroup : containers) {
            activeContainers.add(viewGroup);
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                activeItems.put(child, false);
            }
        }
    }

    /**
     * Throws IllegalArgumentException, through obtainContainer and obtainItem, when no factory is
     * set.
     */
    public Pair<ViewGroup, List<View>> obtainPage(int childcount) {
        ViewGroup viewGroup = this.obtainContainer();
        if (viewGroup == null) {
            if (DEBUG) Log.e(TAG, "Can't get available container");
            throw new IllegalArgumentException("Can't get available container");
        }
        List<View> childList = new ArrayList<>(childcount);
        for (int i = 0; i < childcount; i++) {
            View view = this.obtainItem();
            if (view == null) {
                if (DEBUG) Log.e(TAG, "Can't get enough item!");
                throw new IllegalArgumentException("Can't get available container");
            }
            childList.add(view);
        }

        return new Pair<>(viewGroup, childList);
    }

    /**
     * Forgets every tracked view without detaching or otherwise touching the views themselves.
     */
    public void clear() {
        recycledItems.clear();
        activeItems.clear();
        recycledContainers.clear();
        activeContainers.clear();
    }
}
