/*
 * One row of the note tree as a plain greenDAO entity, with its key, title, parent link, times,
 * kind, child count, text link, path, tag, deletion and lock flags and two ordering numbers. Each
 * field is read and written through a matching getter and setter with no checks, so any value,
 * including a negative parentId or childNum, is stored exactly as given. Beyond field access,
 * toString is the only behaviour.
 */
package com.obvinor.mimikkoui.note.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A note or folder record: type 0 file, 1 folder; a file's text lives in NoteContentEntity.
 */
@Entity
public class NoteEntity {
    /**
     * Boxed so that an unsaved record can carry null and receive its key on insert, unlike the
     * primitive fields below.
     */
    @Id(autoincrement = true)
    private Long id;
    private String title;
    private long parentId;
    private long createTime;
    private long updateTime;
    private int type;
    private int childNum;
    private long contentId;
    private String path;
    private int cate;
    private int flag;
    private String tag;
    private boolean deleted;
    private boolean locked;
    private int listOrderPrimary;
    private int listOrderSecondary;

    /**
     * Arguments follow the field order; several neighbouring ones share a type (long, int,
     * boolean), so a reordered call would still compile and silently store values in the wrong
     * columns.
     */
    public NoteEntity(Long id, String title, long parentId, long createTime, long updateTime, int type,
            int childNum, long contentId, String path, int cate, int flag, String tag, boolean deleted,
            boolean locked, int listOrderPrimary, int listOrderSecondary) {
        this.id = id;
        this.title = title;
        this.parentId = parentId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.type = type;
        this.childNum = childNum;
        this.contentId = contentId;
        this.path = path;
        this.cate = cate;
        this.flag = flag;
        this.tag = tag;
        this.deleted = deleted;
        this.locked = locked;
        this.listOrderPrimary = listOrderPrimary;
        this.listOrderSecondary = listOrderSecondary;
    }

    /**
     * Leaves every primitive at zero or false, so a fresh record has type 0, parentId 0, contentId
     * 0 and is neither deleted nor locked until set.
     */
    public NoteEntity() {
    }

    public Long getId() { return this.id; }
    public void setId(Long id) { this.id = id; }
    public String getTitle() { return this.title; }
    public void setTitle(String title) { this.title = title; }
    public long getParentId() { return this.parentId; }
    public void setParentId(long parentId) { this.parentId = parentId; }
    public long getCreateTime() { return this.createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public long getUpdateTime() { return this.updateTime; }
    public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
    public int getType() { return this.type; }
    public void setType(int type) { this.type = type; }
    public int getChildNum() { return this.childNum; }
    public void setChildNum(int childNum) { this.childNum = childNum; }
    public long getContentId() { return this.contentId; }
    public void setContentId(long contentId) { this.contentId = contentId; }
    public String getPath() { return this.path; }
    public void setPath(String path) { this.path = path; }
    public int getCate() { return this.cate; }
    public void setCate(int cate) { this.cate = cate; }
    public int getFlag() { return this.flag; }
    public void setFlag(int flag) { this.flag = flag; }
    public String getTag() { return this.tag; }
    public void setTag(String tag) { this.tag = tag; }
    public boolean getDeleted() { return this.deleted; }
    public void setDeleted(boolean deleted) { this.deleted = deleted; }
    public boolean getLocked() { return this.locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public int getListOrderPrimary() { return this.listOrderPrimary; }
    public void setListOrderPrimary(int listOrderPrimary) { this.listOrderPrimary = listOrderPrimary; }
    public int getListOrderSecondary() { return this.listOrderSecondary; }
    public void setListOrderSecondary(int listOrderSecondary) { this.listOrderSecondary = listOrderSecondary; }

    @Override
    public String toString() {
        // Prints only id, title, parentId, type, cate, flag and locked; the times, childNum,
        // contentId, path, tag, deleted flag and both list orders never appear in log output.
        return "NoteEntity{id=" + id + ", title='" + title + "', parentId=" + parentId + ", type=" + type
                + ", cate=" + cate + ", flag=" + flag + ", locked=" + locked + '}';
    }
}
