/*
 * Extends the launcher's e class with section-based access to its Ht section list and Hs item
 * list, and tells a RefreshListener after jS runs. getItemsInSection slices Hs between consecutive
 * section start positions. jU uses those slices to number rows section by section, starting a new
 * row every Fw items, then spreads scroll fractions over the sections. z stores new dimensions and
 * calls jR only when they change, and f adds apps to Hq keyed by cl() before calling jP.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;

import com.android.launcher3.allapps.AllAppsGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class SectionedAppsList extends com.android.launcher3.allapps.e {

    /**
     * Interface for listener when data refreshed
     */
    public interface RefreshListener {
        void refresh();
    }

    //refresh listener
    private RefreshListener refreshListener;

    public SectionedAppsList(final Context context) {
        super(context);
    }


    /**
     * Get the section list
     */
    public List<com.android.launcher3.allapps.e.b> getSectionList() {
        // Returns the inherited field itself, not a copy.
        return Ht;
    }


    /**
     * Get the items in specific section
     */
    public List<com.android.launcher3.allapps.e.a> getItemsInSection(int postion) {
        final int len = Ht.size();
        // Throws IllegalArgumentException for any index outside the section list.
        if (postion < 0 || postion >= len) {
            throw new java.lang.IllegalArgumentException("postion is out of bound ! " +
                    "It should be a arrange of [0,mFastScrollerSections.size() - 1]");
        }
        int startIndex = Ht.get(postion).HJ.position;
        // The last section runs to the end of Hs: with sections starting at 0, 5 and 9 over 12
        // items, the slices are 0 to 5, 5 to 9 and 9 to 12. subList returns a view backed by Hs.
        final int endIndex = (postion == Ht.size() - 1) ?
                Hs.size() : Ht.get(postion + 1).HJ.position;
        return Hs.subList(startIndex, endIndex);
    }


    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    public void setAdapter(SectionedAppAdapter adapter) {
        this.mAdapter = adapter;
    }


    public String getSectionName(int postion) {
        String name = null;
        // Returns null for an out-of-range position, whereas getSection passes it straight to
        // List.get, which throws.
        if (postion >= 0 && postion < Ht.size()) {
            name = Ht.get(postion).HE;
        }
        return name;
    }

    public com.android.launcher3.allapps.e.b getSection(int postion) {
        return Ht.get(postion);
    }

    /**
     * Returns all the section names.
     */
    public List<String> getSectionNames() {
        List<String> ret = new ArrayList<>(Ht.size());
        for (com.android.launcher3.allapps.e.b section : Ht) {
            ret.add(section.HE);
        }
        return ret;
    }


    /**
     * Recomputes the row indices within each section and the fast scroll fractions.
     */
    @Override
    protected void jU() {
        // With Fw at 0 the modulo below would divide by zero, so nothing is recomputed.
        if (Fw == 0) {
            return;
        }
        // Row numbers run across all sections, and each section starts a new row: 5 items with Fw
        // 4 take rows 0 and 1, and the next section begins at row 2. HG is the item's place within
        // its row.
        int secRowIndex = -1;
        for (int secIndex = 0; secIndex < Ht.size(); secIndex++) {
            int secAppIndex = 0;
            int rowIndex = 0;
            List<com.android.launcher3.allapps.e.a> items = getItemsInSection(secIndex);
            for (com.android.launcher3.allapps.e.a app : items) {
                app.HF = 0;
                if (secAppIndex % Fw == 0) {
                    secRowIndex++;
                    rowIndex = 0;
                }
                app.HF = secRowIndex;
                app.HG = rowIndex;
                secAppIndex++;
                rowIndex++;
            }
        }

        // Ends as the last row index used, or -1 when there are no items.
        HB = secRowIndex;
        //also update the scroller offset
        float scrollY = 0;
        // The step divides by the count of all sections, including those az rejects, which get 0:
        // with four sections and the second rejected, the fractions are 0, 0, 0.25 and 0.5.
        float sectionSize = 1f / Ht.size();
        for (com.android.launcher3.allapps.e.b section : Ht) {
            if (!AllAppsGridAdapter.az(section.HJ.HD)) {
                section.HK = 0;
                continue;
            } else {
                section.HK = scrollY;
                scrollY += sectionSize;
            }
        }
    }

    @Override
    public void f(List<com.android.launcher3.e> apps) {
        for (com.android.launcher3.e app : apps) {
            // Apps whose cn() is true are skipped; jP runs once after the whole list is added.
            if (app.cn()) continue;
            Hq.put(app.cl(), app);
        }

        jP();
    }


    @Override
    protected void jS() {
        // The listener is called only after the superclass's jS has completed.
        super.jS();
        if(refreshListener != null){
            refreshListener.refresh();
        }
    }

    @Override
    public void z(int availableWidthPx, int availableHeightPx) {
        // Unchanged dimensions return without calling jR.
        if (Fw != availableWidthPx || Fx != availableHeightPx) {
            Fw = availableWidthPx;
            Fx = availableHeightPx;

            jR();
        } else {
            return;
        }

    }

    @Override
    protected void A(int source, int target) {

    }


}
