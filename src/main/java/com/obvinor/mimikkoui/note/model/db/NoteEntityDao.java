/*
 * Maps NoteEntity to the sixteen-column NOTE_ENTITY table for greenDAO. Properties, createTable,
 * both bindValues, both readEntity overloads and readKey all follow one column order, id at 0
 * through listOrderSecondary at 15, and SQL parameter n binds the column with ordinal n - 1. Only
 * id, title, path and tag are nullable; every other column is NOT NULL and is always bound from a
 * primitive getter. After an insert, updateKeyAfterInsert writes the new row id back into the
 * entity.
 */
package com.obvinor.mimikkoui.note.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvinor.mimikkoui.note.model.entity.NoteEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_ENTITY", written as greenDAO's generator writes it.
 */
public class NoteEntityDao extends AbstractDao<NoteEntity, Long> {

    public static final String TABLENAME = "NOTE_ENTITY";

    /**
     * Properties of entity NoteEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position; keep the ordinals in step with
         * createTable and the bind and read methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ParentId = new Property(2, long.class, "parentId", false, "PARENT_ID");
        public final static Property CreateTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(4, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property Type = new Property(5, int.class, "type", false, "TYPE");
        public final static Property ChildNum = new Property(6, int.class, "childNum", false, "CHILD_NUM");
        public final static Property ContentId = new Property(7, long.class, "contentId", false, "CONTENT_ID");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property Cate = new Property(9, int.class, "cate", false, "CATE");
        public final static Property Flag = new Property(10, int.class, "flag", false, "FLAG");
        public final static Property Tag = new Property(11, String.class, "tag", false, "TAG");
        /**
         * Deleted and Locked are booleans stored as INTEGER 0 or 1.
         */
        public final static Property Deleted = new Property(12, boolean.class, "deleted", false, "DELETED");
        public final static Property Locked = new Property(13, boolean.class, "locked", false, "LOCKED");
        public final static Property ListOrderPrimary = new Property(14, int.class, "listOrderPrimary", false, "LIST_ORDER_PRIMARY");
        public final static Property ListOrderSecondary = new Property(15, int.class, "listOrderSecondary", false, "LIST_ORDER_SECONDARY");
    }

    public NoteEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so DaoMaster.createAllTables(db, true) can run against a
        // database that already has the table without error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here fixes the positions readEntity reads by offset; adding a column means
        // appending it here and to Properties, both bindValues and both readEntity methods.
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 2: parentId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 3: createTime
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 4: updateTime
                "\"TYPE\" INTEGER NOT NULL ," + // 5: type
                "\"CHILD_NUM\" INTEGER NOT NULL ," + // 6: childNum
                "\"CONTENT_ID\" INTEGER NOT NULL ," + // 7: contentId
                "\"PATH\" TEXT," + // 8: path
                "\"CATE\" INTEGER NOT NULL ," + // 9: cate
                "\"FLAG\" INTEGER NOT NULL ," + // 10: flag
                "\"TAG\" TEXT," + // 11: tag
                "\"DELETED\" INTEGER NOT NULL ," + // 12: deleted
                "\"LOCKED\" INTEGER NOT NULL ," + // 13: locked
                "\"LIST_ORDER_PRIMARY\" INTEGER NOT NULL ," + // 14: listOrderPrimary
                "\"LIST_ORDER_SECONDARY\" INTEGER NOT NULL );"); // 15: listOrderSecondary
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteEntity entity) {
        // Resets every parameter to NULL so the nullable fields skipped below do not keep the
        // previous entity's values; with a null id, _id is assigned by SQLite on insert.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        // Parameter 3 is column ordinal 2, PARENT_ID: each bind index is one more than the
        // Property ordinal.
        stmt.bindLong(3, entity.getParentId());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getChildNum());
        stmt.bindLong(8, entity.getContentId());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
        stmt.bindLong(10, entity.getCate());
        stmt.bindLong(11, entity.getFlag());
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
        // SQLite has no boolean type, so deleted and locked are written as 1 or 0.
        stmt.bindLong(13, entity.getDeleted() ? 1L : 0L);
        stmt.bindLong(14, entity.getLocked() ? 1L : 0L);
        stmt.bindLong(15, entity.getListOrderPrimary());
        stmt.bindLong(16, entity.getListOrderSecondary());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteEntity entity) {
        // Same binding as the DatabaseStatement overload above, for a raw SQLiteStatement; the two
        // must change together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        stmt.bindLong(3, entity.getParentId());
        stmt.bindLong(4, entity.getCreateTime());
        stmt.bindLong(5, entity.getUpdateTime());
        stmt.bindLong(6, entity.getType());
        stmt.bindLong(7, entity.getChildNum());
        stmt.bindLong(8, entity.getContentId());
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
        stmt.bindLong(10, entity.getCate());
        stmt.bindLong(11, entity.getFlag());
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(12, tag);
        }
        stmt.bindLong(13, entity.getDeleted() ? 1L : 0L);
        stmt.bindLong(14, entity.getLocked() ? 1L : 0L);
        stmt.bindLong(15, entity.getListOrderPrimary());
        stmt.bindLong(16, entity.getListOrderSecondary());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; the key sits at offset +
        // 0, and a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoteEntity readEntity(Cursor cursor, int offset) {
        // Reads columns in table order: nullable ones check isNull first, NOT NULL ones are read
        // directly. For a row with _id 7, DELETED 1 and LOCKED 0, the entity gets id 7, deleted
        // true and locked false.
        NoteEntity entity = new NoteEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.getLong(offset + 2), // parentId
                cursor.getLong(offset + 3), // createTime
                cursor.getLong(offset + 4), // updateTime
                cursor.getInt(offset + 5), // type
                cursor.getInt(offset + 6), // childNum
                cursor.getLong(offset + 7), // contentId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // path
                cursor.getInt(offset + 9), // cate
                cursor.getInt(offset + 10), // flag
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tag
                cursor.getShort(offset + 12) != 0, // deleted
                cursor.getShort(offset + 13) != 0, // locked
                cursor.getInt(offset + 14), // listOrderPrimary
                cursor.getInt(offset + 15) // listOrderSecondary
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteEntity entity, int offset) {
        // Refills an existing entity in place instead of creating one, with the same offsets and
        // null checks as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.getLong(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
        entity.setUpdateTime(cursor.getLong(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setChildNum(cursor.getInt(offset + 6));
        entity.setContentId(cursor.getLong(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCate(cursor.getInt(offset + 9));
        entity.setFlag(cursor.getInt(offset + 10));
        entity.setTag(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getShort(...) != 0 turns the stored 0 or 1 back into a boolean; any nonzero value counts
        // as true.
        entity.setDeleted(cursor.getShort(offset + 12) != 0);
        entity.setLocked(cursor.getShort(offset + 13) != 0);
        entity.setListOrderPrimary(cursor.getInt(offset + 14));
        entity.setListOrderSecondary(cursor.getInt(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteEntity entity, long rowId) {
        // Called after an insert with SQLite's row id; since _id is an INTEGER PRIMARY KEY the row
        // id is the _id, so the entity now carries its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteEntity entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteEntity entity) {
        // Unlike getKey this dereferences the entity, so it needs a non-null entity; a null id
        // means no key is set yet, as before insertion.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
