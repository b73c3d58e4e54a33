/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.util.n;

import java.util.ArrayList;

/** The home screen's pages of items; it takes drops and follows drags. */
public class Workspace extends PagedView implements m, com.android.launcher3.dragndrop.b.a {
    private static final String TAG = "Launcher.Workspace";
    /** Screen id of the page added in overview to create new pages. */
    public static final long EXTRA_EMPTY_SCREEN_ID = -200;

    /** Workspace states. */
    public enum State {
        NORMAL(false), SPRING_LOADED(false), OVERVIEW(true);

        public final boolean shouldUpdateWidget;

        State(boolean shouldUpdateWidget) {
            this.shouldUpdateWidget = shouldUpdateWidget;
        }
    }

    /** Wallpaper offset following the scroll: oR() is the current x, 0..1. */
    public class WallpaperOffset {
        public float oR() {
            int range = (getChildCount() - 1) * getMeasuredWidth();
            return range <= 0 ? 0 : Math.max(0, Math.min(1, getScrollX() / (float) range));
        }
    }

    /** Screens by id. */
    protected final n<CellLayout> BN = new n<>();
    /** Screen ids in order. */
    protected final ArrayList<Long> BO = new ArrayList<>();
    /** Removes the empty screen when its fade ends. */
    protected Runnable BP;
    /** State. */
    protected State Cp = State.NORMAL;
    protected final WallpaperOffset Cw = new WallpaperOffset();
    /** The launcher. */
    protected Launcher gY;
    private final ArrayList<as.a> pageDragListeners = new ArrayList<>();
    private final ArrayList<as.b> deleteAreas = new ArrayList<>();
    private boolean dragToRemove;
    private boolean switchingState;
    private View reorderingView;
    private CellLayout.a dragInfo;

