/*
 * Builds the loading placeholder row, a progress bar tinted with the current skin colour.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseViewHolder;

import app.defaulthome.R;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

public class LoadingStateItem extends StateItem {

    @NonNull
    @Override
    protected BaseViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.include_loading_page, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    protected void bindViewHolder(@NonNull BaseViewHolder holder) {
        // Reads the skin colour on every bind, so the row follows a skin change without an
        // updateTheme override.
        ImageTintHelper.tintProgressBar((ProgressBar) holder.getView(R.id.progressBar), ThemeHelper.getInstance().getSkinColor());
    }
}
