package com.obvinor.mimikkoui.launcher_info_assistent.providers;

import java.util.Objects;

/**
 * One service card a provider offers: its provider type, its sub type within that provider, and
 * the icon and texts the page and the card editor show. A card is identified by type and sub type.
 */
public class CardProviderInfo {
    public final int type;
    public final int subType;
    public final int iconRes;
    public final String title;
    public final String fullTitle;
    public final String desc;

    public CardProviderInfo(int type, int subType, int iconRes, String title, String fullTitle, String desc) {
        this.type = type;
        this.subType = subType;
        this.iconRes = iconRes;
        this.title = title;
        this.fullTitle = fullTitle;
        this.desc = desc;
    }

    /**
     * Single-card form: subType is 0, and fullTitle is the same as title.
     */
    public CardProviderInfo(int type, int iconRes, String title, String desc) {
        this(type, 0, iconRes, title, title, desc);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CardProviderInfo)) {
            return false;
        }
        CardProviderInfo that = (CardProviderInfo) o;
        // Icon and texts are not compared. Infos with the same type and subType are equal even if
        // their titles differ, so a set keeps only one of them.
        return type == that.type && subType == that.subType;
    }

    @Override
    public int hashCode() {
        // Must use the same two fields as equals.
        return Objects.hash(type, subType);
    }

    @Override
    public String toString() {
        return "CardProviderInfo{type=" + type + ", subType=" + subType + ", title=" + title + '}';
    }
}
