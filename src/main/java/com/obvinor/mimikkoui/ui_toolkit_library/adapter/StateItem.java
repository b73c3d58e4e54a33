/*
 * Base for a self-contained row that inflates its view, binds it and refreshes its colours. The
 * adapter uses it, and createItemView uses it on its own.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

@SuppressWarnings("unchecked")
public abstract  class StateItem <VH extends BaseViewHolder>  {
    /**
     * Builds a finished view outside any adapter. The holder is created, colours are computed from
     * the parent's context, and then the holder is bound so those colours apply.
     */
    public static View createItemView(@NonNull ViewGroup parent, StateItem item) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        BaseViewHolder holder =  item.createViewHolder(inflater, parent);
        item.updateTheme(parent.getContext());
        item.bindViewHolder(holder);
        return holder.itemView;
    }

    @NonNull
    protected abstract  VH createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void  bindViewHolder(@NonNull VH holder);

    /**
     * Does nothing by default. Items whose colours depend on the skin override it.
     */
    public void updateTheme(Context context) { }

}
