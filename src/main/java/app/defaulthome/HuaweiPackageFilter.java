/*
 * Matches package names against a fixed list: com.android.gallery3d always, and
 * com.android.mediacenter only when bf.AE is false.
 */
package app.defaulthome;

import java.util.ArrayList;
import java.util.List;

/**
 * huawei vendor package filter
 */

class HuaweiPackageFilter implements VendorRuleRegistry.PackageFilter {

    private List<String> packageWhitelist;

    HuaweiPackageFilter() {
        packageWhitelist = new ArrayList<>(8);
        packageWhitelist.add("com.android.gallery3d");
        if (!com.android.launcher3.bf.AE) {
            packageWhitelist.add("com.android.mediacenter");
        }
    }

    @Override
    public boolean matches(String pkgName) {
        for (String packageName : packageWhitelist) {
            // Substring test on the listed name, so an argument found anywhere inside a listed
            // name matches.
            if (packageName.contains(pkgName)) {
                return true;
            }
        }
        return false;
    }
}
