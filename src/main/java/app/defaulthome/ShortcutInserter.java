/*
 * Places app shortcuts and folders on the launcher workspace and writes them to the launcher
 * model. The single shared instance must get the workspace through attach before any other call,
 * since every path dereferences it. The add paths check their input, take the current page's cell
 * layout, find a free cell per item, write the item to the model, build its view and add it to the
 * page, and folders also get their contents written. addShortcuts instead collects existing
 * shortcuts that share a package with each app, sends them to the model writer as one task, and
 * notifies the model callback on the main thread.
 */
package app.defaulthome;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.R;
import com.android.launcher3.folder.FolderIcon;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;

import java.util.List;

public class ShortcutInserter {

    private static final String TAG = ShortcutInserter.class.getCanonicalName();
    private static ShortcutInserter INSTANCE = new ShortcutInserter();
    private WorkspaceView workspace;

    public static ShortcutInserter getInstance() {
        return INSTANCE;
    }

    private ShortcutInserter() {

    }

    public void attach(WorkspaceView workspace) {
        this.workspace = workspace;
    }

    /**
     * Converts the hidden-app records with AppInfoConverter and places them as addItems does; null
     * or empty input throws before conversion.
     */
    public void addAppInfos(List<HiddenAppInfo> appInfos) {
        if (appInfos == null || appInfos.size() == 0) {
            throw new IllegalArgumentException("appInfoList is null or size is zero.");
        }

        List<com.android.launcher3.e> appInfoList = AppInfoConverter.toAppInfoList(appInfos);
        addItems(appInfoList);
    }

    public void addAppsToFolder(List<HiddenAppInfo> appInfos, String folderText) {
        if (appInfos == null || appInfos.size() == 0) {
            throw new IllegalArgumentException("appInfoList is null or size is zero.");
        }

        List<com.android.launcher3.e> appInfoList = AppInfoConverter.toAppInfoList(appInfos);
        addItemsToFolder(appInfoList, folderText);
    }

    /**
     * Apps go onto the current page one at a time; an app that finds no free cell is logged and
     * skipped while the remaining apps are still tried.
     */
    public void addItems(List<com.android.launcher3.e> appInfoList) {
        if (appInfoList == null || appInfoList.size() == 0) {
            throw new IllegalArgumentException("appInfoList is null or size is zero.");
        }

        CellLayout currentLayout = workspace.getCellLayoutAt(workspace.getCurrentPage());
        // Throws unless the current page's layout exists and passes cZ(), the same check placeItem
        // repeats for each item.
        if (currentLayout == null || !currentLayout.cZ()) {
            throw new IllegalStateException("current page is null or is not workspace");
        }

        for (com.android.launcher3.e appInfo : appInfoList) {
            placeItem(appInfo, currentLayout);
        }
    }

    public void addItemsToFolder(List<com.android.launcher3.e> appInfoList, String title) {
        if (appInfoList == null || appInfoList.size() == 0) {
            throw new IllegalArgumentException("appInfoList is null or size is zero.");
        }

        CellLayout currentLayout = workspace.getCellLayoutAt(workspace.getCurrentPage());
        if (currentLayout == null || !currentLayout.cZ()) {
            throw new IllegalStateException("current page is null or is not workspace");
        }

        // Needs a free 1x1 cell before the folder is built; with none the call only logs and
        // returns. A null position array is passed here, and placeItem searches again with its own
        // array and the folder's span.
        boolean canFit = currentLayout.a(null, 1, 1);
        if (!canFit) {
            Log.i(TAG, "there is no free space to add.");
            return;
        }

        placeItem(buildFolder(appInfoList, title), currentLayout);
    }

    /**
     * Both methods search the next page, not the current one, for a single 1x1 cell through
     * findFreeSpan(1, 1).
     */
    public int findFreeSpot() {
        return findFreeSpan(1, 1);
    }

    public int findNextFreeSpot() {
        return findFreeSpan(1, 1);
    }

