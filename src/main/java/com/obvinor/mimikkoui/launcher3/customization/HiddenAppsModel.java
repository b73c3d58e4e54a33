/*
 * Extends the base app list with a separate list of apps flagged as hidden. While binding, each
 * app goes through the base a(item, iconCache) step and is then checked against a set of
 * component-and-user keys. Matching apps are flagged, passed to gF and recorded in hiddenApps,
 * while the rest are unflagged. clear() empties both the base state and this list, and the list
 * can also be edited directly or replaced as a whole.
 */
package com.obvinor.mimikkoui.launcher3.customization;

import android.os.UserHandle;

import com.android.launcher3.ad;
import com.android.launcher3.compat.f;
import com.android.launcher3.d;
import com.android.launcher3.e;
import com.android.launcher3.t;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HiddenAppsModel extends com.android.launcher3.b {

    /**
     * Membership checks here rely on HiddenAppInfo equality, and insertion order is kept.
     */
    private List<HiddenAppInfo> hiddenApps = new ArrayList<>();

    public HiddenAppsModel(t context, d bndCallbacks) {
        super(context, bndCallbacks);
    }

    @Override
    public void clear() {
        super.clear();
        hiddenApps.clear();
    }

    public void bindAppItem(final e item, f iconCache, HashSet<com.android.launcher3.util.b> hiddenapps) {
        a(item, iconCache);
        // A null or empty hidden set returns before either branch sets the flag, so the item keeps
        // whatever hidden flag it already had.
        if(hiddenapps == null || hiddenapps.size() < 1){
            return;
        }
        // The key pairs component name with user, so the same app under another user profile does
        // not match.
        if (hiddenapps.contains(new com.android.launcher3.util.b(item.componentName, item.getUser()))) {
            item.s(true);
            gF.a(item, iconCache, false);
            // Unlike addHiddenApps there is no duplicate check, so binding the same hidden item
            // twice records it twice.
            hiddenApps.add(item);
        } else {
            item.s(false);
        }
    }

    public void removeHiddenApp(HiddenAppInfo app){
        // remove drops only the first equal entry if duplicates exist.
        if(hiddenApps.contains(app)){
            hiddenApps.remove(app);
        }
    }

    public void addHiddenApps(List<HiddenAppInfo> appList){
        for(HiddenAppInfo app : appList){
            if(!hiddenApps.contains(app)){
                hiddenApps.add(app);
            }
        }
    }

    // 移除指定用户下该包名的所有应用
    @Override
    public void a(String packageName, UserHandle user) {
        List<e> items = this.gB;
        // The loop walks backwards so that removing index i does not shift the entries still to be
        // visited.
        for (int i = items.size() - 1; i >= 0; i--) {
            e appInfo = items.get(i);
            if (appInfo.pJ.equals(user) && packageName.equals(appInfo.componentName.getPackageName())) {
                gD.add(appInfo);
                items.remove(i);
                // When no app state instance exists, the item is only moved from gB to gD.
                ad appState = ad.fW();
                if (appState != null) {
                    appState.fY().a(appInfo);
                }
            }
        }
    }

    public List<HiddenAppInfo> getHiddenApps() {
        return hiddenApps;
    }

    public void setHiddenApps(List<HiddenAppInfo> hiddenApps) {
        // Stores the caller's list itself, so later edits through either reference are shared.
        this.hiddenApps = hiddenApps;
    }
}
