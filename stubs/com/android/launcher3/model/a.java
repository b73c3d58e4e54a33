/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.model;

import android.util.Pair;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.LauncherDb;
import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.e;
import com.android.launcher3.util.w;

import java.util.ArrayList;
import java.util.List;

/** AddWorkspaceItemsTask: puts items on the first free cells of the desktop, saves and binds them. */
public class a extends b {
    private final w<List<Pair<aa, Object>>> itemsProvider;

    public a(w<List<Pair<aa, Object>>> itemsProvider) {
        this.itemsProvider = itemsProvider;
    }

    @Override
    public void a(ad app, c dataModel, com.android.launcher3.b apps) {
        final ArrayList<Long> screens = new ArrayList<>();
        final ArrayList<aa> added = place(app, dataModel, screens);
        if (!added.isEmpty()) {
            a(callbacks -> {
                callbacks.b(screens);
                callbacks.a(added, true);
            });
        }
    }

    /** Places and saves the items; fills the screen order (with any new screens) in. */
    public ArrayList<aa> place(ad app, c dataModel, ArrayList<Long> screens) {
        LauncherDb db = app.getDbForWriter();
        j writer = new j(app.getContext(), dataModel);
        screens.addAll(db.loadScreens());
        ArrayList<Long> addedScreens = new ArrayList<>();
        ArrayList<aa> added = new ArrayList<>();
        // Every item is placed, even one already on the desktop. Launcher3 skips an app whose
        // shortcut already exists.
        for (Pair<aa, Object> entry : itemsProvider.get()) {
            aa item = entry.first instanceof e ? ((e) entry.first).ck() : entry.first;
            Pair<Long, int[]> place = a(app, dataModel, screens, addedScreens, item.spanX, item.spanY);
            item.lc = aa.CONTAINER_DESKTOP;
            item.lb = place.first;
            item.li = place.second[0];
            item.lj = place.second[1];
            writer.addNow(item);
            added.add(item);
        }
        db.saveScreens(screens);
        return added;
    }

    /** Finds a screen and cell for an item of the given span, adding a screen when all are full. */
    protected Pair<Long, int[]> a(ad app, c dataModel, ArrayList<Long> workspaceScreens, ArrayList<Long> addedScreens,
                                  int spanX, int spanY) {
        int[] xy = new int[2];
        for (long screen : workspaceScreens) {
            ArrayList<aa> items = new ArrayList<>();
            synchronized (dataModel) {
                for (aa item : dataModel.Ur) {
                    if (item.lc == aa.CONTAINER_DESKTOP && item.lb == screen) {
                        items.add(item);
                    }
                }
            }
            if (a(app, items, xy, spanX, spanY)) {
                return Pair.create(screen, xy);
            }
        }
        long screen = app.getDbForWriter().generateNewScreenId();
        workspaceScreens.add(screen);
        addedScreens.add(screen);
        a(app, null, xy, spanX, spanY);
        return Pair.create(screen, xy);
    }

    /** Finds the first free cell (by rows) for the span among the items of a screen; the list may be null. */
    protected boolean a(ad app, ArrayList<aa> occupiedItems, int[] xy, int spanX, int spanY) {
        InvariantDeviceProfile grid = app.getDeviceProfile().mn;
        boolean[][] occupied = new boolean[grid.numColumns][grid.numRows];
        if (occupiedItems != null) {
            for (aa item : occupiedItems) {
                for (int x = item.li; x < item.li + item.spanX && x < grid.numColumns; x++) {
                    for (int y = item.lj; y < item.lj + item.spanY && y < grid.numRows; y++) {
                        if (x >= 0 && y >= 0) {
                            occupied[x][y] = true;
                        }
                    }
                }
            }
        }
        for (int y = 0; y + spanY <= grid.numRows; y++) {
            for (int x = 0; x + spanX <= grid.numColumns; x++) {
                boolean free = true;
                for (int i = x; i < x + spanX && free; i++) {
                    for (int k = y; k < y + spanY && free; k++) {
                        free = !occupied[i][k];
                    }
                }
                if (free) {
                    xy[0] = x;
                    xy[1] = y;
                    return true;
                }
            }
        }
        return false;
    }
}
