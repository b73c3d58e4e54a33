/*
 * Stores hidden-app choices in the app_hide table, with one row for each flattened component name
 * and user serial number. Hide, show and bulk save are posted to a Handler on the looper from
 * LauncherModel.gH(), so the writes run in post order on that thread. loadHiddenApps reads on the
 * caller's thread and returns only the rows whose flag is set. Showing an app deletes its row
 * instead of clearing the flag.
 */
package com.obvinor.mimikkoui.launcher3.customization.model;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.compat.s;
import com.android.launcher3.util.b;
import com.android.launcher3.util.y;

import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AppHiderModel {

    private static final String TAG = "AppHiderModel";

    static final Object lock = new Object();

    private final AppHiderDbHelper dbHelper;
    final Handler handler;
    final s profileManager;
    private Context context;

    public AppHiderModel(Context context) {
        this.context = context;
        dbHelper = new AppHiderDbHelper(context);
        profileManager = s.an(context);
        handler = new Handler(LauncherModel.gH());
    }

    private void insertHidden(ComponentName componentName, UserHandle user, boolean hided) {
        ContentValues values = buildValues(componentName, user, hided);
        dbHelper.e(values);
    }

    /**
     * A row is removed only when both its profile serial and its component string match; the
     * component is compared with SQL LIKE.
     */
    private void deleteHidden(ComponentName componentName, UserHandle user) {
        long profileId = profileManager.getSerialNumberForUser(user);
        dbHelper.a(AppHiderDbHelper.COLUMN_COMPONENT + " LIKE ? AND " + AppHiderDbHelper.COLUMN_PROFILE_ID + " = ?",
                new String[]{componentName.flattenToString(), Long.toString(profileId)});
    }

    /**
     * put with a boolean stores the flag as 1 or 0, which loadHiddenApps reads back as getInt !=
     * 0.
     */
    private ContentValues buildValues(ComponentName componentName, UserHandle user, boolean hide) {
        ContentValues values = new ContentValues();
        values.put(AppHiderDbHelper.COLUMN_COMPONENT, componentName.flattenToString());
        long profileId = profileManager.getSerialNumberForUser(user);
        values.put(AppHiderDbHelper.COLUMN_PROFILE_ID, profileId);
        values.put(AppHiderDbHelper.COLUMN_IS_HIDE, hide);
        return values;
    }

    /**
     * Returns before the row is written, so a read made straight after may not see it yet.
     */
    public void hideAppAsync(HiddenAppInfo app) {
        handler.post(() -> hideApp(app));
    }

    private void hideApp(HiddenAppInfo app) {
        insertHidden(app.getComponentName(), app.getUser(), true);
    }

    public void showAppAsync(HiddenAppInfo app) {
        handler.post(() -> unhideApp(app));
    }

    private void unhideApp(HiddenAppInfo app) {
        deleteHidden(app.getComponentName(), app.getUser());
    }

    /**
     * A null or empty list posts nothing. The values are built on the caller's thread, so later
     * changes to the HiddenAppInfo objects do not affect this write.
     */
    public void saveHiddenApps(List<HiddenAppInfo> apps) {
        if (apps == null || apps.size() < 1) {
            return;
        }
        List<ContentValues> hidedApps = new ArrayList<>(apps.size());
        for (HiddenAppInfo appInfo : apps) {
            hidedApps.add(buildValues(appInfo.getComponentName(), appInfo.getUser(), appInfo.isHidden()));
        }
        handler.post(() -> writeHiddenApps(hidedApps));
    }

    private void writeHiddenApps(List<ContentValues> hidedApps) {
        dbHelper.b(hidedApps, AppHiderDbHelper.TABLE_NAME);
    }

    /**
     * Empty component strings and rows with a zero flag are skipped, and rows saved with isHidden
     * false therefore never appear. On SQLiteException the error is logged and the entries
     * collected so far are returned.
     */
    public HashSet<b> loadHiddenApps() {
        HashSet<b> hidedApps = new HashSet<>();
        Cursor c = null;
        try {
            c = dbHelper.a(new String[]{AppHiderDbHelper.COLUMN_COMPONENT, AppHiderDbHelper.COLUMN_IS_HIDE,
                    AppHiderDbHelper.COLUMN_PROFILE_ID}, null, null);
            while (c.moveToNext()) {
                String cnString = c.getString(0);
                if (TextUtils.isEmpty(cnString)) {
                    continue;
                }
                ComponentName componentName = ComponentName.unflattenFromString(cnString);
                boolean hide = c.getInt(1) != 0;
                // The column indexes follow the projection order above: 0 is the component, 1 the
                // flag, 2 the profile serial.
                int profileId = c.getInt(2);
                UserHandle user = profileManager.getUserForSerialNumber(profileId);
                if (hide) {
                    hidedApps.add(new b(componentName, user));
                }
            }
        } catch (SQLiteException e) {
            Log.d("AppHiderModel", "Error reading icon cache", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return hidedApps;
    }

    /**
     * Opens the table in launcher.db with the version argument 27 and creates it in f when it is
     * absent.
     */
    private static final class AppHiderDbHelper extends y {

        private static final String TABLE_NAME = "app_hide";
        private static final String COLUMN_COMPONENT = "componentName";
        private static final String COLUMN_PROFILE_ID = "profileId";
        private static final String COLUMN_IS_HIDE = "is_hide";
        private static final int VERSION = 1;

        AppHiderDbHelper(Context context) {
            super(context, "launcher.db", 27, TABLE_NAME);
        }

        @Override
        protected void f(SQLiteDatabase db) {
            // The composite primary key allows one row per component and profile pair, so a repeat
            // write for the same pair collides with the existing row.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + COLUMN_COMPONENT + " TEXT NOT NULL, "
                    + COLUMN_PROFILE_ID + " INTEGER NOT NULL, " + COLUMN_IS_HIDE + " INTEGER NOT NULL DEFAULT 0, "
                    + "PRIMARY KEY (" + COLUMN_COMPONENT + ", " + COLUMN_PROFILE_ID + "))");
        }
    }

}
