/*
 * A Launcher subclass that allows a single live instance, wraps the content view in the
 * controller's gesture layer and passes lifecycle, focus and inset events to
 * CustomizationController. It adds a LAUNCHER_MENU state beside the workspace, apps and widgets
 * states, with its own MENU-key, back, long-press and click handling. Binding adds workspace items
 * with collision checks and an optional delayed bounce animation. State changes post numbered
 * events on RxEventBus. A theme listener and a prompt dialog are owned here and released in
 * onDestroy.
 */
package com.obvinor.mimikkoui.launcher3.customization;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.Workspace;
import com.android.launcher3.aa;
import com.android.launcher3.ac;
import com.android.launcher3.ad;
import com.android.launcher3.af;
import com.android.launcher3.az;
import com.android.launcher3.R;
import com.android.launcher3.bb;
import com.android.launcher3.bf;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.android.launcher3.popup.PopupContainerWithArrow;
import com.android.launcher3.q;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu.QuickMenuManager;
import com.obvinor.mimikkoui.launcher3.customization.hotseat.ObvinorHotSeat;
import com.obvinor.mimikkoui.launcher3.customization.model.ObvinorLauncherModel;
import com.obvinor.mimikkoui.launcher3.customization.topmenu.TopMenuBar;
import com.obvinor.mimikkoui.launcher3.customization.workspace.ObvinorWorkspace;

