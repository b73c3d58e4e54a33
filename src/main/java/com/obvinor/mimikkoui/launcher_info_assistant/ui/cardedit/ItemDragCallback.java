/*
 * Lets the user drag card rows up and down, with swiping turned off. Adapter positions are reduced
 * by one to skip the header view, so each index matches the adapter's data list. A move is
 * accepted only onto a draggable row; the adapter then swaps its data and reports the swap.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import app.defaulthome.LogUtil;


public class ItemDragCallback extends ItemTouchHelper.Callback {
    private static final String TAG         = "ItemDragCallBack";
    private static final int HEADER_COUNT  = 1;
    private ServiceCardEditAdapter adapter;


    public ItemDragCallback(ServiceCardEditAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        CardEditModel model;
        model = adapter.getItem(viewHolder.getAdapterPosition()-1);
        // The null check covers indexes for which the adapter has no item. Rows that are not
        // draggable, titles included, get no drag direction.
        return makeMovementFlags(model!=null&&model.isDraggable()?ItemTouchHelper.UP | ItemTouchHelper.DOWN:0, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition()-1;
        int toPos = target.getAdapterPosition()-1;
        LogUtil.d(TAG, "fromPos = " + fromPos + " toPos = " + toPos);
        // Refusing non-draggable targets keeps a dragged card inside the added section, away from
        // titles, main panel cards and addable cards.
        CardEditModel toModel = adapter.getItem(toPos);
        if (toModel == null||!toModel.isDraggable()) {
            return false;
        }
        // The view move uses raw positions that include the header, while onMoved takes data
        // indexes.
        recyclerView.getAdapter().notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        adapter.onMoved(fromPos,toPos);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }


}
