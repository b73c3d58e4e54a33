/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.allapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.util.ComponentKey;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** AlphabeticalAppsList: the apps sorted by title into letter sections, as adapter items. */
public class e {
    /** AdapterItem: one row item of the list. */
    public static class a {
        public int position;
        /** View type. */
        public int HD;
        /** Row index. */
        public int HF;
        /** Index within the row. */
        public int HG;
        public AppInfo appInfo;
        public String sectionName;
    }

    /** SectionInfo: a letter section. */
    public static class b {
        /** Section name. */
        public String HE;
        /** First item. */
        public a HJ;
        /** Scroll fraction where the section starts. */
        public float HK;
    }

    /** Apps by key. */
    protected final HashMap<ComponentKey, com.android.launcher3.e> Hq = new HashMap<>();
    /** Adapter items. */
    protected final List<a> Hs = new ArrayList<>();
    /** Sections. */
    protected final List<b> Ht = new ArrayList<>();
    public RecyclerView.Adapter mAdapter;
    /** Apps and predicted apps per row. */
    protected int Fw;
    protected int Fx;
    /** Number of rows. */
    protected int HB;
    private final List<com.android.launcher3.e> apps = new ArrayList<>();
    private List<ComponentKey> filter;
    private final List<com.android.launcher3.util.c<com.android.launcher3.e>> predicted = new ArrayList<>();

    public e(Context context) {
    }

    public void setApps(List<com.android.launcher3.e> list) {
        Hq.clear();
        f(list);
    }

    public void addApps(List<com.android.launcher3.e> list) {
        f(list);
    }

    public void replaceApps(List<com.android.launcher3.e> list) {
        f(list);
    }

    public void setPredictedApps(List<com.android.launcher3.util.c<com.android.launcher3.e>> list) {
        predicted.clear();
        predicted.addAll(list);
        jR();
    }

    /** Adds or updates apps. */
    public void f(List<com.android.launcher3.e> list) {
        for (com.android.launcher3.e app : list) {
            Hq.put(app.cl(), app);
        }
        jP();
    }

    /** The app set changed: sort and rebuild. */
    public void jP() {
        apps.clear();
        apps.addAll(Hq.values());
        final Collator collator = Collator.getInstance();
        apps.sort((x, y) -> {
            int result = collator.compare(String.valueOf(x.title), String.valueOf(y.title));
            return result != 0 ? result : x.componentName.compareTo(y.componentName);
        });
        jR();
    }

    public void updateGrid(int numAppsPerRow, int numPredictedAppsPerRow) {
        z(numAppsPerRow, numPredictedAppsPerRow);
    }

    /** Sets the apps per row and rebuilds. */
    public void z(int numAppsPerRow, int numPredictedAppsPerRow) {
        Fw = numAppsPerRow;
        Fx = numPredictedAppsPerRow;
        jR();
    }

    /** An app moved in the list (no order is kept by hand here). */
    protected void A(int source, int target) {
    }

    /** Shows only these apps (null: all); true if that changed anything. */
    public boolean setFilteredApps(List<ComponentKey> f) {
        if (filter == f || (filter != null && filter.equals(f))) {
            return false;
        }
        filter = f;
        jR();
        return true;
    }

    /** Rebuilds adapter items and sections. */
    public void jR() {
        Hs.clear();
        Ht.clear();
        b section = null;
        // Only apps become items here: the predicted apps from setPredictedApps are never added,
        // unlike Launcher3, which lays them out as a row above the list.
        for (com.android.launcher3.e app : apps) {
            if (filter != null && !filter.contains(app.cl())) {
                continue;
            }
            String name = sectionName(app.title);
            a item = new a();
            item.position = Hs.size();
            item.HD = AllAppsGridAdapter.VIEW_TYPE_ICON;
            item.appInfo = (AppInfo) app;
            item.sectionName = name;
            if (section == null || !name.equals(section.HE)) {
                section = new b();
                section.HE = name;
                section.HJ = item;
                Ht.add(section);
            }
            Hs.add(item);
        }
        jU();
        jS();
    }

    private static String sectionName(CharSequence title) {
        String t = title == null ? "" : title.toString().trim();
        if (t.isEmpty() || !Character.isLetter(t.charAt(0))) {
            return "#";
        }
        return t.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /** Lays the items out in rows. */
    protected void jU() {
        int perRow = Math.max(1, Fw);
        for (a item : Hs) {
            item.HF = item.position / perRow;
            item.HG = item.position % perRow;
        }
        HB = Hs.isEmpty() ? 0 : Hs.get(Hs.size() - 1).HF + 1;
        for (int i = 0; i < Ht.size(); i++) {
            Ht.get(i).HK = Hs.isEmpty() ? 0 : (float) Ht.get(i).HJ.position / Hs.size();
        }
    }

    /** Tells the adapter. */
    protected void jS() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** Sections. */
    public List<b> jI() {
        return Ht;
    }

    /** Adapter items. */
    public List<a> jJ() {
        return Hs;
    }

    /** Number of rows. */
    public int jK() {
        return HB;
    }

    /** Apps shown, sorted. */
    public List<com.android.launcher3.e> getApps() {
        return apps;
    }
}
