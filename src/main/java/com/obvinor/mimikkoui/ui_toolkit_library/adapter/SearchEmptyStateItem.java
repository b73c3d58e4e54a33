/*
 * Builds a placeholder row with a text and an image that share one tint. updateTheme picks the
 * colour, light for a custom skin and dark grey otherwise, and bindViewHolder applies it to both
 * views. Before updateTheme runs, the colour is 0 and both views keep their layout colours.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import app.defaulthome.R;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

public class SearchEmptyStateItem extends CallbackStateItem {
    @ColorInt
    private int tintColor;

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.include_loading_search_empty, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(@NonNull BaseViewHolder holder) {
        // Text and image are tinted together, so neither changes unless a colour has been
        // computed.
        if (tintColor != 0) {
            holder.setTextColor(R.id.text_search_empty, tintColor);
            ImageView img = holder.getView(R.id.image_search_empty);
            ImageTintHelper.tintImageView(img, tintColor);
        }
    }

    @Override
    public void updateTheme(Context context) {
        super.updateTheme(context);
        tintColor = (ThemeHelper.getInstance().isCustomSkin() ?
                ContextCompat.getColor(context, R.color.backgroundLight) :
                ContextCompat.getColor(context, R.color.textColorGrayDark));
    }
}
