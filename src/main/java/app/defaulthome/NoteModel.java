/*
 * Mutable note or folder record that NoteDbManager copies to and from database entities and that
 * Gson fills from preset JSON using the serialized names. type 0 means file and 1 means folder. In
 * flag, a set bit denies an action. content separates not loaded (null, as NoteDbManager leaves
 * it) from empty text.
 */
package app.defaulthome;

import com.google.gson.annotations.SerializedName;

public class NoteModel implements Cloneable {
    @SerializedName("id")
    public long id;
    @SerializedName("parentId")
    public long parentId;
    @SerializedName("title")
    public String title = "";
    @SerializedName("createTime")
    public long createTime;
    @SerializedName("updateTime")
    public long updateTime;
    @SerializedName("type")
    public int type;
    @SerializedName("cate")
    public int cate;
    @SerializedName("childNum")
    public int childNum;
    @SerializedName("path")
    public String path = "";
    @SerializedName("locked")
    public boolean locked = false;
    @SerializedName("deleted")
    public boolean deleted = false;
    @SerializedName("contentId")
    public long contentId;

    /**
     * 文档内容
     */
    @SerializedName("content")
    public String content = "";

    /**
     * Bits 0x1, 0x2, 0x4, 0x8 and 0x10 gate write, rename, move, copy and share. For example, flag
     * 0x12 makes canRename and canShare false and leaves the rest true.
     */
    @SerializedName("flag")
    public int flag = 0;

    @SerializedName("tag")
    public String tag = "";


    public boolean isFile() {
        return type == 0;
    }

    public boolean isFolder() {
        return type == 1;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean canWrite() {
        return (flag & 0x1) == 0;
    }

    public boolean canRename() {
        return (flag & 0x2) == 0;
    }

    public boolean canMove() {
        return (flag & 0x4) == 0;
    }

    public boolean canCopy() {
        return (flag & 0x8) == 0;
    }

    public boolean canShare() {
        return (flag & 0x10) == 0;
    }

    /**
     * True when at least one of the rename, move, copy and share bits is clear; the write bit is
     * not checked.
     */
    public boolean hasFlagRestriction() {
        return canRename() || canMove() || canCopy() || canShare();
    }

    /**
     * Each root check needs both the id and the cate, so id -100 with cate 1 matches none of them.
     */
    public boolean isDefaultRoot() {
        return id == -100L && cate == 0;
    }

    public boolean isEncryptedRoot() {
        return id == -101L && cate == 1;
    }

    public boolean isSpecialRoot() {
        return id == -102L && cate == 2;
    }

    /**
     * Makes a shallow copy through Object.clone, so the String fields are shared. The catch cannot
     * fire because the class implements Cloneable.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = (NoteModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public String toString() {
        return "NoteModel{" +
                "id=" + id +
                ", parentId=" + parentId +
                ", title='" + title + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", type=" + type +
                ", cate=" + cate +
                ", childNum=" + childNum +
                ", path='" + path + '\'' +
                ", locked=" + locked +
                ", deleted=" + deleted +
                ", contentId=" + contentId +
                ", content='" + content + '\'' +
                ", flag=" + flag +
                ", tag='" + tag + '\'' +
                '}';
    }


}
