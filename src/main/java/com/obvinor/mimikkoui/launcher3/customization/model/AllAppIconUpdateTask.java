/*
 * A model task that refreshes icons and rebinds them. Holding the data model's lock, it reloads
 * icons from the icon cache for a copy of the all-apps list. It then updates each bb workspace
 * item's icon by one of three routes chosen by its qF value, passes those items to b, and posts
 * binds of the app copy and of any folders. After the lock is released it runs the optional
 * callback, which reloadAll uses to end its wait. applyIcon is public so the custom-icon path can
 * be used on its own.
 */
package com.obvinor.mimikkoui.launcher3.customization.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.android.launcher3.LauncherModel;
import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.af;
import com.android.launcher3.al;
import com.android.launcher3.bb;
import com.android.launcher3.bf;
import com.android.launcher3.compat.r;
import com.android.launcher3.e;
import com.android.launcher3.graphics.LauncherIcons;
import com.android.launcher3.t;

import app.defaulthome.Logger;
import app.defaulthome.TraceUtil;

import java.util.ArrayList;

public class AllAppIconUpdateTask extends com.android.launcher3.model.b {

    private static final String TAG = "ObvinorAllAppIconUpdate";

    private Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override
    public void a(ad app, com.android.launcher3.model.c dataModel, com.android.launcher3.b results) {

        synchronized (dataModel) {
            final t iconCache = app.fX();

            TraceUtil.beginSection("ObvinorAllAppIconUpdate#execute#allapp");
            // ArrayList.clone copies only the list, so the icon assignments below change the same
            // entries the model holds, while the list handed to bindAllApps is this snapshot.
            ArrayList<e> appCopy = (ArrayList<e>) results.gB.clone();

            for (e info : appCopy) {
                info.qJ = iconCache.a(info.intent, info.pJ);
            }

            TraceUtil.endSectionWithDetail("ObvinorAllAppIconUpdate#execute#allapp", "apps.size=" + appCopy.size());
            TraceUtil.beginSection("ObvinorAllAppIconUpdate#execute#allshortcut");

            ArrayList<bb> updateShortcuts = new ArrayList<>();
            ArrayList<af> folders = new ArrayList<>();

            // Every af item is kept for the folder rebind, and only bb items go on to the icon
            // refresh.
            for (aa info : dataModel.Ur) {
                if (info instanceof af) {
                    folders.add((af)info);
                }

                if (!(info instanceof bb)) continue;

                bb si = (bb) info;
                // qF 1 takes the custom-icon path, 0 the icon cache and 6 LauncherModel.a; items
                // with any other qF keep their icon but are still added to updateShortcuts.
                if (si.qF == 1) {
                    applyIcon(app.getContext(), si);
                } else if (info.qF == 0) {
                    iconCache.a(si, false);
                } else if (info.qF == 6) {
                    LauncherModel.a(app.getContext(), si);
                }

                updateShortcuts.add(si);
            }

            TraceUtil.endSection("ObvinorAllAppIconUpdate#execute#allshortcut");

            b(updateShortcuts, r.kC());
            // Call the components-specific callback
            a(callbacks -> bindAllApps(appCopy, callbacks));

            // The folder bind is posted only when at least one af item was found.
            if (!folders.isEmpty()) {
                a(callbacks -> bindAppsUpdated(folders, callbacks));
            }
        }

        // Runs outside the lock so a waiter such as ObvinorLauncherModel.reloadAll does not hold
        // up the model.
        if (callback != null) {
            // If the locked section throws, this never runs, and a latch waiter returns only when
            // its timeout ends.
            callback.run();
        }
    }

    private static void bindAllApps(ArrayList<e> results, LauncherModel.b callbacks) {
        callbacks.e(results);
    }

    private static void bindAppsUpdated(ArrayList<af> results, LauncherModel.b callbacks) {
        callbacks.f(results);
    }

    /**
     * Reads the "icon" blob from the first row of the item's content URI and decodes it. The
     * result is null when the query returns no cursor, there are no rows, or anything throws, for
     * example getColumnIndexOrThrow when the column is missing.
     */
    private static Bitmap loadCustomIcon(Context context, bb info) {
        Cursor icon = null;
        Bitmap iconBmp = null;
        try {
            Uri uri = al.d.n(info.id);
            ContentResolver cr = context.getContentResolver();
            icon = cr.query(uri, null, null, null, null);
            if (icon != null) {
                int min = icon.getColumnIndexOrThrow("icon");
                if (icon.moveToFirst()) {
                    byte[] data = icon.getBlob(min);
                    iconBmp = LauncherIcons.createIconBitmap(BitmapFactory.decodeByteArray(data, 0,
                            data.length), context);
                }
            }
        } catch (Exception e) {
            Logger.logError("getCustomShortcutIcon", e);
        } finally {
            // Runs on every path, including when the query returned null.
            bf.b(icon);
        }
        return iconBmp;
    }

    public static void applyIcon(@NonNull Context context, @NonNull bb info) {
        // An icon already held in zP takes priority, and the database is queried only when it is
        // null.
        if (info.zP != null) {
            info.h(LauncherIcons.createIconBitmap(info.zP, context));
        } else {
            Bitmap icon = loadCustomIcon(context, info);
            // When no stored icon loads, the item keeps its current icon.
            if (icon == null) return;
            Bitmap rounded = LauncherIcons.createIconBitmap(icon, context);
            if (rounded != null) {
                info.h(rounded);
            }
        }
    }
}
