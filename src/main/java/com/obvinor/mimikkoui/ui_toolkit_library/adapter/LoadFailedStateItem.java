/*
 * Builds the placeholder row shown when loading fails, with a message, an image and a retry
 * button. updateTheme computes three colours from the current skin, and bindViewHolder applies
 * those that are non-zero. A click on the retry button goes to the RetryListener held by
 * CallbackStateItem.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import app.defaulthome.R;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

public class LoadFailedStateItem extends CallbackStateItem {
    /**
     * Set by updateTheme. A value of 0 means not yet computed and leaves the layout's own colour
     * in place.
     */
    int textColor, imageColor, tintColor;

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.include_loading_failed, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(@NonNull BaseViewHolder holder) {
        if (textColor != 0) {
            holder.setTextColor(R.id.text_load_failed, textColor);
        }

        if (imageColor != 0) {
            ImageView img = holder.getView(R.id.image_no_network);
            ImageTintHelper.tintImageView(img, imageColor);
        }

        View retryBtn = holder.getView(R.id.error_btn);
        if (retryBtn != null) {
            // The click handler is set on every bind, so a rebound holder always calls this item's
            // current listener.
            retryBtn.setOnClickListener(this::onRetryClick);
        }

        if (tintColor != 0) {
            ViewCompat.setBackgroundTintList(retryBtn, ColorStateList.valueOf(tintColor));
        }
    }

    private void onRetryClick(View view) {
        // Does nothing when no listener is set. In BaseRecyclerAdapter the listener is the
        // adapter, which forwards the call to its own RetryListener.
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    public void updateTheme(Context context) {
        // A custom skin gives the light image colour and white text, otherwise the grey pair is
        // used. The button tint always follows the skin colour.
        boolean isLight = !ThemeHelper.getInstance().isCustomSkin();
        imageColor = (ThemeHelper.getInstance().isCustomSkin() ?
                ContextCompat.getColor(context, R.color.backgroundLight) :
                ContextCompat.getColor(context, R.color.textColorGrayDark));
        textColor = (isLight ? ContextCompat.getColor(context, R.color.btnColorGray) : ContextCompat.getColor(context, R.color.textColorWhite));
        tintColor = (ThemeHelper.getInstance().getSkinColor());
    }
}
