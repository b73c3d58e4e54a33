/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.android.launcher3.dragndrop.DragLayer;
import com.obvinor.mimikkoui.launcher3.customization.allapps.CustomAllAppsAdapter;
import com.obvinor.mimikkoui.launcher3.customization.allapps.ObvinorAllAppsContainerView;

import java.util.ArrayList;
import java.util.List;

import app.defaulthome.CustomDragController;
import app.defaulthome.UserEventLogger;

/**
 * The launcher activity: it inflates the launcher layout, has the model load and bind the apps and
 * the saved items, starts what is tapped and switches between its states.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener, LauncherModel.b {
    private static final String TAG = "Launcher";

    /** What the launcher shows. */
    public enum State {
        WORKSPACE, APPS, APPS_SPRING_LOADED, WIDGETS, WIDGETS_SPRING_LOADED, LAUNCHER_MENU
    }

    /** An overlay to the left of the workspace. */
    public interface b {
    }

    /** Workspace. */
    protected Workspace rr;
    /** Hotseat. */
    protected Hotseat ry;
    /** All-apps view. */
    protected ObvinorAllAppsContainerView rC;
    /** All-apps behaviour. */
    protected com.android.launcher3.allapps.d rD;
    /** Drag controller. */
    protected com.android.launcher3.dragndrop.b rt;
    /** Overview panel. */
    protected View rz;
    /** State switches. */
    protected LauncherStateTransitionAnimation rj;
    /** State. */
    protected State ri = State.WORKSPACE;
    /** Device profile. */
    protected k iD;
    /** Last touch x. */
    protected float sh;
    /** Pending request arguments. */
    protected Object sg;
    /** Pending state change. */
    protected Runnable sc;
    protected Handler mHandler;
    /** Widgets button. */
    protected View rB;
    /** The icon last started (kept pressed until resume). */
    protected BubbleTextView rX;
    /** Window focus. */
    protected boolean rP;
    protected CustomDragController si;
    protected LauncherCallbacks sl;
    protected Object hd;
    protected Object rE;

    private LauncherModel model;
    private com.android.launcher3.model.j modelWriter;
    private DragLayer dragLayer;
    private UserEventLogger userEventLogger;
    private b launcherOverlay;
    private boolean paused = true;
    private boolean workspaceLoading = true;
    private boolean customPagesBound;
    private final ArrayList<Runnable> bindOnResume = new ArrayList<>();

    /** The launcher a context belongs to. */
    public static Launcher P(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Launcher)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Launcher) context;
    }

    public static Launcher getLauncher(Context context) {
        return P(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad app = ad.Q(this);
        iD = app.getDeviceProfile();
        model = app.fY();
        model.initialize(this);
        mHandler = new Handler();
        rt = new com.android.launcher3.dragndrop.b();
        si = new CustomDragController(rt);
        rD = new CustomAllAppsAdapter(this);
        rj = new LauncherStateTransitionAnimation(this);
        View root = getLayoutInflater().inflate(R.layout.launcher, null);
        // The DragLayer is known before setContentView(View), which subclasses may override.
        dragLayer = root.findViewById(R.id.drag_layer);
        dragLayer.setup(this);
        setContentView(root);
        eN();
        model.startLoader();
    }

    /** Finds the launcher's views. */
    protected void eN() {
        rr = findViewById(R.id.workspace);
        rr.setOnLongClickListener(this);
        rt.a(rr);
        rr.setHapticFeedbackEnabled(false);
        ry = findViewById(R.id.hotseat);
        rz = findViewById(R.id.overview_panel);
        rC = findViewById(R.id.obvinor_apps_view);
        // The launcher menu shows only in its state (its children take the layout's attributes).
        findViewById(R.id.bottom_page).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        ArrayList<Runnable> pending = new ArrayList<>(bindOnResume);
        bindOnResume.clear();
        for (Runnable r : pending) {
            r.run();
        }
        if (rr != null) {
            rr.onResume();
        }
        if (rX != null) {
            rX.setStayPressed(false);
            rX = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (rt != null && rt.isDragging()) {
            rt.kO();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (model.gG() == this) {
            model.initialize(null);
        }
    }

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        sh = ev.getX();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        rP = hasFocus;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!Intent.ACTION_MAIN.equals(intent.getAction())) {
            return;
        }
        boolean alreadyOnHome = rP && (intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                != Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
        if (a(intent, alreadyOnHome)) {
            return;
        }
        AbstractFloatingView.a(this);
        boolean wasOnWorkspace = ri == State.WORKSPACE && !rr.iW();
        H(alreadyOnHome);
        if (alreadyOnHome && wasOnWorkspace) {
            int home = rr.r(bf.ai(this));
            if (home >= 0) {
                rr.ah(home);
            }
        }
    }

    /** Handles a HOME intent itself; true if it did. */
    protected boolean a(Intent intent, boolean alreadyOnHome) {
        return false;
    }

    /** Window insets. */
    public void f(Rect insets) {
        for (int i = 0; dragLayer != null && i < dragLayer.getChildCount(); i++) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof Insettable) {
                ((Insettable) child).setInsets(insets);
            }
        }
    }

    // ---- binding (LauncherModel.b) ----

    /** Runs r when the launcher resumes if it is paused now; true if r was kept for then. */
    public boolean f(Runnable r) {
        if (paused) {
            bindOnResume.add(r);
            return true;
        }
        return false;
    }

    @Override
    public void ft() {
        bindOnResume.clear();
        workspaceLoading = true;
        customPagesBound = false;
        AbstractFloatingView.a(this);
        rr.removeAllWorkspaceScreens();
        ry.resetLayout();
    }

    @Override
    public void b(ArrayList<Long> orderedScreenIds) {
        for (long id : orderedScreenIds) {
            if (rr.q(id) == null) {
                rr.e(id, -1);
            }
        }
        if (!customPagesBound) {
            customPagesBound = true;
            fA();
        }
    }

    /** Adds the custom pages while the pages are bound. */
    protected void fA() {
    }

    @Override
    public void a(List<aa> items, boolean forceAnimateIcons) {
        for (aa item : items) {
            if (item instanceof bb) {
                rr.a(c((bb) item), item);
            }
        }
    }

    @Override
    public void fB() {
        workspaceLoading = false;
    }

    @Override
    public void e(ArrayList<com.android.launcher3.e> apps) {
        if (rC != null) {
            rC.setApps(apps);
        }
    }

    /**
     * Widget lists are dropped here. Launcher3 hands them to its widgets view.
     */
    @Override
    public void f(ArrayList<af> widgets) {
    }

    @Override
    public void g(ArrayList<bb> shortcuts) {
        for (bb info : shortcuts) {
            View v = rr.t(info.id);
            if (v instanceof BubbleTextView) {
                ((BubbleTextView) v).applyFromShortcutInfo(info);
            }
        }
    }

    @Override
    public void a(com.android.launcher3.util.k matcher) {
        // Callers may report from a worker thread; the views change on the UI thread.
        runOnUiThread(() -> {
            // Only workspace pages are searched. Hotseat items and folder contents stay, unlike
            // Launcher3.
            for (int p = 0; p < rr.getChildCount(); p++) {
                ViewGroup items = ((CellLayout) rr.getChildAt(p)).getShortcutsAndWidgets();
                for (int i = items.getChildCount() - 1; i >= 0; i--) {
                    Object tag = items.getChildAt(i).getTag();
                    if (tag instanceof aa && matcher.matches((aa) tag)) {
                        items.removeViewAt(i);
                    }
                }
            }
        });
    }

    /** True if newly added icons may bounce in. */
    public boolean fC() {
        return !paused && !rt.isDragging();
    }

    /** Page switched. */
    public void fO() {
    }

    /** Page switch started. */
    public void fP() {
    }

    /** Asks for a permission the launcher needs. */
    public void gK() {
    }

    /** Widgets of the current state are updated (none is hosted here). */
    public void fG() {
    }

    // ---- item views ----

    /** A view for a shortcut on the current page. */
    public View c(bb info) {
        return a((ViewGroup) rr.getChildAt(rr.getCurrentPage()), info);
    }

    /** A view for a shortcut. */
    public View a(ViewGroup parent, bb info) {
        BubbleTextView favorite = (BubbleTextView) getLayoutInflater().inflate(R.layout.app_icon, parent, false);
        favorite.applyFromShortcutInfo(info);
        favorite.setOnClickListener(this);
        return favorite;
    }

    /** A view for a widget; null as no widget host runs here. */
    public View c(af info) {
        Log.w(TAG, "No widget host, widget skipped: " + info);
        return null;
    }

    /** The bounce of a new icon. */
    public Animator b(View v, int i) {
        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("alpha", 1f),
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f));
        // There is no overshoot interpolator here, unlike Launcher3, so the icon settles without a
        // bounce.
        bounce.setDuration(450);
        bounce.setStartDelay(i * 85L);
        return bounce;
    }

    /** Removes an item from the workspace and the database; false for an unknown item type. */
    public boolean a(View v, aa item, boolean deleteFromDb) {
        rr.E(v);
        if (deleteFromDb) {
            fa().n(item);
        }
        // Always true, for any item. Launcher3 gives false for a type it does not know.
        return true;
    }

    /** Deletes a widget. */
    public void a(af widget) {
        fa().n(widget);
    }

    /** True if v lies in the hotseat. */
    public boolean k(View v) {
        for (ViewParent p = v == null ? null : v.getParent(); p != null; p = p.getParent()) {
            if (p == ry) {
                return true;
            }
        }
        return v != null && ry != null && v == ry.getLayout();
    }

    // ---- clicks ----

    @Override
    public void onClick(View v) {
        if (v.getWindowToken() == null || workspaceLoading) {
            return;
        }
        Object tag = v.getTag();
        if (ry != null && ry.isAllAppsButton(v)) {
            showAppsView(true);
        } else if (tag instanceof bb || tag instanceof com.android.launcher3.e) {
            g(v);
        } else if (tag instanceof q && v instanceof com.android.launcher3.folder.FolderIcon) {
            com.android.launcher3.folder.Folder.open(this, (com.android.launcher3.folder.FolderIcon) v);
        } else if (v == rB) {
            onClickAddWidgetButton(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Always false here. Launcher3 starts a drag or the overview on a long press.
        return false;
    }

    /** Starts the item of a clicked view. */
    protected void g(View v) {
        aa item = (aa) v.getTag();
        a(v, item.getIntent(), item);
    }

    /** Starts an intent; false, with a toast, if nothing can. */
    public boolean a(View v, Intent intent, aa item) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (v != null) {
            intent.setSourceBounds(bf.j(v));
        }
        try {
            if (item == null || item.pJ == null || item.pJ.equals(Process.myUserHandle())) {
                startActivity(intent);
            } else {
                com.android.launcher3.compat.LauncherAppsCompat.getInstance(this)
                        .startActivityForProfile(intent.getComponent(), item.pJ, intent.getSourceBounds(), null);
            }
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch " + intent, e);
            return false;
        }
    }

    public void onClickAddWidgetButton(View view) {
        showWidgetsView(true);
    }

    public void setWidgetButton(View view) {
        rB = view;
    }

    public void setLauncherOverlay(b overlay) {
        launcherOverlay = overlay;
    }

    // ---- states ----

    /** Sets the state. */
    public void a(State state) {
        ri = state;
    }

    public void showAppsView(boolean animated) {
        a(State.APPS, animated);
    }

    public void showWidgetsView(boolean animated) {
        f(animated, false);
    }

    /** Shows the widgets. */
    public void f(boolean animated, boolean resetPageToZero) {
        a(State.WIDGETS, animated);
    }

    /** Shows all-apps or widgets; false if the current state does not allow it. */
    protected boolean a(State toState, boolean animated) {
        // Only allowed from WORKSPACE here. Launcher3 also allows it from the spring-loaded
        // states.
        if (ri != State.WORKSPACE || (toState != State.APPS && toState != State.WIDGETS)) {
            return false;
        }
        if (toState == State.APPS) {
            rj.Q(animated);
        } else {
            rj.R(animated);
        }
        a(toState);
        AbstractFloatingView.a(this);
        return true;
    }

    /** Shows the workspace. */
    public boolean H(boolean animated) {
        return a(animated, null);
    }

    /** Shows the workspace, then runs onComplete; true if anything changed. */
    public boolean a(boolean animated, Runnable onComplete) {
        boolean changed = ri != State.WORKSPACE || rr.getState() != Workspace.State.NORMAL;
        if (rr.getState() != Workspace.State.NORMAL) {
            Workspace.State old = rr.getState();
            rr.iv();
            rr.setState(Workspace.State.NORMAL);
            a(old, Workspace.State.NORMAL);
        }
        if (rz != null) {
            rz.setVisibility(View.GONE);
        }
        rj.a(State.WORKSPACE, animated, onComplete);
        a(State.WORKSPACE);
        return changed;
    }

    /** Shows the overview (also from all-apps or widgets): small pages, the add-page page and the overview panel. */
    public void I(boolean animated) {
        if (rr.iW()) {
            return;
        }
        rj.a(State.WORKSPACE, animated, null);
        a(State.WORKSPACE);
        enterOverview();
    }

    /** A drag from all-apps or widgets: their panel gives way to the workspace, which takes the drop. */
    public void enterSpringLoadedDragMode() {
        Workspace.State old = rr.getState();
        rj.a(State.WORKSPACE, false, null);
        rr.setState(Workspace.State.SPRING_LOADED);
        a(old, Workspace.State.SPRING_LOADED);
        if (ri == State.APPS) {
            a(State.APPS_SPRING_LOADED);
        } else if (ri == State.WIDGETS) {
            a(State.WIDGETS_SPRING_LOADED);
        }
    }

    /** Overview entered from another workspace state. */
    public void fq() {
        enterOverview();
    }

    private void enterOverview() {
        Workspace.State old = rr.getState();
        rr.setState(Workspace.State.OVERVIEW);
        rr.is();
        if (rz != null) {
            rz.setVisibility(View.VISIBLE);
        }
        a(old, Workspace.State.OVERVIEW);
    }

    /** The workspace state changed: the hotseat shows only in the normal state. */
    public void a(Workspace.State from, Workspace.State to) {
        boolean hotseatVisible = to == Workspace.State.NORMAL;
        if (ry != null && (ry.getVisibility() == View.VISIBLE) != hotseatVisible) {
            ry.setVisibility(hotseatVisible ? View.VISIBLE : View.INVISIBLE);
            K(hotseatVisible);
        }
    }

    /** The hotseat was shown or hidden. */
    protected void K(boolean hotSeatVisible) {
    }

    /** Lets the screen rotate again after a drag. */
    public void J(boolean immediate) {
    }

    /** Leaves spring-loaded mode after a delay. */
    public void a(boolean successfulDrop, int delay, final Runnable onComplete) {
        mHandler.postDelayed(() -> {
            if (rr.getState() == Workspace.State.SPRING_LOADED) {
                H(true);
            }
            if (onComplete != null) {
                onComplete.run();
            }
        }, delay);
    }

    /** True if items may be dragged. */
    public boolean eF() {
        return !workspaceLoading;
    }

    /** True while the workspace takes no input. */
    public boolean fg() {
        return workspaceLoading;
    }

    /** True while the MENU key must be ignored. */
    public boolean fe() {
        return workspaceLoading || rr.iA();
    }

    /** True while the workspace loads. */
    public boolean fh() {
        return workspaceLoading;
    }

    /** True while all-apps shows. */
    public boolean fn() {
        return ri == State.APPS || ri == State.APPS_SPRING_LOADED;
    }

    /** True while widgets show. */
    public boolean fo() {
        return ri == State.WIDGETS || ri == State.WIDGETS_SPRING_LOADED;
    }

    public boolean isWidgetsShown() {
        return fo();
    }

    /** True while the workspace shows the overview. */
    public boolean fm() {
        return rr != null && rr.iW();
    }

    // ---- accessors, under both names ----

    public Hotseat getHotSeat() {
        return ry;
    }

    public UserEventLogger cx() {
        if (userEventLogger == null) {
            userEventLogger = new UserEventLogger();
        }
        return userEventLogger;
    }

    public k cv() {
        return iD;
    }

    public k getDeviceProfile() {
        return cv();
    }

    public DragLayer eR() {
        return dragLayer;
    }

    public DragLayer getDragLayer() {
        return eR();
    }

    public Workspace eU() {
        return rr;
    }

    public Workspace getWorkspace() {
        return eU();
    }

    public LauncherModel eZ() {
        return model;
    }

    public LauncherModel getLauncherModel() {
        return eZ();
    }

    public com.android.launcher3.model.j fa() {
        if (modelWriter == null) {
            modelWriter = new com.android.launcher3.model.j(this, LauncherModel.un);
        }
        return modelWriter;
    }

    public com.android.launcher3.model.j getModelWriter() {
        return fa();
    }

    public com.android.launcher3.dragndrop.b fd() {
        return rt;
    }
}
