/*
 * Lists the workspace operations that WorkspacePresenter calls and that ShortcutInserter.attach
 * receives; ObvinorWorkspace implements it. Several members mirror ViewGroup or base workspace
 * methods, such as getChildCount, removeView and getScrollX.
 */
package com.obvinor.mimikkoui.launcher3.customization.workspace;

import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.util.n;

import app.defaulthome.FullScreenWidget;

import java.util.ArrayList;

/**
 * Workspace View Interface
 */
public interface WorkspaceView {

    /**
     * ObvinorWorkspace stores the third argument in the params' yq flag and sets yp to true.
     */
    void addInScreen(int virtualLayoutIndex, View widgetView, boolean isScrap);

    CellLayout createScreen(long id, boolean scrap, int index);

    void removeCellLayout(FullScreenWidget minusOneWidget);

    CellLayout getCellLayoutAt(int index);

    n<CellLayout> getWorkspaceScreens();

    long c(CellLayout cellLayout);

    CellLayout q(long screenId);

    Launcher getLauncher();

    int getPageCount();

    int getCurrentPage();

    void removeView(View screen);

    View.OnLongClickListener getOnLongClickListener();

    void a(View draggedView, long targetId, long screenId, int x, int y,
           int spanX, int spanY);

    ArrayList<Long> getScreenOrder();

    int getNextPage();

    boolean isRtl();

    int indexOfChild(View child);

    int getChildCount();

    int getScrollX();

    WorkspacePresenter getWorkspacePresenter();

    void setNeedFreeTouch(boolean needFreeTouch);

    void removeScrollListener(WorkspaceScrollListener listener);

}
