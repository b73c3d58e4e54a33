/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

/** The launcher's content provider over launcher.db: item rows and new screen ids; the settings
 * methods reload the desktop or its dock. */
public class LauncherProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    private LauncherDb db() {
        return ad.Q(getContext()).getDb();
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=?";
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    /** The selection's arguments, then the item's id when the uri names one. */
    private static String[] args(Uri uri, String[] selectionArgs) {
        if (uri.getPathSegments().size() < 2) {
            return selectionArgs;
        }
        String[] args = selectionArgs == null ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = String.valueOf(Long.parseLong(uri.getLastPathSegment()));
        return args;
    }

    /**
     * Every query, update and delete goes to the favorites table whatever the uri names; Launcher3
     * picks the table from the uri's first path segment.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db().getReadableDatabase().query(LauncherDb.FAVORITES, projection, where(uri, selection), args(uri, selectionArgs),
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = db().getWritableDatabase().insert(LauncherDb.FAVORITES, null, values);
        return id < 0 ? null : al.d.n(id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().getWritableDatabase().delete(LauncherDb.FAVORITES, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().getWritableDatabase().update(LauncherDb.FAVORITES, values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Always null in this stub; Launcher3 answers a directory or single-item MIME type for the
        // uri's table.
        return null;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("generate_new_screen_id".equals(method)) {
            Bundle result = new Bundle();
            result.putLong("value", db().generateNewScreenId());
            return result;
        }
        ad app = ad.Q(getContext());
        if ("method_reload_launcher".equals(method)) {
            // The desktop settings changed: the grid and scales are read again and the pages rebuilt.
            app.getDeviceProfile().load(getContext());
            app.fY().startLoader();
        } else if ("changed_hotseat_drawable".equals(method)) {
            LauncherModel.b launcher = app.fY().gG();
            if (launcher instanceof Launcher) {
                new Handler(Looper.getMainLooper()).post(() -> ((Launcher) launcher).getHotSeat().updateDockBackground());
            }
        }
        return null;
    }
}
