/*
 * Search bar view that hands all of its work to a SearchBarController built in the constructor:
 * inflation triggers the controller's initialize, attach and detach register and unregister its
 * event-bus subscription, and the public methods and SearchBarContract overrides pass straight
 * through. Because init runs before inflation completes, initialize never meets a missing
 * controller.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.defaulthome.SearchBarContract;
import app.defaulthome.SearchBarController;

public class ObvinorSearchBar extends RelativeLayout implements SearchBarContract {

    private SearchBarController presenter;

    public ObvinorSearchBar(Context context) {
        this(context, null);
    }

    public ObvinorSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObvinorSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the constructor, so the controller exists before onFinishInflate and the attach
     * callbacks use it.
     */
    protected void init(Context context, AttributeSet attrs, int defStyle) {
        presenter = new SearchBarController(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        presenter.initialize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.registerEventBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unregisterEventBus();
    }

    public void bindAppList(SectionedAppsList list, ObvinorAllAppRecyclerView allAppRecyclerView) {
        presenter.bindAppList(list, allAppRecyclerView);
    }

    public void setChildViewTopMargin(int topMargin) {
        presenter.setTopMargin(topMargin);
    }

    public void reset() {
        presenter.reset();
    }

    /**
     * Called by the container when apps are added or replaced, so the controller refreshes its
     * current search.
     */
    public void onAppsChanged() {
        presenter.refreshSearch();
    }

    @Override
    public void setRightIconClickCallback(SearchBarCallback callback) {
        presenter.setRightIconClickCallback(callback);
    }

    @Override
    public void setSearchBarMode(int mode) {
        presenter.setSearchBarMode(mode);
    }

    @Override
    public boolean isSearchMode() {
        return presenter.isSearchMode();
    }

    public String getNewFolderTitle() {
        return presenter.getNewFolderTitle();
    }


    /**
     * Handed to the controller through setRightIconClickCallback, which invokes these methods.
     */
    public interface SearchBarCallback {
        void onHideAppsConfirmed();

        void onBatchAddConfirmed();

        void onCreateFolderConfirmed();

        void onSearchFocusChanged();
    }

}
