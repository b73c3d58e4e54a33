/*
 * Pairs a WorkspaceScrollListener with a screen index. Equality and hashing look only at the
 * listener, compared by reference, so entries for one listener with different indices count as
 * equal.
 */
package com.obvinor.mimikkoui.launcher3.customization.workspace;

/**
 * 滚动监听Bean
 */

public class WorkspaceScrollListenerEntity {

    private WorkspaceScrollListener workspaceScrollListener;
    private int screenIndex;

    public WorkspaceScrollListenerEntity(WorkspaceScrollListener workspaceScrollListener, int screenIndex) {
        this.workspaceScrollListener = workspaceScrollListener;
        this.screenIndex = screenIndex;
    }

    public WorkspaceScrollListener getWorkspaceScrollListener() {
        return workspaceScrollListener;
    }

    public void setWorkspaceScrollListener(WorkspaceScrollListener workspaceScrollListener) {
        this.workspaceScrollListener = workspaceScrollListener;
    }

    public int getScreenIndex() {
        return screenIndex;
    }

    public void setScreenIndex(int screenIndex) {
        this.screenIndex = screenIndex;
    }

    @Override
    public boolean equals(Object obj) {
        WorkspaceScrollListenerEntity other = (WorkspaceScrollListenerEntity) obj;

        if (other.getWorkspaceScrollListener() != null && other.getWorkspaceScrollListener() == getWorkspaceScrollListener()) {
            return true;
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: entries with the same listener hash alike whatever their screenIndex.
        return workspaceScrollListener == null ? 0 : workspaceScrollListener.hashCode();
    }
}
