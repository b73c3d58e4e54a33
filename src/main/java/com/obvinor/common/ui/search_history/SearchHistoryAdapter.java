/*
 * Binds history strings to rows of item_search_history_keys. Each row gets its text, and its logo
 * and delete icons are tinted with a gray chosen once, at construction. The delete icon is
 * registered as a child click target so the host view can tell deleting an entry apart from
 * selecting it.
 */
package com.obvinor.common.ui.search_history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obvinor.common.R;
import com.obvinor.mimikkoui.ui_toolkit_library.adapter.BaseRecyclerAdapter;

import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<String> {
    /**
     * Picked from the custom-skin gray or the normal gray according to the theme active at
     * construction. It is never updated afterward.
     */
    int iconTintColor;

    public SearchHistoryAdapter(@NonNull Context context) {
        super(R.layout.item_search_history_keys);
        if (ThemeHelper.getInstance().isCustomSkin()) {
            iconTintColor = ContextCompat.getColor(context, R.color.textColorGrayDark_custom);
        } else {
            iconTintColor = ContextCompat.getColor(context, R.color.textColorGrayDark);
        }
    }

    @Override
    public void attachContext(Context ctx) {
        super.attachContext(ctx);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Registering history_delete is what lets the host's item-child listener fire for the
        // delete icon.
        helper.setText(R.id.history_info, item)
                .addOnClickListener(R.id.history_delete);
        // A color of 0 (fully transparent) leaves both icons untinted.
        if (iconTintColor != 0) {
            ImageTintHelper.tintImageView((ImageView) helper.getView(R.id.history_logo), iconTintColor);
            ImageTintHelper.tintImageView((ImageView) helper.getView(R.id.history_delete), iconTintColor);
        }
    }
}