    public Workspace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Workspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gY = Launcher.P(context);
    }

    public ArrayList<Long> getScreenOrder() {
        return BO;
    }

    /** Id of a screen, -1 if it is none. */
    public long c(CellLayout layout) {
        for (long id : BO) {
            if (BN.get(id) == layout) {
                return id;
            }
        }
        return -1;
    }

    /** Screen of an id. */
    public CellLayout q(long screenId) {
        return BN.get(screenId);
    }

    /** Screen id of a page index, -1 if none. */
    public long an(int index) {
        View page = getChildAt(index);
        return page instanceof CellLayout ? c((CellLayout) page) : -1;
    }

    /** Page index of a screen id, -1 if none. */
    public int r(long screenId) {
        CellLayout layout = BN.get(screenId);
        return layout == null ? -1 : indexOfChild(layout);
    }

    /** The item view with this item id (a folder's id finds the folder icon), or null. */
    public View t(long itemId) {
        for (CellLayout layout : BN) {
            ViewGroup items = layout.getShortcutsAndWidgets();
            for (int i = 0; i < items.getChildCount(); i++) {
                View child = items.getChildAt(i);
                if (child.getTag() instanceof aa && ((aa) child.getTag()).id == itemId) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Removes an item view from its page. */
    public void E(View v) {
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    /** Adds a bound item's view at its place. */
    public void a(View child, aa info) {
        a(child, info.lc, info.lb, info.li, info.lj, info.spanX, info.spanY);
    }

    /** Adds an item view in a container (desktop screen or hotseat rank) at a cell. */
    public void a(View child, long container, long screenId, int x, int y, int spanX, int spanY) {
        CellLayout layout;
        if (container == aa.CONTAINER_HOTSEAT) {
            layout = gY.getHotSeat().getLayout();
            x = (int) screenId;
            y = 0;
        } else {
            layout = q(screenId);
        }
        if (layout == null) {
            Log.e(TAG, "Skipping child, screenId " + screenId + " not found");
            return;
        }
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(x, y, spanX, spanY);
        long id = child.getTag() instanceof aa ? ((aa) child.getTag()).id : -1;
        if (!layout.addViewToCellLayout(child, -1, (int) id, lp, true)) {
            Log.e(TAG, "Failed to add to item at (" + x + "," + y + ") to CellLayout");
        }
        child.setOnLongClickListener(mLongClickListener);
    }

    /** Inserts a new screen at an index. */
    public CellLayout e(long screenId, int index) {
        if (BN.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        CellLayout layout = (CellLayout) LayoutInflater.from(getContext()).inflate(R.layout.workspace_screen, this, false);
        layout.setOnLongClickListener(mLongClickListener);
        layout.setOnClickListener(gY);
        layout.setSoundEffectsEnabled(false);
        layout.setBackgroundAlpha(Cp == State.NORMAL ? 0f : 1f);
        BN.put(screenId, layout);
        BO.add(index < 0 ? BO.size() : index, screenId);
        addView(layout, index < 0 ? getChildCount() : index);
        return layout;
    }

    /** Removes a screen and the items on it. */
    public void e(CellLayout layout) {
        long id = c(layout);
        if (id == -1) {
            return;
        }
        ViewGroup items = layout.getShortcutsAndWidgets();
        for (int i = items.getChildCount() - 1; i >= 0; i--) {
            Object tag = items.getChildAt(i).getTag();
            if (tag instanceof aa) {
                gY.fa().n((aa) tag);
            }
        }
        BN.remove(id);
        BO.remove(Long.valueOf(id));
        removeView(layout);
        LauncherModel.a(getContext(), BO);
    }

    /** Removes every screen (before a bind). */
    public void removeAllWorkspaceScreens() {
        removeAllViews();
        BN.clear();
        BO.clear();
    }

    /** Inserts the overview page that adds new screens. */
    public CellLayout f(long screenId, int index) {
        return e(screenId, index);
    }

    /** Adds the extra empty page at the end (overview). */
    public void is() {
        if (!BN.containsKey(EXTRA_EMPTY_SCREEN_ID)) {
            f(EXTRA_EMPTY_SCREEN_ID, getChildCount());
        }
    }

    /** Removes the extra empty page. */
    public void iv() {
        if (BN.containsKey(EXTRA_EMPTY_SCREEN_ID)) {
            a(0, 0, null, true);
        }
    }

    /** Turns the extra empty page into a real screen; its new id. */
    public long iy() {
        long screenId = al.e.a(getContext().getContentResolver(), "generate_new_screen_id").getLong("value");
        // In this stub a new page is inserted before the last one and the extra empty page stays;
        // Launcher3 gives the extra page's own layout the new id.
        e(screenId, Math.max(0, getChildCount() - 1));
        LauncherModel.a(getContext(), BO);
        return screenId;
    }

    /** Fades out and removes the extra empty page, then runs onEnd. */
    protected void a(int delay, int duration, Runnable onEnd, boolean stripEmptyScreens) {
        // In this stub the page goes at once: delay, duration and stripEmptyScreens are ignored.
        // Launcher3 fades it out first and, when asked, also removes other empty screens.
        CellLayout layout = BN.get(EXTRA_EMPTY_SCREEN_ID);
        if (layout != null) {
            BN.remove(EXTRA_EMPTY_SCREEN_ID);
            BO.remove(Long.valueOf(EXTRA_EMPTY_SCREEN_ID));
            removeView(layout);
        }
        if (onEnd != null) {
            onEnd.run();
        }
    }

    /** True in overview. */
    public boolean iW() {
        return Cp == State.OVERVIEW;
    }

    /** True while switching state. */
    public boolean iA() {
        return switchingState;
    }

    public boolean isSwitchingState() {
        return iA();
    }

    /** True while a touch scrolls the pages. */
    public boolean il() {
        return xE != TOUCH_STATE_REST;
    }

    /** True when the pages are not in the normal state. */
    public boolean iR() {
        return Cp != State.NORMAL;
    }

    /** True when pages may be dragged (overview). */
    public boolean iS() {
        return iW();
    }

    /** True while a state transition runs. */
    public boolean jl() {
        return switchingState;
    }

    /** True if a page takes part in the overview page drag. */
    protected boolean w(View page) {
        return true;
    }

    public State getState() {
        return Cp;
    }

    /** Sets the state and shows it. */
    public void setState(State state) {
        Cp = state;
        iX();
    }

    /** Shows the current state: pages shrink with a background in overview and while a drag waits for a drop. */
    public void iX() {
        // Applied at once with fixed scales of 0.7 and 0.9; Launcher3 animates a workspace state
        // change.
        float scale = Cp == State.OVERVIEW ? 0.7f : Cp == State.SPRING_LOADED ? 0.9f : 1f;
        setScaleX(scale);
        setScaleY(scale);
        for (CellLayout layout : BN) {
            layout.setBackgroundAlpha(Cp == State.NORMAL ? 0f : 1f);
        }
    }

    /** Leaves widget resize mode (no widget is resized here). */
    public void iV() {
    }

    /** Shows the page outlines briefly. */
    public void iL() {
        for (final CellLayout layout : BN) {
            layout.setBackgroundAlpha(1f);
            layout.postDelayed(() -> layout.setBackgroundAlpha(iW() ? 1f : 0f), 300);
        }
    }

    /** Starts reordering pages from a page. */
    public void x(View page) {
        reorderingView = page;
    }

    /** Starts dragging the long-pressed item. */
    public void a(CellLayout.a cellInfo, com.android.launcher3.dragndrop.d options) {
        dragInfo = cellInfo;
        cellInfo.la.setVisibility(INVISIBLE);
        a(cellInfo.la, null, options);
    }

    /** Starts dragging a view (from the desktop or a drag source). */
    public void a(View child, l source, com.android.launcher3.dragndrop.d options) {
        if (source != null) {
            gY.enterSpringLoadedDragMode();
        }
        gY.fd().startDrag(child, (aa) child.getTag(), source, this, options);
    }

    public void a(as.a listener) {
        pageDragListeners.add(listener);
    }

    /**
     * While a page is dragged in overview (after x), the finger moves it up and down; the page
     * listeners hear when it enters, moves over or leaves a delete area, and may delete it when it
     * is let go there.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final View page = reorderingView;
        if (page == null) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            if (Float.isNaN(pageDragStartY)) {
                pageDragStartY = ev.getY();
                for (as.a listener : pageDragListeners) {
                    listener.d(page, indexOfChild(page));
                }
            }
            page.setTranslationY((ev.getY() - pageDragStartY) / getScaleY());
            boolean over = false;
            for (as.b area : deleteAreas) {
                over |= area.cL() && area.t(page);
            }
            for (as.a listener : pageDragListeners) {
                if (over && !overDeleteArea) {
                    listener.p(page);
                } else if (!over && overDeleteArea) {
                    listener.r(page);
                } else if (over) {
                    listener.q(page);
                }
            }
            overDeleteArea = over;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            boolean started = !Float.isNaN(pageDragStartY);
            boolean dropped = started && overDeleteArea && action == MotionEvent.ACTION_UP;
            reorderingView = null;
            pageDragStartY = Float.NaN;
            overDeleteArea = false;
            page.animate().translationY(0).setDuration(150);
            for (as.a listener : pageDragListeners) {
                if (dropped) {
                    listener.o(page);
                }
                if (started) {
                    listener.cM();
                }
            }
        }
        return true;
    }

    private float pageDragStartY = Float.NaN;
    private boolean overDeleteArea;

    public void a(as.b deleteArea) {
        deleteAreas.add(deleteArea);
    }

    public void setIsDragToRemove(boolean dragToRemove) {
        this.dragToRemove = dragToRemove;
    }

    protected CellLayout getServantPage() {
        return null;
    }

    protected CellLayout getServicePage() {
        return null;
    }

    /** The launcher resumed. */
    protected void onResume() {
    }

    /** A drag started: one from all-apps goes on over the workspace. */
    @Override
    public void a(m.a dragObject, com.android.launcher3.dragndrop.d options) {
        gY.enterSpringLoadedDragMode();
    }

    @Override
    public void cM() {
        if (dragInfo != null && dragInfo.la.getParent() != null) {
            dragInfo.la.setVisibility(VISIBLE);
        }
        dragInfo = null;
        // The drag ended (dropped or cancelled): leave spring-loaded mode after a short delay.
        gY.a(true, 500, null);
    }

    @Override
    public boolean cL() {
        return !iA();
    }

    @Override
    public void a(m.a d) {
    }

    @Override
    public void b(m.a d) {
    }

    @Override
    public void c(m.a d) {
    }

    @Override
    public boolean d(m.a d) {
        return Cp != State.OVERVIEW;
    }

    /** A drop: the item moves to the nearest free cell of the current page. */
    @Override
    public void e(m.a d) {
        View page = getChildAt(getNextPage());
        if (!(page instanceof CellLayout) || d.dragInfo == null) {
            d.nN = true;
            return;
        }
        CellLayout layout = (CellLayout) page;
        View view = dragInfo != null ? dragInfo.la : null;
        int cellW = Math.max(1, layout.getCellWidth());
        int cellH = Math.max(1, layout.getCellHeight());
        // The drop point is in DragLayer coordinates; the cells start at the page's padding.
        int left = getLeft() + layout.getLeft() - getScrollX() + layout.getPaddingLeft();
        int top = getTop() + layout.getTop() + layout.getPaddingTop();
        int x = Math.max(0, Math.min(layout.getCountX() - 1, (d.x - left) / cellW));
        int y = Math.max(0, Math.min(layout.getCountY() - 1, (d.y - top) / cellH));
        if (view != null) {
            E(view);
        }
        int[] cell = {x, y};
        if (layout.k(x, y) && !layout.a(cell, 1, 1)) {
            d.nN = true;
            if (view != null) {
                a(view, d.dragInfo);
            }
            return;
        }
        aa item = d.dragInfo instanceof e ? ((e) d.dragInfo).ck() : d.dragInfo;
        gY.fa().b(item, aa.CONTAINER_DESKTOP, c(layout), cell[0], cell[1]);
        if (view == null && item instanceof bb) {
            view = gY.c((bb) item);
        }
        if (view != null) {
            a(view, item);
        }
    }

    @Override
    public void c(Rect outRect) {
        getHitRect(outRect);
    }

    @Override
    public void cN() {
    }
}