    /**
     * 寻找 NEXT 页上的位置
     */
    public int findFreeSpan(int spanX, int spanY) {
        // Spans below 1 throw before any page is read; otherwise the result of j(spanX, spanY) on
        // the next page's layout is returned unchanged.
        if (spanX <= 0 || spanY <= 0) {
            throw new IllegalArgumentException("spanX and spanY must be more than zero.");
        }

        CellLayout currentLayout = workspace.getCellLayoutAt(workspace.getNextPage());
        if (currentLayout == null || !currentLayout.cZ()) {
            throw new IllegalStateException("current page is null or is not workspace"
                    + " currentLayout=" + currentLayout
                    + ", getNextPage=" + workspace.getNextPage());
        }

        return currentLayout.j(spanX, spanY);
    }

    /**
     * Apps are handed to addAppShortcut in list order; a null element throws there after the
     * earlier apps were already processed.
     */
    public void addShortcuts(List<com.android.launcher3.e> appInfoList) {
        if (appInfoList == null || appInfoList.size() == 0) {
            throw new IllegalArgumentException("appInfoList is null or size is zero.");
        }

        for (com.android.launcher3.e appInfo : appInfoList) {
            addAppShortcut(appInfo);
        }
    }

    /**
     * No emptiness check here; the converted list goes to addShortcuts, which throws when it is
     * null or empty.
     */
    public void addAppHiderItems(List<HiddenAppInfo> appInfos) {
        List<com.android.launcher3.e> appInfoList = AppInfoConverter.toAppInfoList(appInfos);
        addShortcuts(appInfoList);
    }

    private void placeItem(final com.android.launcher3.aa appInfo,
                           final CellLayout currentLayout) {
        if (currentLayout == null || !currentLayout.cZ() || appInfo == null) {
            throw new IllegalStateException("current page is null or is not workspace or appInfo is null.");
        }

        // pos goes into a() with the item's span and is afterwards read as the item's cell column
        // and row; when a() returns false nothing is written or added.
        final int[] pos = new int[2];
        boolean canFit = currentLayout.a(pos, appInfo.spanX, appInfo.spanY);

        if (!canFit) {
            Log.i(TAG, "there is no free space to add.");
            return;
        }

        addItemToLayout(appInfo, currentLayout, pos);
    }

    private void addItemToLayout(final com.android.launcher3.aa info, final CellLayout
            currentLayout, final int[] pos) {
        View view;
        // The screen id comes from the workspace for this layout and is used both in the model
        // write and when adding the view.
        final long newScreenId = workspace.c(currentLayout);
        com.android.launcher3.aa finalInfo = info;
        switch (info.qF) {
            // application, shortcut and deep shortcut
            case 0:
            case 1:
            case 6:
                // An item whose lc is -1 and which is an e is replaced by the result of ck()
                // before its view is made; from here on finalInfo, not info, is written and added.
                finalInfo = (info.lc == -1L)
                        && (info instanceof com.android.launcher3.e)
                        ? ((com.android.launcher3.e) info).ck() : info;
                view = workspace.getLauncher().a(currentLayout, (com.android.launcher3.bb) finalInfo);
                break;
            // folder
            case 2:
                view = FolderIcon.a(R.layout.folder_icon, workspace.getLauncher(), currentLayout, (com.android.launcher3.q) info);
                break;
            default:
                // Any item type other than 0, 1, 2 or 6 throws before anything is written to the
                // model.
                throw new IllegalStateException("Unknown item type: " + info.qF);
        }

        // -100: desktop container
        workspace.getLauncher().getModelWriter().b(finalInfo,
                -100L, newScreenId, pos[0], pos[1]);

        // Folder contents are written only after the folder itself; addFolderContents returns
        // early while the folder's id is still -1.
        if (2 == finalInfo.qF) {
            addFolderContents((com.android.launcher3.q) finalInfo, newScreenId);
        }

        // A failure here shows a toast and takes the item back out of the model.
        try {
            this.workspace.a(view, -100L,
                    newScreenId,
                    pos[0], pos[1], finalInfo.spanX, finalInfo.spanY);
        } catch (RuntimeException e) {
            e.printStackTrace();
            workspace.getLauncher().getModelWriter().n(finalInfo);
            ToastUtils.show(workspace.getLauncher().getApplication(), workspace.getLauncher().getResources().getString(R.string.batch_create_shortcut_empty_screen_id));
        }
        // Reached after the try in both outcomes, including when the item was taken back out of
        // the model.
        currentLayout.getShortcutsAndWidgets().A(view);
    }

