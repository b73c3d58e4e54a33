/*
 * Holds an app's label, package name, icon, version code and a visibility flag, and sorts
 * instances by package name first and then by label.
 */
package app.defaulthome;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;

public class AppInfo implements Comparable {
    public String name;
    public String pkg;
    public Drawable icon;
    public int versionCode;
    public boolean visible = true;

    public AppInfo(String name, String pkg, int versionCode, Drawable icon) {
        this.name = name;
        this.pkg = pkg;
        this.icon = icon;
        this.versionCode = versionCode;
    }

    @Override
    public String toString() {
        return "AppInfo{" +
                "pkg='" + pkg + '\'' +
                ", icon=" + icon +
                '}';
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Passing anything other than an AppInfo throws ClassCastException. A null pkg or name
        // throws NullPointerException once the comparison reaches it.
        AppInfo appInfo = (AppInfo) o;
        int i = pkg.compareTo(appInfo.pkg);
        if (i != 0) return i;
        // Only reached for equal package names, so entries named "A" and "B" under one package
        // sort A first.
        return name.compareTo(appInfo.name);
    }
}
