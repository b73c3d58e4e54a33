/*
 * Drawer panel that owns one QuickMenuContainer and drives its show and hide animations.
 * createView must run before most other methods, since they use the container it builds. The ready
 * flag is set only when the enter animation finishes and cleared when the exit animation finishes.
 * Hide requests that arrive before the menu has fully entered are therefore dropped.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.common.utils.eventbus.RxEventBus;

import app.defaulthome.LogUtil;
import app.defaulthome.DrawerGravityUtils;
import app.defaulthome.AbstractDrawer;
import app.defaulthome.OverlayPanel;

/**
 * Package: com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu
 */
public class QuickMenuManager extends AbstractDrawer implements QuickMenuAdapter.ItemOperateCallback, OverlayPanel {
    private static final String TAG = "QuickMenuManager";

    private QuickMenuContainer container;
    private ViewGroup parent;
    private boolean preview;
    /**
     * True from the end of the enter animation until the end of the exit animation.
     */
    private boolean ready = false;

    private QuickMenuManager(boolean isInPreview) {
        this.preview = isInPreview;
    }

    public static QuickMenuManager createDefault() {
        return create(false /*preview*/);
    }

    public static QuickMenuManager create(boolean isInPreview) {
        return new QuickMenuManager(isInPreview);
    }

    @Override
    public View createView(@NonNull ViewGroup container) {
        this.parent = container;
        // A container from an earlier call is removed from the given parent before a new one is
        // built.
        if (this.container != null) {
            container.removeView(this.container);
        }

        this.container = new QuickMenuContainer(container.getContext());
        this.container.setQuickMenuManager(this);
        this.container.setItemOperateCallback(this);
        // In preview the container is disabled and told it is in preview state.
        this.container.setEnabled(!preview);// 允许可交互
        this.container.setPreviewState(this.preview);
        return this.container;
    }

    @Override
    public View getContentView() {
        return this.container;
    }

    @Override
    public boolean isInteractive() {
        return this.container.isEditing();
    }

    @Override
    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show(int gravity) {
        RxEventBus.getInstance().postWithCode(196632, true);
        super.show(gravity);
        this.container.refresh();
        QuickMenuManager ad = this;
        this.container.showMenu(DrawerGravityUtils.toDrawerIndex(gravity), () ->
                ad.onEnterFinished()
        );
    }

    @Override
    public void setPadding(int gravity) {
        // The call stops here if the container's onBackPressed returns true, or if the menu has
        // not finished entering.
        if (this.container.onBackPressed() || !ready) {
            return;
        }

        RxEventBus.getInstance().postWithCode(196630, true);
        // The exit uses the other orientation index: drawer index 0 gives 1, and anything else
        // gives 0.
        final int reveseOrientation = DrawerGravityUtils.toDrawerIndex(gravity) == 0 ? 1 : 0;
        QuickMenuManager ad = this;
        this.container.hideMenu(reveseOrientation, () ->
                ad.onExitFinished()
        );
    }

    private void onEnterFinished() {
        ready = true;
    }

    private void onExitFinished() {
        ready = false;
        // Hidden only after the exit animation, so the rows stay visible while they slide out.
        container.setVisibility(View.GONE);
    }

    @Override
    public void hide() {
    }

    @Override
    public void setVisible(int visible, boolean fromHome) {
        if (this.container.onBackPressed() || !ready) {
            return;
        }

        // Only requests that come from home go on to hide the menu.
        if (!fromHome) {
            LogUtil.d(TAG, "hidden not alreadyOnHome");
            return;
        }

        // The visible value is passed on as the gravity argument.
        this.setPadding(visible);
    }

    @Override
    public void onHidden() {

    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onItemOperate(ViewGroup container) {

    }
}
