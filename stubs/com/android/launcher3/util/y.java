/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/** SQLiteCacheHelper: one table in a database; the subclass creates the table. */
public abstract class y {
    private final SQLiteOpenHelper helper;
    private final String table;

    public y(Context context, String name, int version, String tableName) {
        table = tableName;
        helper = new SQLiteOpenHelper(context, name, null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                f(db);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                // The file may be shared with another helper that created it: the table is made here too.
                f(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                db.execSQL("DROP TABLE IF EXISTS " + table);
                f(db);
            }
        };
    }

    /** Insert or replace a row. */
    public void e(ContentValues values) {
        try {
            helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (SQLiteException e) {
            android.util.Log.e("SQLiteCacheHelper", "insert failed", e);
        }
    }

    /** Delete rows. */
    public void a(String whereClause, String[] whereArgs) {
        try {
            helper.getWritableDatabase().delete(table, whereClause, whereArgs);
        } catch (SQLiteException e) {
            android.util.Log.e("SQLiteCacheHelper", "delete failed", e);
        }
    }

    /** Query rows. */
    public Cursor a(String[] columns, String selection, String[] selectionArgs) {
        return helper.getReadableDatabase().query(table, columns, selection, selectionArgs, null, null, null);
    }

    /** Insert or replace several rows in one transaction. */
    public void b(List<ContentValues> values, String tableName) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                db.insertWithOnConflict(tableName, null, v, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            android.util.Log.e("SQLiteCacheHelper", "bulk insert failed", e);
        } finally {
            db.endTransaction();
        }
    }

    /** Creates the table. */
    protected abstract void f(SQLiteDatabase db);
}
