/*
 * Feeds a wrap-around scrolling pool of candidate quick-menu entries. It reports Integer.MAX_VALUE
 * positions and maps each one onto the real list by modulo. getRealCount gives the true number of
 * entries.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.launcher3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Package: com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu
 */
public class QuickMenuPoolAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<QuickMenuItem> mData = new ArrayList<>();

    public QuickMenuPoolAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Copies the entries, so the caller's list can change afterwards without affecting the pool.
     */
    public void setData(@NonNull List<QuickMenuItem> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Lets the list scroll almost without end; positions repeat every mData.size() entries.
        return Integer.MAX_VALUE;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PoolViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPoolViewHolder(parent, viewType);
    }

    public PoolViewHolder createPoolViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quick_menu_icon_pool, parent, false);
        return new PoolViewHolder(view);
    }

    public void bindViewHolder(PoolViewHolder holder, int position) {
        QuickMenuItem item = getItem(position);
        if (item != null) {
            holder.icon.setImageResource(item.iconResId);
            holder.labelView.setText(item.label);
        }
    }

    public int indexOfItem(QuickMenuItem item) {
        return mData.indexOf(item);
    }

    public int getRealCount() {
        return mData.size();
    }

    public QuickMenuItem getItem(int position) {
        // Example: with 4 entries, position 9 maps to index 1. mData must not be empty when a
        // position is bound, since the modulo would then divide by zero.
        return mData.get(position % mData.size());
    }

    public static class PoolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView labelView;

        public PoolViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.image);
            labelView = itemView.findViewById(R.id.label);
        }
    }
}
