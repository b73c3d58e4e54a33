/*
 * Builds full-screen widget pages for a WorkspaceView and finds which of its screens overlap a
 * window one page wide. The constructor reads the screen width once into pageWidth and attaches
 * the view to the ShortcutInserter singleton. createScreen changes the caller's map and order list
 * and the view together, then hands the launcher and order to LauncherModel.a.
 */
package com.obvinor.mimikkoui.launcher3.customization.workspace;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.android.launcher3.CellLayout;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.R;
import com.android.launcher3.util.n;

import app.defaulthome.ScreenUtils;
import app.defaulthome.ShortcutInserter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WorkspacePresenter {

    private static final String TAG = WorkspacePresenter.class.getCanonicalName();
    public static final int defaultScreenId = -100;
    private Context context;
    private int pageWidth;
    private WorkspaceView workspaceView;

    public WorkspacePresenter(Context context, WorkspaceView workspaceView) {
        this.context = context;
        this.workspaceView = workspaceView;
        pageWidth = ScreenUtils.getScreenWidth(context);

        ShortcutInserter.getInstance().attach(workspaceView);
    }

    public CellLayout createScreen(n<CellLayout> workspaceScreens, ArrayList<Long> screenOrder,
                                   ViewGroup workspaceViewGroup, final boolean servicePage,
                                   final long screenId, final int index) {
        // Throws only when the id is in the map and q returns a layout for it; a key present in
        // the map alone is replaced by the put below.
        if (workspaceScreens.containsKey(screenId)
                && workspaceView.q(screenId) != null) {
            throw new RuntimeException("Screen id " + screenId
                    + " already exists!");
        }

        CellLayout newScreen = (CellLayout) LayoutInflater.from(context).inflate(
                R.layout.fullscreen_widget, workspaceViewGroup, false /* attachToRoot */);
        newScreen.setOnLongClickListener(workspaceView.getOnLongClickListener());
        newScreen.setSoundEffectsEnabled(false);

        workspaceScreens.put(screenId, newScreen);
        // The same index goes to the order list and addInScreen, keeping list position and child
        // position in step; an index past the list size makes ArrayList.add throw.
        screenOrder.add(index, screenId);
        workspaceView.addInScreen(index, newScreen, servicePage);

        LauncherModel.a(workspaceView.getLauncher(), workspaceView.getScreenOrder());

        return newScreen;
    }

    /**
     * A screen is kept when F(pageWidth) or F(pageWidth) + pageWidth lies in [startX, startX +
     * pageWidth]: with pageWidth 1080 and startX 500, values 0 and 1080 qualify, 2160 does not.
     * The caller's list is cleared, filled and returned sorted.
     */
    public List<CellLayout> getScreensInRange(int startX, @NonNull List<CellLayout> inRange) {
        inRange.clear();
        for (CellLayout CellLayout : workspaceView.getWorkspaceScreens()) {
            if ((CellLayout.F(pageWidth) >= startX && CellLayout.F(pageWidth) <= pageWidth + startX) || (CellLayout.F(pageWidth) + pageWidth >= startX && CellLayout.F(pageWidth) + pageWidth <= pageWidth + startX)) {
                inRange.add(CellLayout);
            }
        }
        sortScreensByPosition(inRange);
        return inRange;
    }

    private void sortScreensByPosition(List<CellLayout> screenList) {
        Collections.sort(screenList, (o1, o2) -> comparePosition(o1, o2));
    }

    /**
     * Ascending by F(pageWidth); Collections.sort is stable, so equal values keep map iteration
     * order.
     */
    private int comparePosition(CellLayout a, CellLayout b) {
        return (int) (a.F(pageWidth) - b.F(pageWidth));
    }

}
