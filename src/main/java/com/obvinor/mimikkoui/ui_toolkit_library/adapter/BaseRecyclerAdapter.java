/*
 * Extends the quick adapter so that, while its data list is empty, it can show one placeholder row
 * for a loading, load-failed or empty state instead of items. A show*State call sets mState and
 * refreshes. getItemCount then reports one row, getItemViewType maps the state to a negative view
 * type, and onCreateViewHolder and onBindViewHolder hand that type to the matching StateItem. The
 * empty and load-failed items get the adapter as their RetryListener, and the adapter passes
 * onRetry on to the listener set by its owner. While attached, it pauses image requests during
 * scrolls and makes state rows span every column of a grid.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvinor.mimikkoui.ui_toolkit_library.image.ImageLoaderDelegate;

import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> implements RetryListener {
    public static final boolean DEBUG = false;

    private static final int TYPE_NONE = -1;
    /**
     * View types for the placeholder rows. getItemViewType returns them ahead of any type from the
     * base adapter.
     */
    private static final int TYPE_LOADING = -2;
    private static final int TYPE_LOAD_FAILED = -3;
    private static final int TYPE_EMPTY = -4;

    /**
     * Values held by mState. STATE_DEFAULT means the data items are shown as normal.
     */
    private static final int STATE_DEFAULT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOAD_FAILED = 2;
    private static final int STATE_EMPTY = 3;

    private RetryListener retryListener;
    /**
     * Written by the show*State methods and clearState, and reset to STATE_DEFAULT by getItemCount
     * whenever data is present.
     */
    private int mState = STATE_DEFAULT;

    /**
     * Build and bind each placeholder row. A null item makes its show*State call do nothing.
     */
    private StateItem loadingItem;
    private CallbackStateItem emptyItem;
    private CallbackStateItem loadFailedItem;

    /**
     * The empty and load-failed items start with colour fields at 0, so they skip tinting until
     * updateTheme is called.
     */
    private void init() {
        setLoadingItem(new LoadingStateItem());
        setEmptyItem(new EmptyStateItem());
        setLoadFailedItem(new LoadFailedStateItem());

        setLoadMoreView(new LoadMoreFooterView());
    }

    public BaseRecyclerAdapter(int layoutResId) {
        super(layoutResId);
        init();
    }

    public BaseRecyclerAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        init();
    }

    public BaseRecyclerAdapter(@Nullable List<T> data) {
        super(data);
        init();
    }

    /**
     * Empties the list in place, then passes that same list back through setNewData before
     * refreshing.
     */
    public void clearAll() {
        mData.clear();
        setNewData(mData);
        notifyDataSetChanged();
    }

    public void addAll(@NonNull Collection<? extends T> collection) {
        addData(collection);
    }

    public int getDataSize() {
        return mData.size();
    }

    @Override
    public int getItemCount() {
        // Counts one placeholder row only when the list is empty and a state is set. Otherwise any
        // state is dropped here. For example, with three items and mState at STATE_LOADING, the
        // message is logged, mState becomes STATE_DEFAULT and the base count is returned, so a
        // state row appears only over an empty list.
        if (mData.size() == 0 && hasState()) {
            return 1;
        } else {
            if (hasState()) {
                Log.d(TAG, "You can not call method showLoading() or showLoadFailed() with a empty data list.");
            }
            mState = STATE_DEFAULT;

            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A set state decides the type for any position, and getItemCount limits that to the
        // single placeholder row.
        if (mState == STATE_LOADING) {
            return TYPE_LOADING;
        }

        if (mState == STATE_LOAD_FAILED) {
            return TYPE_LOAD_FAILED;
        }

        if (mState == STATE_EMPTY) {
            return TYPE_EMPTY;
        }

        return super.getItemViewType(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Negative types get their row from the matching state item. All other types use the base
        // adapter's layouts.
        switch (viewType) {
            case TYPE_LOADING:
                return loadingItem.createViewHolder(inflater, parent);
            case TYPE_LOAD_FAILED:
                return loadFailedItem.createViewHolder(inflater, parent);
            case TYPE_EMPTY:
                return emptyItem.createViewHolder(inflater, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Dispatches on the same type that onCreateViewHolder used, so each state item binds only
        // holders it created.
        switch (getItemViewType(position)) {
            case TYPE_LOADING:
                loadingItem.bindViewHolder(holder);
                break;
            case TYPE_LOAD_FAILED:
                loadFailedItem.bindViewHolder(holder);
                break;
            case TYPE_EMPTY:
                emptyItem.bindViewHolder(holder);
                break;
            default:
                super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public void onRetry() {
        // Reached when a state item's retry fires, because the setters register this adapter as
        // their listener. It does nothing until setRetryListener has been called.
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    public void setLoadingItem(StateItem item) {
        this.loadingItem = item;
    }

    public void setLoadFailedItem(CallbackStateItem item) {
        this.loadFailedItem = item;
        // Registering this adapter lets the item's retry reach onRetry. Passing null makes
        // showLoadFailedState a no-op.
        if (this.loadFailedItem != null) {
            loadFailedItem.setListener(this);
        }
    }

    public void setEmptyItem(CallbackStateItem item) {
        this.emptyItem = item;
        // Same registration as for the load-failed item. Passing null makes showEmptyState a
        // no-op.
        if (this.emptyItem != null) {
            emptyItem.setListener(this);
        }
    }

    public final void showLoadFailedState() {
        // The state is set only when an item exists to draw it, and it renders only while the data
        // list is empty.
        if (loadFailedItem != null) {
            mState = STATE_LOAD_FAILED;
            notifyDataSetChanged();
        }
    }

    public final void showLoadingState() {
        if (loadingItem != null) {
            mState = STATE_LOADING;
            notifyDataSetChanged();
        }
    }

    public final void showEmptyState() {
        if (emptyItem != null) {
            mState = STATE_EMPTY;
            notifyDataSetChanged();
        }
    }

    public final void clearState() {
        mState = STATE_DEFAULT;
        notifyDataSetChanged();
    }

    public final boolean hasState() {
        return isLoadingState() || isLoadFailedState() || isEmptyState();
    }

    public final boolean isLoadingState() {
        return mState == STATE_LOADING;
    }

    public final boolean isLoadFailedState() {
        return mState == STATE_LOAD_FAILED;
    }

    public final boolean isEmptyState() {
        return mState == STATE_EMPTY;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Removed again in onDetachedFromRecyclerView, so image requests are paused and resumed
        // only while attached.
        recyclerView.addOnScrollListener(mOnScrollListener);

        //Solve GridLayoutManager(SPAN_COUNT) & LoadingView problem
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridLayoutManager.getSpanSizeLookup();

            // Wraps the previous lookup so data rows keep their span sizes. State rows take the
            // full span count, for example 3 of 3 columns.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == TYPE_EMPTY || type == TYPE_LOADING || type == TYPE_LOAD_FAILED) {
                        return gridLayoutManager.getSpanCount();
                    }

                    return originalSpanSizeLookup.getSpanSize(position);
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(mOnScrollListener);
    }

    public void updateTheme(Context context) {
        // Changes only the items' colour fields. Rows already on screen keep their colours until
        // they are bound again.
        if (loadingItem != null) {
            loadingItem.updateTheme(context);
        }

        if (loadFailedItem != null) {
            loadFailedItem.updateTheme(context);
        }

        if (emptyItem != null) {
            emptyItem.updateTheme(context);
        }
    }

    /**
     * Pauses image requests while the list scrolls and resumes them when it comes to rest.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Skips the call when there is no context or the Activity is already destroyed. Any
            // exception from the image loader is logged and swallowed.
            if (mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed())) {
                try {
                    // Dragging and settling both count as not idle, so requests stay paused until
                    // the list fully stops.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        ImageLoaderDelegate.getInstance().resumeRequests(BaseRecyclerAdapter.this.mContext);
                    } else {
                        ImageLoaderDelegate.getInstance().pauseRequests(BaseRecyclerAdapter.this.mContext);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onScrollStateChanged exception");
                }
            }
        }
    };
}
