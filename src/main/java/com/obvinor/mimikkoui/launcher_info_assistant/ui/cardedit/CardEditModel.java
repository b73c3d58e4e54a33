/*
 * Describes one row of the card edit list. A row is either a section title holding a string
 * resource, or a content row wrapping a card provider. The flag records which section the row
 * belongs to, and the content constructor derives drag permission from it. DiffCallback compares
 * rows through the model field and through equals, so every field here affects list updates.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;

import java.util.Objects;

public class CardEditModel implements MultiItemEntity {

    /**
     * provider 的数据
     */
    @NonNull
    public CardProviderInfo model;
    /**
     * title 的标题
     */
    @StringRes
    public int titleResId;
    /**
     * 类型：content 还是title
     */
    public int itemType;
    /**
     * 是否可拖动
     */
    public boolean isDrag;
    /**
     * 是不是主面板
     */
    public boolean isMainPanel;
    /**
     * 状态标记
     */
    public int flag;
    /**
     * These item types also serve as the adapter's view types, each mapped to its own layout.
     */
    public static final int TYPE_TITLE   = 0x1;
    public static final int CONTENT      = 0x2;
    /**
     * Flags are only compared with ==, so each value is a separate code rather than a bitmask;
     * FLAG_ADDED is numerically 0x10 | 0x20 but never matches either header flag.
     */
    public static final int FLAG_ADDED_HEADER    = 0x10;
    public static final int FLAG_CAN_ADD_HEADER    = 0x20;
    public static final int FLAG_ADDED   = 0x30;
    public static final int FLAG_CAN_ADD = 0x40;

    /**
     * Title rows leave model unset, so two titles differ only by resource id and flag.
     */
    public CardEditModel(@StringRes int titleResId, int flag) {
        this.titleResId = titleResId;
        itemType = TYPE_TITLE;
        isDrag = false;
        this.flag = flag;
    }

    public CardEditModel(@NonNull CardProviderInfo model, int flag) {
        this.model = model;
        itemType = CONTENT;
        // Only cards that start in the added section are draggable.
        isDrag = flag == FLAG_ADDED;
        this.flag = flag;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Main panel cards stay fixed even when they are added.
     */
    public boolean isDraggable() {
        return isDrag && !isMainPanel;
    }

    public boolean isAddedHeader() {
        return flag == FLAG_ADDED_HEADER;
    }

    public boolean isCanAddHeader() {
        return flag == FLAG_CAN_ADD_HEADER;
    }

    public boolean isAdded() {
        return flag == FLAG_ADDED;
    }

    public boolean isCanAdd() {
        return flag == FLAG_CAN_ADD;
    }

    public boolean isContent() {
        return itemType == CONTENT;
    }

    public boolean isTitle() {
        return itemType == TYPE_TITLE;
    }

    @Override
    public String toString() {
        return "CardEditModel{" +
                "model=" + model +
                ", titleResId=" + titleResId +
                ", itemType=" + itemType +
                ", isDrag=" + isDrag +
                ", isMainPanel=" + isMainPanel +
                ", flag=" + flag +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CardEditModel model1 = (CardEditModel) o;
        return titleResId == model1.titleResId &&
                itemType == model1.itemType &&
                isDrag == model1.isDrag &&
                isMainPanel == model1.isMainPanel &&
                flag == model1.flag &&
                            Objects.equals(this.model, model1.model);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, titleResId, itemType, isDrag, isMainPanel, flag);
    }
}
