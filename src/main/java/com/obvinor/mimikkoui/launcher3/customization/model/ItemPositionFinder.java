package com.obvinor.mimikkoui.launcher3.customization.model;

import android.content.ContentResolver;
import android.util.LongSparseArray;
import android.util.Pair;

import com.android.launcher3.aa;
import com.android.launcher3.ad;
import com.android.launcher3.al;
import com.android.launcher3.util.w;

import java.util.ArrayList;
import java.util.List;

/**
 * A task to place item in the first available free cell in the grid.
 */
public class ItemPositionFinder extends com.android.launcher3.model.a {

    /**
     * Finds a free cell for a new item, scanning existing desktop screens before creating a new
     * one.
     */
    public ItemPositionFinder(w<List<Pair<aa, Object>>> callback) {
        super(callback);
    }

    @Override
    protected Pair<Long, int[]> a(ad app, com.android.launcher3.model.c dataModel,
                                     ArrayList<Long> currentScreens, ArrayList<Long> otherScreens, int itemSpanX, int itemSpanY) {
        // Screens are tried in the workspace's order, empty ones included.
        LongSparseArray<ArrayList<aa>> screenItems = new LongSparseArray<>();

        List<Long> screenIds = new ArrayList<>(currentScreens);
        screenIds.removeIf(id -> !isValidContainer(id));
        long screenCacheId = 0L;
        // Hold the data model lock so the items stay consistent while they are collected.
        synchronized (dataModel) {

            for (aa i : dataModel.Ur) {
                // Only desktop items (container -100) are considered; items whose screen id is
                // -1001 are skipped.
                if (i.lc == -100L) {
                    if (!isValidContainer(i.lb)) {
                        continue;
                    }
                    ArrayList<aa> installed = screenItems.get(i.lb);
                    if (installed == null) {
                        installed = new ArrayList<>();
                        screenItems.put(i.lb, installed);
                    }
                    installed.add(i);
                }
            }
        }

        boolean found = false;

        // Check if we can fit the item within the max free space
        int[] result = new int[2];
        // The first screen is tried first, then the rest in order.
        if (screenIds.size() > 0) {
            // Check the top free screen.
            screenCacheId = screenIds.get(0);
            found = a(app, screenItems.get(screenCacheId), result, itemSpanX, itemSpanY);
        }

        if (!found) {
            // Check all other screens.
            for (int j = 1; j < screenIds.size(); j++) {
                screenCacheId = screenIds.get(j);

                found = a(app, screenItems.get(screenCacheId), result, itemSpanX, itemSpanY);
                if (found) {
                    break;
                }
            }
        }

        // A new screen id comes from the provider and is added to both screen lists so callers
        // save and bind it.
        if (!found) {
            // Still no position found. Add a new screen to the end.

            ContentResolver cr = app.getContext().getContentResolver();
            screenCacheId = al.e.a(cr, "generate_new_screen_id")
                    .getLong("value");
            currentScreens.add(screenCacheId);
            otherScreens.add(screenCacheId);

            // second, try to place in new screen
            found = a(app, screenItems.get(screenCacheId), result, itemSpanX, itemSpanY);
            if (!found) {
                throw new RuntimeException("Can't find space to add the item");
            }
        }
        return Pair.create(screenCacheId, result);
    }

    private boolean isValidContainer(Long container) {
        return container != -1001L;
    }
}
