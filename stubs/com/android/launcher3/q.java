/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import java.util.ArrayList;

/** FolderInfo: a folder and its shortcuts. */
public class q extends aa {
    /** Contents. */
    public ArrayList<bb> ou = new ArrayList<>();
    public int options;

    public q() {
        qF = TYPE_FOLDER;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /** Sets or clears an option flag, saving through the writer when given. */
    public void a(int option, boolean isEnabled, com.android.launcher3.model.j writer) {
        options = isEnabled ? options | option : options & ~option;
        if (writer != null) {
            writer.f(this);
        }
    }

    /** Adds a shortcut. */
    public void b(bb item, boolean animate) {
        ou.add(item);
        item.lc = id;
    }

    /** Removes a shortcut. */
    public void c(bb item, boolean animate) {
        ou.remove(item);
    }
}
