/*
 * Mutable data holder for one bottom-panel entry: title text, icon resource id, sort order and
 * item id. GridPagerAdapter sorts entries by order and stores the item id as the view tag that
 * click listeners receive.
 */
package com.obvinor.mimikkoui.launcher3.customization.overpanel;

/**
 * a data entity class for model
 */
public class PanelItem {
    private String title;
    private int iconResId;
    private int order;
    private int itemId;

    public PanelItem(String title, int iconResId, int order, int id) {
        this.title = title;
        this.iconResId = iconResId;
        this.order = order;
        this.itemId = id;

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
