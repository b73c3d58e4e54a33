/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.AbstractFloatingView;

/** An open folder. */
public class Folder extends AbstractFloatingView {
    FolderIcon folderIcon;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }
}
