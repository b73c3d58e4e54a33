/*
 * Declares what a hot seat view must expose so a presenter can move it: its cell layout, its
 * workspace and its height.
 */
package com.obvinor.mimikkoui.launcher3.customization.hotseat;

import com.android.launcher3.CellLayout;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;

public interface HotSeatHost {

    CellLayout getLayout();

    WorkspaceView getWorkspace();

    int getHotSeatHeight();
}
