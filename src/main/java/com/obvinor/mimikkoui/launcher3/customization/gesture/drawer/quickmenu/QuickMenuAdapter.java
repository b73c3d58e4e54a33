/*
 * Backs a fixed grid of quick-menu slots, each a swipeable cell holding an icon and a label. Slots
 * past the end of the item list bind to null and show blank. A tap on a cell's surface opens that
 * slot's item through AppMenuUtils.openLink. The exchange view, which the swipe-layout callbacks
 * show and hide, hands the slot to the OnItemExchangeListener. replaceItem writes a chosen item
 * into a slot and saves the new id order through QuickMenuUtils. Set preview state before view
 * holders are created: it fixes icon and padding sizes at creation, and while it is on, every
 * click does nothing.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;
import com.daimajia.swipe.SwipeLayout;

import app.defaulthome.LogUtil;
import app.defaulthome.SwipeItemAdapter;
import app.defaulthome.AppMenuUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickMenuAdapter extends SwipeItemAdapter
        implements SwipeLayout.f {
    /**
     * Upper bound checked by replaceItem, so only positions 0 to 5 are accepted.
     */
    public static final int MAX_ITEM_COUNT = 6;

    /**
     * Slot contents in display order; the index is the slot position.
     */
    private ArrayList<QuickMenuItem> items = new ArrayList();
    /**
     * Read by onClick: while true, taps on a cell's surface do nothing.
     */
    private boolean editMode = false;
    /**
     * Read once per holder in createItemViewHolder for sizes, and read live by the touch lambda
     * and by onClick.
     */
    private boolean previewState;
    /**
     * Scratch list that replaceItem rebuilds from items before saving it.
     */
    private List<String> ids = new ArrayList();
    private Context mContext;
    private OnItemExchangeListener exchangeListener;
    private ItemOperateCallback operateCallback;
    private SwipeActionCallback swipeCallback;

    public QuickMenuAdapter(Context context) {
        this.mContext = context;
        setHasStableIds(true);
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list are
     * not seen here.
     */
    public void setData(@NonNull List<QuickMenuItem> data) {
        this.items.clear();
        this.items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    public List<QuickMenuItem> getData() {
        return this.items;
    }

    /**
     * Reaches only the swipe layouts that getSwipeLayouts returns at call time. INVISIBLE rather
     * than GONE keeps the label's space, so the cell size does not change.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;

        for (SwipeLayout item : this.getSwipeLayouts()) {
            item.setSwipeEnabled(!editMode);
            item.findViewById(R.id.label).setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public OnItemExchangeListener getExchangeListener() {
        return this.exchangeListener;
    }

    public void setExchangeListener(OnItemExchangeListener exchangeListener) {
        this.exchangeListener = exchangeListener;
    }

    @Override
    public int getItemCount() {
        // Always six slots, whatever the size of items. Positions past the end of items get null
        // from getItem and show as empty slots.
        return 6;
    }

    /**
     * Ids equal positions, so with stable ids each view is tied to its slot, not to the item in
     * it.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemView((QuickMenuViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    /**
     * An empty slot takes the item after the filled ones; other out-of-range positions are
     * ignored. The saved id list is rebuilt from the whole list in display order, so the saved
     * order matches what is shown.
     */
    public void replaceItem(int position, QuickMenuItem newItem) {
        if (position >= 0 && position < MAX_ITEM_COUNT) {
            if (position < this.items.size()) {
                this.items.set(position, newItem);
            } else {
                // Example: with four items, replaceItem(5, x) appends x at index 4, so it appears
                // in slot 4, not slot 5.
                this.items.add(newItem);
            }
            // The id list is rebuilt rather than patched, so after this call it matches items
            // exactly.
            this.ids.clear();

            for (QuickMenuItem ids : items) {
                this.ids.add(ids.id);
            }

            notifyDataSetChanged();
            QuickMenuUtils.getInstance().saveIds(this.mContext, this.ids);
        }
    }

    public QuickMenuViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_menu_icon, parent, false);
        Resources resources = parent.getResources();
        // Built as an inner-class instance so the holder can read this adapter's state and
        // callbacks.
        QuickMenuViewHolder viewHolder = this.new QuickMenuViewHolder(view);
        ViewGroup.LayoutParams layoutParams = viewHolder.icon.getLayoutParams();
        // The size is fixed when the holder is created; changing previewState later does not
        // resize holders already made.
        int iconSize = resources.getDimensionPixelOffset(this.previewState ? R.dimen.quick_menu_item_image_preview_size : R.dimen.quick_menu_item_image_size);
        layoutParams.width = iconSize;
        layoutParams.height = iconSize;
        int padding = resources.getDimensionPixelOffset(this.previewState ? R.dimen.quick_menu_item_preview_padding_size : R.dimen.quick_menu_item_padding_size);
        // Only top and bottom padding change; left and right keep the values from the layout.
        viewHolder.surface.setPadding(viewHolder.surface.getPaddingLeft(), padding, viewHolder.surface.getPaddingRight(), padding);
        QuickMenuAdapter ad = this;
        // The lambda reads previewState on every event, so unlike the sizes it follows later
        // setPreviewState calls.
        viewHolder.swipeLayout.a(event ->
                ad.shouldInterceptTouch(event)
        );
        LogUtil.d("QuickMenuAdapter", "onCreateViewHolder: mIsPreview=" + this.previewState);
        return viewHolder;
    }

    private boolean shouldInterceptTouch(MotionEvent event) {
        return this.previewState;
    }

    public void bindItemView(QuickMenuViewHolder holder, int position) {
        QuickMenuItem item = this.getItem(position);
        // A null item means an empty slot; icon and label are cleared so a recycled holder does
        // not keep the previous slot's content.
        if (item != null) {
            holder.icon.setImageResource(item.iconResId);
            holder.labelView.setText(item.label);
        } else {
            holder.icon.setImageDrawable(null);
            holder.labelView.setText(null);
        }

        itemManager.bindView(holder.swipeLayout, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same id the view holder looks up for its SwipeLayout, for every position.
        return R.id.swipe;
    }

    public QuickMenuItem getItem(int position) {
        // Out-of-range positions, negatives included, give null instead of throwing.
        return (position < 0 || position >= this.items.size()) ? null : this.items.get(position);
    }

    public int indexOfItem(QuickMenuItem item) {
        // QuickMenuItem does not override equals, so this matches by identity.
        return this.items.indexOf(item);
    }

    @Override
    public void a(SwipeLayout layout, float leftOffset, float topOffset) {

    }

    @Override
    public void a(SwipeLayout layout, int horizontalEdge, int verticalEdge) {

    }

    @Override
    public void a(SwipeLayout layout) {
        // Shows the exchange view; d hides it again.
        layout.findViewById(R.id.exchange).setVisibility(View.VISIBLE);
    }

    @Override
    public void b(SwipeLayout layout) {
        // The operate callback runs before the swipe callback, and each is skipped when unset.
        if (this.operateCallback != null) {
            this.operateCallback.onItemOperate(layout);
        }

        if (this.swipeCallback != null) {
            this.swipeCallback.onSwipeOpen(layout);
        }
    }

    @Override
    public void c(SwipeLayout layout) {

    }

    @Override
    public void d(SwipeLayout layout) {
        // Hides the exchange view that a shows, then notifies the swipe callback if one is set.
        layout.findViewById(R.id.exchange).setVisibility(View.GONE);
        if (this.swipeCallback != null) {
            this.swipeCallback.onSwipeClose(layout);
        }
    }

    public void setItemOperateCallback(ItemOperateCallback callback) {
        this.operateCallback = callback;
    }

    public void setSwipeActionCallback(SwipeActionCallback callback) {
        this.swipeCallback = callback;
    }

    public void setPreviewState(boolean preview) {
        this.previewState = preview;
    }

    public interface SwipeActionCallback {
        void onSwipeOpen(ViewGroup item);

        void onSwipeClose(ViewGroup item);
    }

    public interface ItemOperateCallback {
        void onItemOperate(ViewGroup item);
    }

    public interface OnItemExchangeListener {
        void onItemExchange(View item, QuickMenuItem newItem);
    }

    /**
     * Holds the views of one slot and handles clicks on its surface and its exchange view.
     */
    class QuickMenuViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        SwipeLayout swipeLayout;
        ViewGroup surface;
        ImageView icon;
        TextView labelView;

        public QuickMenuViewHolder(View view) {
            super(view);
            this.swipeLayout = view.findViewById(R.id.swipe);
            this.surface = view.findViewById(R.id.surface);
            this.icon = view.findViewById(R.id.image);
            this.labelView = view.findViewById(R.id.label);
            this.swipeLayout.a(QuickMenuAdapter.this);
            // Both views send their clicks to onClick, which tells them apart by view id.
            view.findViewById(R.id.surface).setOnClickListener(this);
            view.findViewById(R.id.exchange).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            // The position is read at click time, so the slot's item is looked up after any data
            // change.
            int position = this.getLayoutPosition();
            // Preview blocks both the open action and the exchange action.
            if (QuickMenuAdapter.this.previewState) {
                return;
            }

            if (viewId == R.id.surface) {
                // A tap in edit mode, or while the cell is not fully closed, opens nothing.
                if (QuickMenuAdapter.this.editMode || this.swipeLayout.getOpenStatus() != SwipeLayout.Status.Close) {
                    return;
                }

                QuickMenuItem item = QuickMenuAdapter.this.getItem(position);
                // An empty slot has no item, so a tap on it opens nothing.
                if (item != null) {
                    AppMenuUtils.openLink(QuickMenuAdapter.this.mContext, view, item.path, item.packageName, item.className, item.label);
                }
            } else if (viewId == R.id.exchange) {
                // Other cells are closed first; the listener then gets this cell's swipe layout
                // and the slot's item, which is null for an empty slot.
                QuickMenuAdapter.this.closeAllItems();
                if (QuickMenuAdapter.this.exchangeListener != null) {
                    QuickMenuAdapter.this.exchangeListener.onItemExchange(this.swipeLayout, QuickMenuAdapter.this.getItem(position));
                }
            }
        }
    }
}
