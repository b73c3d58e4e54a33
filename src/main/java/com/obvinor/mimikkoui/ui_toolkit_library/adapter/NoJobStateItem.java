/*
 * Builds a placeholder row with a text and an image, both tinted with one colour that depends on
 * whether a custom skin is active. Unlike the similar items, it also computes that colour when a
 * holder is created, from the inflated view's context, so tinting works even if updateTheme is
 * never called. updateTheme recomputes the colour from the context it is given.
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

public class NoJobStateItem extends CallbackStateItem {
    @ColorInt
    private int tintColor;

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.include_loading_no_job, parent, false);
        // Each new holder overwrites any colour from an earlier updateTheme with one read from the
        // parent's context.
        tintColor = (ThemeHelper.getInstance().isCustomSkin() ?
                ContextCompat.getColor(itemView.getContext(), R.color.backgroundLight) :
                ContextCompat.getColor(itemView.getContext(), R.color.textColorGrayDark));
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(@NonNull BaseViewHolder holder) {
        // Skipped only if the resolved colour is 0, leaving both views with their layout colours.
        if (tintColor != 0) {
            holder.setTextColor(R.id.text_no_job, tintColor);
            ImageView img = holder.getView(R.id.image_no_job);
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
