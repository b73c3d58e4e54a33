/*
 * Binds the card edit rows to two layouts, title and content, chosen by item type. Content rows
 * show the card's icon, name and description, plus an add or delete button whose clicks reach the
 * activity as child clicks. The adapter owns a copy of the rows: setData refills that copy, and
 * onMoved swaps inside it before telling the move listener.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.defaulthome.DrawableUtils;
import app.defaulthome.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServiceCardEditAdapter extends BaseMultiItemQuickAdapter<CardEditModel, BaseViewHolder> {
    /**
     * Receives data indexes after the adapter's own list has already been swapped.
     */
    public OnItemMoveListener itemMoveListener;


    @Override
    protected void convert(BaseViewHolder helper, CardEditModel item) {
        bindItem(helper, item);
    }

    public ServiceCardEditAdapter(List<CardEditModel> data) {
        // Copying keeps the adapter's rows apart from the list the activity refills, so a diff can
        // compare old rows with new ones.
        super(new ArrayList<>(data));

        addItemType(CardEditModel.TYPE_TITLE, R.layout.item_service_card_edit_title);
        addItemType(CardEditModel.CONTENT, R.layout.item_service_card_edit_content);
    }

    protected void bindItem(BaseViewHolder helper, CardEditModel model) {
        if (model.isTitle()) {
            helper.setText(R.id.tv_service_edit_title, model.titleResId);
        } else if (model.isContent()) {
            ImageView point = helper.getView(R.id.iv_service_card_edit_point);
            ImageView icon = helper.getView(R.id.iv_service_card_edit_icon);
            ImageView edit = helper.getView(R.id.iv_service_card_edit);
            TextView title = helper.getView(R.id.tv_service_card_edit_name);
            TextView desc = helper.getView(R.id.tv_service_card_edit_desc);
            icon.setImageDrawable(DrawableUtils.getDrawable(mContext, model.model.iconRes));
            title.setText(model.model.title);
            desc.setText(model.model.desc);

            // Added cards get a delete button; all other cards get an add button.
            edit.setImageDrawable(DrawableUtils.getDrawable(mContext, model.isAdded() ? R.drawable.ic_btn_service_card_delete_20dp : R.drawable.ic_btn_service_card_add_20dp));
            // The dot shows for added cards. For main panel cards it is invisible but keeps its
            // space, and it is gone from addable cards.
            point.setVisibility(model.isAdded() ? (model.isMainPanel ? View.INVISIBLE : View.VISIBLE) : View.GONE);
            // Main panel cards have no button, so they cannot be toggled from here.
            edit.setVisibility(model.isMainPanel ? View.GONE : View.VISIBLE);
            helper.addOnClickListener(R.id.iv_service_card_edit);
        }
    }

    public void setItemMoveListener(OnItemMoveListener itemMoveListener) {
        this.itemMoveListener = itemMoveListener;
    }

    /**
     * Replaces the rows without notifying; the caller dispatches a diff first.
     */
    public void setData(List<CardEditModel> editModels) {
        this.mData.clear();
        this.mData.addAll(editModels);
    }

    public void onMoved(int from, int to) {
        if(mData == null){
            return;
        }
        // These are data indexes with the header excluded.
        Collections.swap(mData,from,to);
        if(itemMoveListener!=null){
            itemMoveListener.onItemMoved(from,to);
        }
    }

    public interface OnItemMoveListener {
        void onItemMoved(int from, int to);
    }
}