    private void addFolderContents(final com.android.launcher3.q folderInfo, long screenId) {
        if (folderInfo == null || folderInfo.ou == null
                || folderInfo.ou.size() == 0 || folderInfo.id == -1L) {
            Log.e(TAG, "folderInfo == null || folderInfo.contents == null || folderInfo.contents.size() == 0 || folderInfo.id == FolderInfo.NO_ID");
            return;
        }

        // Contents get the folder id as container and consecutive x values from 0 with y 0, so
        // three apps land at (0,0), (1,0) and (2,0).
        int delta = 0;
        for (com.android.launcher3.bb shortcutInfo : folderInfo.ou) {
            workspace.getLauncher().getModelWriter().b(
                    shortcutInfo, folderInfo.id, screenId, delta++, 0);
        }
    }

    private com.android.launcher3.q buildFolder(final List<com.android.launcher3.e> appInfoList, String title) {
        final com.android.launcher3.q folderInfo = new com.android.launcher3.q();
        // A null or empty title becomes the empty string; a null list returns the folder with no
        // contents.
        folderInfo.setTitle(TextUtils.isEmpty(title) ? "" : title);
        folderInfo.a(2, true, null);
        if (appInfoList == null) {
            return folderInfo;
        }

        for (com.android.launcher3.e appInfo : appInfoList) {
            com.android.launcher3.bb shortcutInfo = new com.android.launcher3.bb(appInfo);
            // Each app is wrapped in a new bb before being added with b(shortcutInfo, false).
            folderInfo.b(shortcutInfo, false);
        }

        return folderInfo;
    }

    /**
     * Removes the workspace shortcuts whose package matches {@code appInfo}.
     */
    private void addAppShortcut(final com.android.launcher3.e appInfo) {
        if (appInfo == null) {
            throw new IllegalArgumentException("appInfo is null.");
        }

        com.android.launcher3.util.k task = com.android.launcher3.util.k.a(
                collectMatchingShortcuts(appInfo), false);
        addToModel(task);
    }

    /**
     * Scans every item in LauncherModel.un.Ur and keeps the id of each bb whose er() package
     * equals the app's component package; every value is true, and repeats of one id collapse into
     * one entry.
     */
    private com.android.launcher3.util.n<Boolean> collectMatchingShortcuts(com.android.launcher3.e modifiedApp) {
        if (modifiedApp == null) {
            throw new IllegalArgumentException("appInfo is null.");
        }

        com.android.launcher3.util.n<Boolean> matchingItems = new com.android.launcher3.util.n<>();
        for (com.android.launcher3.aa item : LauncherModel.un.Ur) {
            if (item instanceof com.android.launcher3.bb) {
                if (item.er().getPackageName().equals(modifiedApp.getComponentName().getPackageName())) {
                    matchingItems.put(item.id, true);
                }
            }
        }

        return matchingItems;
    }

    /**
     * The model writer gets the update first; the callback is notified afterwards on the
     * main thread, since it removes views.
     */
    private void addToModel(com.android.launcher3.util.k modelUpdate) {
        final com.android.launcher3.util.k updateTask = modelUpdate;
        workspace.getLauncher().getModelWriter().e(modelUpdate);

        MainThread.post(() -> notifyModelUpdated(updateTask));
    }

    /**
     * The callback from eZ().gG() can be null, and then the update has been written but no
     * callback hears of it.
     */
    private void notifyModelUpdated(com.android.launcher3.util.k modelUpdate) {
        LauncherModel.b callback = this.workspace.getLauncher().eZ().gG();
        if (callback != null) {
            callback.a(modelUpdate);
        }
    }

}
