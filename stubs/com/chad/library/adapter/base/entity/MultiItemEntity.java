package com.chad.library.adapter.base.entity;

/**
 * Stands in for MultiItemEntity of BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no
 * registry serves: an item that names its row type.
 */
public interface MultiItemEntity {
    int getItemType();
}
