/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.folder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.bb;
import com.android.launcher3.q;

/** An open folder: its title and its apps, over the launcher until it is closed. */
public class Folder extends AbstractFloatingView {
    private static final int COLUMNS = 3;
    FolderIcon folderIcon;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(0xEE37474F);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
    }

    public FolderIcon getFolderIcon() {
        return folderIcon;
    }

    /** Opens the folder of an icon over the launcher. */
    public static Folder open(Launcher launcher, FolderIcon icon) {
        AbstractFloatingView.a(launcher);
        Folder folder = new Folder(launcher, null);
        folder.folderIcon = icon;
        q info = (q) icon.getTag();
        TextView title = new TextView(launcher);
        title.setText(info.title);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        folder.addView(title);
        GridLayout grid = new GridLayout(launcher);
        grid.setColumnCount(COLUMNS);
        int cell = launcher.cv().nt;
        for (bb item : info.ou) {
            BubbleTextView view = (BubbleTextView) launcher.a(grid, item);
            grid.addView(view, new GridLayout.LayoutParams(new android.view.ViewGroup.LayoutParams(cell, cell)));
        }
        folder.addView(grid);
        folder.mIsOpen = true;
        launcher.eR().addView(folder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return folder;
    }
}
