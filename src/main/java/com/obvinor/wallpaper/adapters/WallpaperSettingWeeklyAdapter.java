package com.obvinor.wallpaper.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvinor.mimikkoui.ui_toolkit_library.image.ImageLoaderDelegate;
import com.obvinor.mimikkoui.wallpaper_service.R;
import com.obvinor.wallpaper.beans.PositionWallpaper;

/**
 * The weekly slots: each shows its picture (or an add sign when empty) under its label; a tap on
 * the picture and on the clear button (weekclear, shown only when filled) reach the item-child
 * listener.
 */
public class WallpaperSettingWeeklyAdapter extends BaseQuickAdapter<PositionWallpaper, BaseViewHolder> {

    public WallpaperSettingWeeklyAdapter(Context context) {
        super(R.layout.item_wallpaper_setting);
        attachContext(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, PositionWallpaper item) {
        helper.setText(R.id.wallpaper_label, item.getLabel());
        ImageView image = helper.getView(R.id.wallpaper_image);
        // Both a null path and an empty path count as an empty slot.
        boolean empty = TextUtils.isEmpty(item.getPath());
        helper.getView(R.id.weekclear).setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            // CENTER keeps the add icon at its own size; a picture is drawn with CENTER_CROP to
            // fill the slot.
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(android.R.drawable.ic_menu_add);
        } else {
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderDelegate.getInstance().displayImage(mContext, item.getPath(), image);
        }
        // Registered on every bind because views are recycled; weekclear stays registered while
        // hidden, but a GONE view takes no taps.
        helper.addOnClickListener(R.id.wallpaper_image).addOnClickListener(R.id.weekclear);
    }
}
