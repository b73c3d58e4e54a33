/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/** launcher.db: the home-screen items (favorites) and the order of the screens. */
public class LauncherDb extends SQLiteOpenHelper {
    public static final String FAVORITES = "favorites";
    public static final String SCREENS = "workspaceScreens";
    private static final String PREF_EMPTY_DB = "EMPTY_DATABASE_CREATED";
    private final Context context;

    LauncherDb(Context context) {
        super(context, "launcher.db", null, 27);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER, itemType INTEGER,"
                + " icon BLOB, profileId INTEGER, rank INTEGER NOT NULL DEFAULT 0, options INTEGER NOT NULL DEFAULT 0,"
                + " curversion INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE workspaceScreens (_id INTEGER PRIMARY KEY, screenRank INTEGER)");
        prefs().edit().putBoolean(PREF_EMPTY_DB, true).apply();
    }

    /**
     * onUpgrade is empty in this stub, so a launcher.db from an older schema version keeps its old
     * tables and columns as they are, while the Launcher3 database helper migrates the schema when
     * the version rises.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private android.content.SharedPreferences prefs() {
        return context.getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE);
    }

    /** True once after the database was created empty; clears the flag. */
    public boolean takeEmptyDbCreated() {
        getWritableDatabase();
        boolean created = prefs().getBoolean(PREF_EMPTY_DB, false);
        if (created) {
            prefs().edit().putBoolean(PREF_EMPTY_DB, false).apply();
        }
        return created;
    }

    public synchronized ArrayList<Long> loadScreens() {
        ArrayList<Long> screens = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(SCREENS, new String[]{"_id"}, null, null, null, null, "screenRank")) {
            while (c.moveToNext()) {
                screens.add(c.getLong(0));
            }
        }
        return screens;
    }

    public synchronized void saveScreens(ArrayList<Long> screens) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(SCREENS, null, null);
            for (int i = 0; i < screens.size(); i++) {
                ContentValues v = new ContentValues();
                v.put("_id", screens.get(i));
                v.put("screenRank", i);
                db.insert(SCREENS, null, v);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** A screen id above every one in use. */
    public synchronized long generateNewScreenId() {
        long max = 0;
        try (Cursor c = getReadableDatabase().rawQuery(
                "SELECT MAX(id) FROM (SELECT MAX(_id) AS id FROM workspaceScreens UNION SELECT MAX(screen) AS id FROM favorites WHERE container = ?)",
                new String[]{String.valueOf(aa.CONTAINER_DESKTOP)})) {
            if (c.moveToFirst() && !c.isNull(0)) {
                max = c.getLong(0);
            }
        }
        if (max < nextScreenId) {
            max = nextScreenId;
        }
        nextScreenId = max + 1;
        return nextScreenId;
    }

    private long nextScreenId;
}
