/*
 * Holds one keyword record parsed by Gson, binding PascalCase JSON keys such as "HotKeywordName"
 * to camel-case fields.
 */
package com.obvinor.common.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Keyword entry mapped by SerializedName; only id, name and blocked have accessors.
 */
public class HotKeyword {

    @SerializedName("HotKeywordId")
    private String hotKeywordId;

    @SerializedName("HotKeywordName")
    private String hotKeywordName;

    @SerializedName("Editor")
    private String editor;

    /**
     * A long, so large counts fit; it is 0 when the key is missing.
     */
    @SerializedName("SearchTimes")
    private long searchTimes;

    @SerializedName("Blocked")
    private boolean blocked;

    @SerializedName("Index")
    private int index;

    /**
     * How these Dates are parsed depends on the date format of the Gson instance that reads them.
     */
    @SerializedName("CreationDate")
    private Date creationDate;

    @SerializedName("ChangeDate")
    private Date changeDate;


    /**
     * Empty constructor; all fields stay null, 0 or false until set.
     */
    public HotKeyword() {
    }

    public void setHotKeywordId(String hotKeywordId) {
        this.hotKeywordId = hotKeywordId;
    }

    public String getHotKeywordId() {
        return hotKeywordId;
    }

    public void setHotKeywordName(String hotKeywordName) {
        this.hotKeywordName = hotKeywordName;
    }

    public String getHotKeywordName() {
        return hotKeywordName;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
