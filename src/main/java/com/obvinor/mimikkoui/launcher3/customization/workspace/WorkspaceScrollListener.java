package com.obvinor.mimikkoui.launcher3.customization.workspace;

import android.view.MotionEvent;

/**
 * Workspace滚动监听
 */
public interface WorkspaceScrollListener {

    /**
     * 触摸事件分发
     */
    void onTouchDispatched(MotionEvent event);

    /**
     * Workspace滚动 X轴
     */
    void onScrolled(int x, int y);

    /**
     * Workspace加速度滚动开始
     */
    void onPageBeginMoving();

    /**
     * Workspace加速度滚动结束
     */
    void onPageEndMoving();

}
