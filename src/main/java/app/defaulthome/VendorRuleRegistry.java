/*
 * Decides per device maker whether a package is filtered; one filter is registered, and it is used
 * only when the lowercased maker name contains VENDOR_HUAWEI.
 */
package app.defaulthome;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;

/**
 * vendor static rule
 */
public class VendorRuleRegistry {

    private static volatile VendorRuleRegistry INSTANCE;
    private String manufacturer;
    private static final String VENDOR_HUAWEI = "huawei";
    private HashMap<String, PackageFilter> filters;

    private VendorRuleRegistry() {
        filters = new HashMap<>(4);
        manufacturer = Build.MANUFACTURER;
        if (manufacturer != null) {
            // Locale.ROOT keeps the lowercasing independent of the device's language setting.
            manufacturer = manufacturer.toLowerCase(Locale.ROOT);
        }

        filters.put(VENDOR_HUAWEI, new HuaweiPackageFilter());
    }

    public static VendorRuleRegistry getInstance() {
        // Double-checked locking; the volatile field makes a fully built instance visible to other
        // threads.
        if (INSTANCE == null) {
            synchronized (VendorRuleRegistry.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VendorRuleRegistry();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isFilteredPackage(String packageName) {
        // A null maker name, or any name without that key, gives false without consulting a
        // filter.
        if (manufacturer != null && manufacturer.contains(VENDOR_HUAWEI)) {
            return filters.get(VENDOR_HUAWEI).matches(packageName);
        }

        return false;
    }

    public interface PackageFilter {
        boolean matches(String pkgName);
    }
}
