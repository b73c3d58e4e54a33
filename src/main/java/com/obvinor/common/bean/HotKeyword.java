package com.obvinor.common.bean;

import app.defaulthome.FieldName;

import java.util.Date;

/**
 * Keyword entry mapped by FieldName; only id, name and blocked have accessors.
 */
public class HotKeyword {

    @FieldName("HotKeywordId")
    private String hotKeywordId;

    @FieldName("HotKeywordName")
    private String hotKeywordName;

    @FieldName("Editor")
    private String editor;

    @FieldName("SearchTimes")
    private long searchTimes;

    @FieldName("Blocked")
    private boolean blocked;

    @FieldName("Index")
    private int index;

    @FieldName("CreationDate")
    private Date creationDate;

    @FieldName("ChangeDate")
    private Date changeDate;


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
