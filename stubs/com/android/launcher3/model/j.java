/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;

import com.android.launcher3.LauncherDb;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.bb;
import com.android.launcher3.compat.s;
import com.android.launcher3.q;
import com.android.launcher3.util.k;

import java.util.ArrayList;

/** ModelWriter: keeps the database and the loaded model in step with item changes. */
public class j {
    private final Context context;
    private final c dataModel;
    private final Handler worker = new Handler(LauncherModel.gH());

    public j(Context context, c dataModel) {
        this.context = context;
        this.dataModel = dataModel;
    }

    private LauncherDb db() {
        return ad.Q(context).getDbForWriter();
    }

    /** Row values of an item. */
    public static ContentValues values(Context context, aa item) {
        ContentValues v = new ContentValues();
        v.put("title", item.title == null ? null : item.title.toString());
        v.put("intent", item.getIntent() == null ? null : item.getIntent().toUri(0));
        v.put("container", item.lc);
        v.put("screen", item.lb);
        v.put("cellX", item.li);
        v.put("cellY", item.lj);
        v.put("spanX", item.spanX);
        v.put("spanY", item.spanY);
        v.put("itemType", item.qF);
        v.put("profileId", s.an(context).getSerialNumberForUser(item.pJ));
        v.put("curversion", item instanceof bb && ((bb) item).hV() ? 1 : 0);
        return v;
    }

    /** Inserts an item now (on the calling thread), setting its id, and adds it to the model. */
    public void addNow(aa item) {
        item.id = db().getWritableDatabase().insert(LauncherDb.FAVORITES, null, values(context, item));
        synchronized (dataModel) {
            dataModel.Ur.add(item);
        }
    }

    /** Adds the item at the place given, or moves it there. */
    public void b(final aa item, long container, long screen, int x, int y) {
        item.lc = container;
        item.lb = screen;
        item.li = x;
        item.lj = y;
        if (item.id < 0) {
            addNow(item);
        } else {
            f(item);
        }
    }

    /** Saves the item's row. */
    public void f(final aa item) {
        final ContentValues v = values(context, item);
        worker.post(() -> db().getWritableDatabase().update(LauncherDb.FAVORITES, v, "_id=?",
                new String[]{String.valueOf(item.id)}));
    }

    /** Deletes an item. */
    public void n(final aa item) {
        synchronized (dataModel) {
            dataModel.Ur.remove(item);
        }
        worker.post(() -> db().getWritableDatabase().delete(LauncherDb.FAVORITES, "_id=?",
                new String[]{String.valueOf(item.id)}));
    }

    /** Deletes a folder and its contents. */
    public void c(q folder) {
        for (bb item : new ArrayList<>(folder.ou)) {
            n(item);
        }
        n(folder);
    }

    /** Deletes the items the matcher selects. */
    public void e(k matcher) {
        ArrayList<aa> matched = new ArrayList<>();
        synchronized (dataModel) {
            for (aa item : dataModel.Ur) {
                if (matcher.matches(item)) {
                    matched.add(item);
                }
            }
        }
        for (aa item : matched) {
            n(item);
        }
    }
}
