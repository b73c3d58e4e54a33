/*
 * Plain data holder for one quick-menu entry, filled from XML attributes by QuickMenuUtils.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

/**
 * Package: com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu
 */
public class QuickMenuItem {
    /**
     * Set to -1 when the entry declares no icon resource.
     */
    public int iconResId;
    public String iconName;
    public String id;
    public String packageName;
    public String className;
    public String path;
    public String label;

    public QuickMenuItem() {
    }

    @Override
    public String toString() {
        return "QuickMenuItem{id='" + this.id + '\'' + ", packageName='" + this.packageName + '\'' + ", className='" + this.className + '\'' + ", path='" + this.path + '\'' + ", label='" + this.label + '\'' + ", iconRes='" + this.iconName + '\'' + ", iconResId=" + this.iconResId + '}';
    }
}
