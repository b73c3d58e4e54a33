/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.android.launcher3.q;

/** The icon of a folder on the desktop: its title and the number of its apps; a click opens it. */
public class FolderIcon extends TextView {
    private q info;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Inflates a folder icon for the folder. */
    public static FolderIcon a(int layoutRes, Launcher launcher, ViewGroup group, q folderInfo) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(layoutRes, group, false);
        icon.info = folderInfo;
        // Shows the title with the app count. Launcher3 draws previews of the folder's items
        // instead.
        icon.setText(folderInfo.title + " (" + folderInfo.ou.size() + ")");
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);
        return icon;
    }

    public void removeListeners() {
        setOnClickListener(null);
        setOnLongClickListener(null);
    }
}
