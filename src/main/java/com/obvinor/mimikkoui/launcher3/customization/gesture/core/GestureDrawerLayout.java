/*
 * Hosts drawer views and redirects vertical flings to open or close two gesture panels, identified
 * by child ids 2 and 3 of a PageController. attach must run first: it stores the controller, sets
 * drawer physics and margin, and hands a GestureTouchHandler both this class's PanelVisibility
 * listener and the drag layer. While neither panel is shown, touches go to the base DrawerLayout.
 * While either is shown, this view takes the whole gesture and feeds it to the handler and to the
 * panel's content view. A fling makes the handler call setState, which picks which panel to add or
 * remove.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.R;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.views.DrawerLayout;

import app.defaulthome.ViewUtils;
import app.defaulthome.Logger;
import app.defaulthome.DrawerGravityUtils;
import app.defaulthome.PageController;
import app.defaulthome.PopupPanel;
import app.defaulthome.PanelVisibility;

public class GestureDrawerLayout extends DrawerLayout {

    private GestureTouchHandler gestureHandler;
    private PageController drawerController;

    public GestureDrawerLayout(@NonNull Context context) {
        super(context);
    }

    public GestureDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private DrawerLayout.DrawerStateCallback drawerListener;

    /**
     * Every touch method dereferences drawerController, so attach must come before any touch
     * reaches this view. It must also come before addDrawerView, which reads drawerMargin as set
     * here.
     */
    public void attach(PageController controller,
                       DrawerStateCallback listener,
                       CustomLauncherInterface customizationHost) {

        this.drawerController = controller;
        this.drawerListener = listener;
        setTension(1.3f);
        setOverScrollDistance(ViewUtils.dpToPx(getContext(), 25));
        drawerMargin = getResources().getDimensionPixelSize(R.dimen.drawer_margin);
        setDrawerStateCallback(listener);
        // Requests layout under the status and navigation bars while keeping insets stable, so
        // drawer content can extend fullscreen.
        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The handler is shared: this class feeds it touches while a gesture panel is open, and
        // the drag layer uses it as its quick-menu transition controller.
        gestureHandler = new GestureTouchHandler(customizationHost);
        gestureHandler.setGestureListener(drawerStateListener);
        customizationHost.getDragLayer().setQuickMenuTransitionController(gestureHandler);
    }


    private void refreshLayout() {
        requestLayout();
        invalidate();
    }

    private int drawerMargin;

    /**
     * The gravity comes from the page index through DrawerGravityUtils. The end margin is whatever
     * attach loaded, or 0 if attach has not run.
     */
    public void addDrawerView(View view, int initialPage) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        lp.gravity = DrawerGravityUtils.toGravity(initialPage);
        lp.setMarginEnd(drawerMargin);
        addView(view, lp);
        refreshLayout();
    }

    /**
     * Checks run in priority order. While the controller animates, or when the panel itself
     * consumes the event, nothing is intercepted. If panel 2 or 3 is open, the event is passed to
     * the fling detector and the gesture is taken. Otherwise the base drawer decides, and any
     * exception it throws is printed and treated as no intercept.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (drawerController.isAnimating()) {
            return false;
        }
        PopupPanel panel = drawerController.getPanel();
        if (panel != null && panel.onTouch(event)) {
            return false;
        }

        if (isGestureMenuActive()) {
            gestureHandler.onControllerInterceptTouchEvent(event);
            return true;
        }

        try {
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // isGestureMenuActive returning true guarantees getPanel is non-null here. The fling
        // detector sees the event only while the panel is not interactive, but the panel's content
        // always receives it so it can still respond to touch.
        if (isGestureMenuActive()) {
            PopupPanel panel = drawerController.getPanel();
            if (!panel.isInteractive()) {
                gestureHandler.onControllerTouchEvent(event);
            }
            panel.getContentView().dispatchTouchEvent(event);
            return true;
        }

        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            // TODO: how to fix it with right way
            Logger.d("GestureDrawerLayout", "onTouchEvent e=" + e.getMessage());
        }
        return false;
    }

    /**
     * Bridges the fling detector to this layout. setState maps the detected direction to a panel
     * switch, and isShowing tells the detector whether the drawer is open. Any other position
     * value is ignored.
     */
    private PanelVisibility drawerStateListener = new PanelVisibility() {
        @Override
        public void setState(int position) {
            switch (position) {
                case 0: // 上滑
                    switchToPrimaryMenu();
                    break;
                case 1: // 下滑
                    switchToSecondaryMenu();
                    break;
            }
        }

        @Override
        public boolean isShowing() {
            return drawerController.isOpen();
        }
    };

    /**
     * When open, removes panel 3 if present, otherwise panel 2. When closed, opens panel 2 if the
     * controller has it. So with panel 3 shown, an up fling closes it, and with nothing shown it
     * opens panel 2.
     */
    private void switchToPrimaryMenu() {
        if (drawerController.isOpen()) {
            PopupPanel panel = drawerController.getPanel();
            if (panel.getChildIds().contains(3)) {
                drawerController.onViewRemoved(
                        drawerController.getPanelAt(3).getContentView(), 3);
            } else if (panel.getChildIds().contains(2)) {
                drawerController.onViewRemoved(drawerController.getPanelAt(2).getContentView(), 2);
            }
        } else {
            if (drawerController.getPanelAt(2) != null) {
                drawerController.onViewAdded(drawerController.getPanelAt(2).getContentView(), 2);
            }
        }
    }

    /**
     * Mirror of switchToPrimaryMenu with 2 and 3 swapped. When open it removes panel 2 first,
     * otherwise 3. When closed it opens panel 3 if it exists.
     */
    private void switchToSecondaryMenu() {
        if (drawerController.isOpen()) {
            PopupPanel panel = drawerController.getPanel();
            if (panel.getChildIds().contains(2)) {
                drawerController.onViewRemoved(
                        drawerController.getPanelAt(2).getContentView(), 2);
            } else if (panel.getChildIds().contains(3)) {
                drawerController.onViewRemoved(drawerController.getPanelAt(3).getContentView(), 3);
            }
        } else {
            if (drawerController.getPanelAt(3) != null) {
                drawerController.onViewAdded(drawerController.getPanelAt(3).getContentView(), 3);
            }
        }
    }

    /**
     * True only when the controller's current panel has child id 2 or 3. A missing panel counts as
     * inactive.
     */
    private boolean isGestureMenuActive() {
        PopupPanel panel = drawerController.getPanel();
        if (panel == null) {
            return false;
        }
        return panel.getChildIds().contains(2) || panel.getChildIds().contains(3);

    }
}
