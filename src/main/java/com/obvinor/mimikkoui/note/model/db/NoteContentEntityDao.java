/*
 * Maps NoteContentEntity to the two-column NOTE_CONTENT_ENTITY table for greenDAO: Properties
 * names the columns by position, createTable builds the table, bindValues writes an entity into an
 * insert or update statement, readEntity and readKey read it back from a cursor at a given column
 * offset, and updateKeyAfterInsert stores the generated row id in the entity. Every one of them
 * uses the same order, _id first and CONTENT second.
 */
package com.obvinor.mimikkoui.note.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvinor.mimikkoui.note.model.entity.NoteContentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NOTE_CONTENT_ENTITY", written as greenDAO's generator writes it.
 */
public class NoteContentEntityDao extends AbstractDao<NoteContentEntity, Long> {

    public static final String TABLENAME = "NOTE_CONTENT_ENTITY";

    /**
     * Properties of entity NoteContentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; the ordinals must match the column order in
         * createTable, bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
    }

    public NoteContentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_CONTENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteContentEntity entity) {
        // Resets every parameter to NULL first, so a null id or content, which is skipped below,
        // goes in as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id stays NULL, letting SQLite assign the next AUTOINCREMENT key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteContentEntity entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so column i is offset +
        // i; a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoteContentEntity readEntity(Cursor cursor, int offset) {
        NoteContentEntity entity = new NoteContentEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // content
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteContentEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteContentEntity entity, long rowId) {
        // Puts the SQLite row id into the entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteContentEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteContentEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