import app.defaulthome.FeatureConfig;
import app.defaulthome.PermissionCallback;
import app.defaulthome.DialogFactory;
import app.defaulthome.LogUtil;
import app.defaulthome.ClickThrottle;
import app.defaulthome.CustomDragController;
import app.defaulthome.FullScreenWidgetManager;
import app.defaulthome.PopupPanel;
import app.defaulthome.ThemeChangeListener;
import app.defaulthome.ThemeNotification;
import app.defaulthome.UserEventLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObvinorLauncher extends Launcher implements CustomLauncherInterface {

    private static final String TAG = "ObvinorLauncher";

    /**
     * Guarded by synchronizing on the list itself; onCreate finishes every other instance found
     * and registers this one, and onDestroy unregisters it.
     */
    private static final List<ObvinorLauncher> launcherInstances = new ArrayList<>(2);

    private ObvinorWorkspace customWorkspace;

    private CustomizationController customizationController;

    private ViewGroup rootView;
    private Dialog mDialog;

    private TopMenuBar topMenu;

    private ThemeChangeListener posThemeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.i("ObvinorLauncher", "in onCreate hash=" + hashCode());
        // Other instances are finished but not removed here; each is removed by its own onDestroy.
        synchronized (launcherInstances) {
            boolean found = false;
            if (launcherInstances.size() > 0) {
                for (Launcher launcher : launcherInstances) {
                    if (launcher != this) {
                        LogUtil.e(TAG, "onCreate initialize error check other launcher object and finish. hash=" + launcher.hashCode());
                        launcher.finish();
                    } else {
                        found = true;
                    }
                }
            }

            if (!found) {
                launcherInstances.add(this);
            }
        }

        // Created before super.onCreate because the overridden setContentView asks this controller
        // for its gesture layer.
        customizationController = new CustomizationController(this, this);
        super.onCreate(savedInstanceState);
        customizationController.initServices();
        customizationController.checkInitedOrGuide();
        LogUtil.i("ObvinorLauncher", "end onCreate");
    }

    @Override
    protected void eN() {
        super.eN();
        // The workspace field is cast to the subclass, so the layout must supply an
        // ObvinorWorkspace or this throws ClassCastException.
        customWorkspace = (ObvinorWorkspace) rr;
        customizationController.bindAppListCallback();
        // This lookup goes through the overridden findViewById, which searches rootView once
        // setContentView has run; the bar may be absent.
        topMenu = findViewById(R.id.top_menu_bar);
        if (topMenu != null) {
            topMenu.setup(rr);
        }
    }

    public TopMenuBar getTopMenu() {
        return topMenu;
    }


    /**
     * Full-screen widgets are tracked per screen id by the controller's widget manager.
     */
    public void onScreenRemoved(long screenId) {
        customizationController.getWidgetManager().removeWidget(screenId);
    }

    public void onScreenAdded(@NonNull CellLayout page, long screenId) {
        customizationController.getWidgetManager().addWidget(this, page, screenId);
    }

    @Override
    public void b(ArrayList<Long> orderedScreenIds) {
        // The workspace field is nulled in onDestroy, so a bind arriving after that is ignored.
        if (rr == null) {
            return;
        }
        super.b(orderedScreenIds);
        //在绑定所有页时，设置需要显示的页，找不到默认页时显示第1页
        int rightPage = rr.r(bf.ai(this));
        // r maps a screen id to a page index and gives -1 when the id is absent; in that case page
        // index 1 is shown instead of the default page.
        if (rightPage == -1) {
            rightPage = 1;
        }
        rr.setCurrentPage(rightPage);
    }

    @Override
    protected void fA() {
        super.fA();
        LogUtil.d(TAG, "bindCustomPages add assistant screenPage");
        // The service page is put in front of all other screens only when it is available, and
        // then gets its widget through onScreenAdded.
        if (FullScreenWidgetManager.isServicePageAvailable()) {
            CellLayout page = customWorkspace.addScreenFirst(ObvinorWorkspace.servicePageId);
            onScreenAdded(page, ObvinorWorkspace.servicePageId);
        }
    }

    @Override
    public void setContentView(View view) {
        // The inflated view is wrapped in the gesture layer, and the wrapper becomes the real
        // content with MATCH_PARENT in both directions.
        rootView = customizationController.getGestureLayerManager().createLayout(view);
        super.setContentView(rootView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Before setContentView has run there is no wrapper, so the normal activity lookup is
        // used.
        if (rootView != null) {
            return rootView.findViewById(id);
        } else {
            return super.findViewById(id);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart");
        // The start helper runs here only once the controller reports it is inited, whereas
        // onAttachedToWindow calls it without that check.
        if (customizationController.isInited()) {
            customizationController.onStartHelper();
        }
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

        if (customizationController.isInited()) {
            customizationController.onResumeState();
        }
        // runStart is called on every resume whether or not the controller is inited.
        customizationController.runStart();
        // The prompt dialog is created only when the feature config asks for it and no dialog is
        // already showing, so repeated resumes do not stack dialogs.
        if (FeatureConfig.getInstance().shouldShowDialog()) {
            if (!isDialogShowing()) {
                showDialog();
            }
        }
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
        customizationController.onPauseState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
        customizationController.runStop();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Window attach and detach are paired with the controller's start and stop helpers.
        customizationController.onStartHelper();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        customizationController.onStopHelper();
    }

    @Override
    public void onDestroy() {
        // Unregistering under the same lock keeps onCreate's scan of other instances consistent.
        synchronized (launcherInstances) {
            launcherInstances.remove(this);
        }
        if(getHotSeat()!=null){
            getHotSeat().onDestroy();
        }

        customizationController.onRelease();
        customizationController.onDestroyState();
        ThemeNotification.removeListener(posThemeListener);
        posThemeListener = null;

        // The dialog is dismissed before the base destroy runs, and mDialog is cleared with it.
        dismissDialog();
        super.onDestroy();

        // 清理所有引用
        rootView.removeAllViews();
        // After the base destroy, views and the workspace are dropped; callbacks that check rr for
        // null, such as screen binding and the delayed page switch, then do nothing.
        rootView = null;
        rr = null;
        customWorkspace = null;
        hd = null;
        rC = null;
        rE = null;
        topMenu = null;
        rz = null;
    }

    @Override
    public ObvinorHotSeat getHotSeat() {
        // The hotseat field is cast to the subclass; the layout must supply a ObvinorHotSeat or
        // this throws ClassCastException.
        return (ObvinorHotSeat) this.ry;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (customizationController != null) {
            customizationController.onWindowFocusChanged(hasFocus);
        }
        LogUtil.d(TAG, "onWindowFocusChanged hasFocus=" + hasFocus);
    }

    /**
     * 重写处理新 Intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent...hasFocus=" + rP);

        // The "home_has_focus" extra is passed on only when true, and before the base class
        // handles the intent.
        boolean hasFocus = intent.getBooleanExtra("home_has_focus", false);
        if (hasFocus && customizationController != null) {
            customizationController.onWindowFocusChanged(hasFocus);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected boolean a(Intent intent, boolean alreadyOnHome) {
        LogUtil.d(TAG, "shouldInterceptNewIntent alreadyOnHome=" + alreadyOnHome);
        // Whether the new intent is intercepted is decided entirely by the controller's back
        // handling.
        return customizationController.handleBackPressed(alreadyOnHome);
    }

    @Override
    public void f(Rect insets) {
        super.f(insets);
        if (customizationController != null) {
            // Insets go to the gesture layer after the base class has applied them.
            customizationController.getGestureLayerManager().setBounds(insets);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_MENU: {
                // The MENU key is consumed without action while fe() holds or a drag is running.
                if (fe()) {
                    return true;
                }
                if (rt.isDragging()) {
                    return true;
                }

                // Close Folder/Popup
                AbstractFloatingView.a(this);

                // Open floating views are closed and rr.iV() runs before the page checks, so these
                // happen even when the menu is then refused.
                rr.iV();

                // The page is identified by screen id, not index, so the service page and screen
                // 1000 are refused wherever they sit.
                long screenId = ((ObvinorWorkspace) rr).getCurrentPageScreenId();
                if (screenId == ObvinorWorkspace.servicePageId) {
                    // reject show menu for full widget screen
                    return true;
                }

                if (screenId == 1000L) {
                    // reject show menu for custom screen
                    return true;
                }

                // Opens overview only in plain workspace state with neither workspace check iW nor
                // iA set; while overview shows, MENU opens the launcher menu.
                if (ri == Launcher.State.WORKSPACE
                        && !rr.iW()
                        && !rr.iA()) {
                    // The overview view takes focus before I(true) runs.
                    rz.requestFocus();
                    I(true);
                } else if (ri == Launcher.State.WORKSPACE && rr.iW()) {
                    showLauncherMenu(true);
                }
                // Every MENU key-up is consumed, including in states where neither branch applies;
                // only other keys reach the base class.
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setWidgetButton(View view) {
        rB = view;
    }

    @Override
    public void a(final List<aa> shortcuts, final boolean immediate) {
        // This runnable repeats the same call with the same arguments; when f(r) accepts it,
        // binding is put off and done when it runs.
        final Runnable r = new Runnable() {
            public void run() {
                a(shortcuts, immediate);
            }
        };
        if (f(r)) {
            return;
        }

        AnimatorSet anim = ac.fU();
        Collection<Animator> bounceAnims = new ArrayList<Animator>();
        // Animate each item after create
        boolean animateIcons = immediate && fC();
        Workspace workspace = this.rr;
        // newScreen ends up as the screen of the last animated item, and the page switch below
        // targets that screen.
        long newScreen = -1;
        int end = shortcuts.size();
        for (int i = 0; i < end; i++) {
            final aa item = shortcuts.get(i);

            // Short-circuit the creation of icons which are hidden
            if (item.lc == -101L && ry == null) {
                continue;
            }

            // Create the view
            View view;
            // Types 0, 1 and 6 become shortcut icons, 2 a folder icon inflated against the current
            // page, and 4 a widget view that is skipped when null; any other type throws.
            switch (item.qF) {
                case 0:
                case 1:
                case 6:
                    view = c((bb) item);
                    break;
                case 2:
                    view = FolderIcon.a(R.layout.folder_icon, this,
                            (ViewGroup) workspace.getChildAt(workspace.getCurrentPage()),
                            (q) item);
                    break;
                case 4:
                    view = c((af) item);
                    if (view == null) {
                        continue;
                    }
                    break;
                default:
                    throw new RuntimeException("Invalid Item Type");
            }

            /*
             * Remove colliding items.
             */
            if (item.lc == -100L) {
                // Only workspace items (container -100) are checked; if their cell is already
                // occupied, the new item goes to fa().n, the call used below when deleting a
                // shortcut from the database, and is not added.
                CellLayout cl = rr.q(item.lb);
                if (cl != null && cl.k(item.li, item.lj)) {
                    View v = cl.h(item.li, item.lj);
                    Object tag = v.getTag();

                    String desc = "Collision while binding workspace item: " + item
                            + ". Collides with " + tag;
                    Log.d(TAG, desc);
                    fa().n(item);
                    continue;
                }
            }
            workspace.a(view, item);

            // Animated icons start invisible at scale 0; the bounce animators are only collected
            // here and played later.
            if (animateIcons) {

                // 添加图标后，图标从 0 动画到真实尺寸
                view.setAlpha(0f);
                view.setScaleX(0f);
                view.setScaleY(0f);
                bounceAnims.add(b(view, i));
                newScreen = item.lb;
            }
        }

        // Animate to the correct page
        if (animateIcons && newScreen > -1) {
            // The current screen is taken from the page being scrolled to, so a scroll already in
            // progress counts as the current page.
            long currentScreen = rr.an(rr.getNextPage());
            final int newScreenIndex = rr.r(newScreen);
            final Runnable startBounceAnimRunnable = new Runnable() {
                public void run() {
                    anim.playTogether(bounceAnims);
                    anim.start();
                }
            };

            // On another page the icons appear about 1000 ms after binding, a 500 ms wait, a page
            // switch, then another 500 ms; on the same page they appear after 500 ms.
            if (newScreen != currentScreen) {
                // 延迟切换到新图标所在页，再延迟播放动画
                rr.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed step is skipped if onDestroy has already cleared the
                        // workspace.
                        if (rr != null) {
                            rr.ah(newScreenIndex);
                            rr.postDelayed(startBounceAnimRunnable, 500);
                        }
                    }
                }, 500);
            } else {
                rr.postDelayed(startBounceAnimRunnable, 500);
            }
        }
        workspace.requestLayout();
    }

    @Override
    public boolean a(View v,
                     aa item,
                     boolean deleteFromDb) {
        // For a shortcut, t looks up the view of its container; a folder container gets the item
        // removed from the folder info, and otherwise the view is taken off the workspace.
        if (item instanceof bb) {
            final View appIcon = rr.t(item.lc);
            if (appIcon instanceof FolderIcon) {
                q folderInfo = ((q) appIcon.getTag());
                folderInfo.c((bb) item, true);
            } else {
                // if not in folder, remove it from workspace
                rr.E(v);
            }
            if (deleteFromDb) {
                fa().n(item);
            }
        } else if (item instanceof q) {
            // A folder icon's listeners are removed before its view is detached.
            final q folder = (q) item;
            if (v instanceof FolderIcon) {
                ((FolderIcon) v).removeListeners();
            }
            rr.E(v);
            if (deleteFromDb) {
                fa().c(folder);
            }
        } else if (item instanceof af) {
            final af widget = (af) item;
            rr.E(v);
            if (deleteFromDb) {
                a(widget);
            }
        } else {
            // Any other item type is left alone and reported as not removed.
            return false;
        }
        return true;
    }

    @Override
    public boolean onLongClick(View v) {

        // Long presses are ignored unless eF holds, fg is false and the state is WORKSPACE.
        if (!eF()) return false;
        if (fg()) return false;

        // Return early if in all apps mode
        if (ri != Launcher.State.WORKSPACE) return false;

        // When this check is true, long presses on empty space are refused in both branches below.
        boolean spacedStillOpen = iD.d(sh);

        // A long press on the workspace itself, outside overview (iW) and without il or
        // spacedStillOpen, opens overview with haptic feedback.
        if (v instanceof Workspace) {
            if (rr.iW()) {
                return false;
            }

            if (rr.il() || spacedStillOpen) {
                return false;
            }

            // User has long pressed on the empty space.
            cx().logContainerAction(1, 0, 1, rr.getCurrentPage());
            I(true);

            rr.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                    HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);

            return true;

        } else {
            // Only views whose tag is an item get cell info; sg is cleared so no earlier pending
            // cell info carries over.
            boolean isItemView = v.getTag() instanceof aa;

            View itemUnderLongClick = null;
            CellLayout.a longClickCellInfo = null;
            if (isItemView) {
                aa info = (aa) v.getTag();
                longClickCellInfo = new CellLayout.a(v, info);
                itemUnderLongClick = longClickCellInfo.la;
                sg = null;
            }

            // If a drag is already running, nothing starts, but the long press is still reported
            // as handled.
            if (!rt.isDragging()) { // 长按时拖拽未开始
                // User long pressed on empty space
                if (itemUnderLongClick == null) {
                    if (rr.iW()) {
                        rr.x(v);
                        cx().logControlAction(1, 0, 6);
                    } else {
                        if (spacedStillOpen) {
                            return false;
                        }
                        // User has long pressed on the empty space.
                        cx().logContainerAction(1, 0, 1, rr.getCurrentPage());
                        I(true);
                    }
                    rr.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                } else {
                    // A drag starts unless the pressed view is a Folder or bReady holds; bReady
                    // combines k(v) with mn.P on the hotseat cell at the item's coordinates.
                    boolean bReady = k(v) && iD.mn.P(ry.o(longClickCellInfo.li, longClickCellInfo.lj));
                    if (!(itemUnderLongClick instanceof Folder) && !(bReady)) {
                        // User has long pressed on an item
                        rr.a(longClickCellInfo, new com.android.launcher3.dragndrop.d());
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back is handled by the first match in order: gesture layer, sl, drag cancel, top
        // floating view, fn(), fo(), overview, launcher menu, visible apps view, and otherwise a
        // reset of the workspace.
        if (customizationController.getGestureLayerManager().onBackPressed()) {
            return;
        }
        if (sl != null && sl.gt()) {
            return;
        }
        if (rt.isDragging()) {
            rt.kO();
            return;
        }

        UserEventLogger logger = cx();
        // A floating view with an active text view only gets dV() called; it is closed only when
        // no text view is active.
        AbstractFloatingView topView = AbstractFloatingView.b(this);
        if (topView != null) {
            if (topView.getActiveTextView() != null) {
                topView.getActiveTextView().dV();
            } else {
                if (topView instanceof PopupContainerWithArrow) {
                    logger.logTargetAction(1, topView.getExtendedTouchView(), 9);
                } else if (topView instanceof Folder) {
                    logger.logTargetAction(1, ((Folder) topView).getFolderIcon(), 3);
                }

                topView.close(true);
            }
        } else if (fn()) {
            // This branch calls H(true) and also posts event code 196625.
            logger.logAction(1, 4);
            H(true);
            RxEventBus.getInstance().postWithCode(196625, 1);
        } else if (fo()) {
            logger.logAction(1, 5);
            I(true);
        } else if (rr.iW()) {
            logger.logAction(1, 6);
            H(true);
        } else if (isInLauncherMenu()) {
            logger.logAction(1, 11);
            // this can only be reached in the launcher menu state
            showWorkspaceAnimated(true);
        } else if (rC.getVisibility() == View.VISIBLE) {
            // The state is set to APPS before H(true) runs.
            a(Launcher.State.APPS);
            H(true);
        } else {
            rr.iV();
            rr.iL();
        }
    }

    /**
     * Reports false before the controller exists.
     */
    private boolean hasShowingLayer() {
        if (customizationController != null) {
            return customizationController.getGestureLayerManager().isOpen();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // While a gesture layer is open, clicks are swallowed and the base click handling does not
        // run.
        if (hasShowingLayer()) {
            LogUtil.d(TAG, "onClick hasShowingLayer, return");
            return;
        }

        super.onClick(v);

        // Tapping a page while the launcher menu is open returns to the workspace.
        if(v instanceof CellLayout){
            if(isInLauncherMenu()){
                showWorkspaceAnimated(true);
            }
        }
    }

    @Override
    protected boolean a(Launcher.State toState, boolean animated) {
        // Switches start only from WORKSPACE, either spring-loaded state, LAUNCHER_MENU, or APPS
        // when rD.jA() holds; for example WORKSPACE to APPS returns true, while any target other
        // than APPS or WIDGETS returns false.
        if (ri == Launcher.State.WORKSPACE ||
                ri == Launcher.State.APPS_SPRING_LOADED ||
                ri == Launcher.State.WIDGETS_SPRING_LOADED ||
                ri == Launcher.State.LAUNCHER_MENU ||
                (ri == Launcher.State.APPS && rD.jA())) {
            if (toState == Launcher.State.APPS || toState == Launcher.State.WIDGETS) {
                // A pending sc callback is cancelled so that it cannot run after the switch.
                if (sc != null) {
                    mHandler.removeCallbacks(sc);
                    sc = null;
                }

                if (toState == Launcher.State.APPS) {
                    rj.Q(animated);
                } else {
                    rj.R(animated);
                }

                a(toState);

                AbstractFloatingView.a(this);
                // Dispatch the Accessibility Events
                getWindow().getDecorView().sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public boolean a(boolean animated, Runnable onCompleteRunnable) {
        // In the launcher menu, the request becomes an animated return to the workspace and
        // reports a change without calling the base method.
        if (ri == Launcher.State.LAUNCHER_MENU) {
            showWorkspaceAnimated(true);
            return true;
        }
        // 196625 is posted before the base method runs, whether or not the state then changes.
        RxEventBus.getInstance().postWithCode(196625, 1);
        boolean result = super.a(animated, onCompleteRunnable);
        LogUtil.d(TAG, "showWorkspace animated=" + animated + ", changed=" + result);

        PopupPanel menuView = customizationController.getGestureLayerManager().getPanel();
        // 196630 is posted only when the base method changed state and the gesture panel is not a
        // QuickMenuManager.
        if (result && !(menuView instanceof QuickMenuManager)) {
            RxEventBus.getInstance().postWithCode(196630, animated);
        }
        return result;
    }

    @Override
    public void I(boolean animated) {
        super.I(animated);
        // Every call posts 196632 with the animated flag after the base transition.
        RxEventBus.getInstance().postWithCode(196632, animated);
    }

    @Override
    protected void g(View v) {
        // The tag must be an item; az items give their intent through hS(), and all others through
        // getIntent().
        aa item = (aa) v.getTag();
        Intent intent;
        if (item instanceof az) {
            intent = ((az) item).hS();
        } else {
            intent = item.getIntent();
        }

        if (intent == null) {
            throw new IllegalArgumentException("Input must have a valid intent");
        }

        // The controller hears about a launch only when a(...) succeeds and the intent names an
        // explicit component, while the launch is logged in every case.
        boolean clickResultValue = a(v, intent, item);
        ComponentName keyName = intent.getComponent();
        if (clickResultValue && keyName != null) {
            String packageName = keyName.getPackageName();
            customizationController.onAppLaunched(packageName);
        }
        cx().logAppLaunch(v, intent);
        // A successfully launched bubble icon is kept in rX and held in the pressed look.
        if (clickResultValue && v instanceof BubbleTextView) {
            rX = (BubbleTextView) v;
            rX.setStayPressed(true);
        }
    }

    @Override
    public boolean isInLauncherMenu() {
        return ri == Launcher.State.LAUNCHER_MENU;
    }

    /**
     * Both wrappers pass false for animationCompleted, so no focus request is queued after the
     * animation.
     */
    void showWorkspaceAnimated(boolean animated) {
        transitionState(animated, false, false);
    }

    @Override
    public void showLauncherMenu(boolean animated) {
        transitionState(animated, true, false);
    }

    @Override
    public void showWidgetsView(boolean animated) {
        f(animated, false);
    }

    /**
     * 切换到 LAUNCHER_MENU 或 WORKSPACE 状态
     */
    void transitionState(boolean animated, boolean toLauncherMenuState, boolean animationCompleted) {
        // Only when animationCompleted is true does the focus request on rz run once the state
        // animation ends.
        Runnable onComplete = null;
        if (animationCompleted) {
            onComplete = new Runnable() {
                @Override
                public void run() {
                    rz.requestFocusFromTouch();
                }
            };
        }

        // The launcher state is recorded before rj starts the visual transition to the same
        // target.
        a(toLauncherMenuState ? Launcher.State.LAUNCHER_MENU : Launcher.State.WORKSPACE);

        rj.a(toLauncherMenuState ? Launcher.State.LAUNCHER_MENU : Launcher.State.WORKSPACE, animated, onComplete);

        // Touch interception is disallowed exactly when the transition is animated.
        rr.requestDisallowInterceptTouchEvent(animated);
    }

    @Override
    public void showAppsView(boolean animated) {
        // Here the apps transition starts before the state is recorded, the reverse of
        // transitionState.
        rj.bA(animated);
        a(Launcher.State.APPS);
    }

    public void setWorkspaceState(Workspace.State state) {
        // The old state is read before the change, so a(oldState, state) receives both ends of the
        // switch.
        Workspace.State oldState = rr.getState();
        ((ObvinorWorkspace) rr).setStateWithoutAnimation(state);
        a(oldState, state);
    }

    @Override
    public CustomDragController getCustomDragController() {
        return si;
    }

    @Override
    public CustomizationController getCustomizationController() {
        return customizationController;
    }

    @Override
    public void updateAppsView() {
        // Refreshes the apps view from the shared model's gB list, which includes any hidden-app
        // changes already made there.
        rC.setApps(ad.Q(getApplicationContext()).fY().um.gB);
    }

    @Override
    public HiddenAppsModel getCustomModel() {
        // Fails with ClassCastException unless eZ() returns an ObvinorLauncherModel.
        return ((ObvinorLauncherModel) eZ()).getCustomModel();
    }

    @Override
    public Launcher.State getLauncherState() {
        return ri;
    }

    @Override
    public void fO() {
        // Controller notification runs only when tryAcquire succeeds, at most once per 500 ms
        // window; the top menu is always told.
        if (ClickThrottle.tryAcquire(500L)) {
            LogUtil.d(TAG, "notifyPageSwitched...");
            customizationController.onPageSwitched();
        }
        if (topMenu != null) {
            topMenu.updateHomeButtonState();
        }
    }

    @Override
    public void fP() {
        super.fP();
    }

    @Override
    public void fB() {
        super.fB();
        // Registered on each fB call; a repeat call removes the earlier posThemeListener from
        // ThemeNotification before replacing it.
        if (posThemeListener != null) {
            ThemeNotification.removeListener(posThemeListener);
        }
        registerThemeListener();
    }

    @Override
    public void onCustomizationReset() {
    }

    @Override
    public void gK() {
        // Permission grant shows the prompt dialog unless one is already showing; denial does
        // nothing.
        ad.Q(this).gf().a(this,
                new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        if (isDialogShowing()) {
                            // Do nothing, already prompted
                        } else {
                            showDialog();
                        }
                    }

                    @Override
                    public void onDenied() {

                    }
                });

    }

    private void registerThemeListener() {
        // UI-theme changes are handled on the UI thread and only dismiss the prompt dialog;
        // worker-thread theme changes are ignored.
        posThemeListener = new ThemeChangeListener() {
            @Override
            public void onUiThemeChanged() {
                runOnUiThread(() -> {
                    updatePosTheme();
                });
            }

            @Override
            public void onWorkerThemeChanged() {

            }

            private void updatePosTheme() {
                LogUtil.d(TAG, "onPosThemeChange...");
                // Clearing mDialog lets a later onResume create a new dialog if the feature config
                // still asks for one.
                if (mDialog != null) {
                    mDialog.dismiss();
                    mDialog = null;
                }
                LogUtil.d(TAG, "onPosThemeChange...end");
            }
        };
        ThemeNotification.addListener(posThemeListener);
    }

    private boolean isDialogShowing() {
        // A dialog that exists but was closed in another way counts as not showing.
        return mDialog != null && mDialog.isShowing();
    }

    private void showDialog() {
        // Replaces the reference without dismissing an earlier dialog, which is why callers check
        // isDialogShowing first.
        mDialog = DialogFactory.createDialog(this);
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    @Override
    public void fq() {
        // While overview drag-all is enabled this does nothing, not even posting an event;
        // otherwise 196632 is posted with true after the base call.
        if(customWorkspace.isOverviewAllDragEnabled()){
            return;
        }
        super.fq();
        RxEventBus.getInstance().postWithCode(196632, true);
    }

    @Override
    protected void K(boolean hotSeatVisible) {
        // The top menu bar may be absent, as eN allows, so it is null-checked here too.
        if (getTopMenu() == null) return;
        // The top bar is the reverse of the hotseat: a visible hotseat hides it, and a hidden
        // hotseat shows it, animated either way.
        if (hotSeatVisible) getTopMenu().hide(true); else getTopMenu().show(true);
    }

    @Override
    public Activity getActivity() {
        // The activity is its own Activity, so callers can use it as context or for starting
        // activities.
        return this;
    }
}
