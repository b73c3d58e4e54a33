/*
 * A launcher workspace that keeps its pages in the map returned by getWorkspaceScreens and the id
 * order list BO, updating map, list and child views together on every add and remove. Pages come
 * from several layouts: full-screen widget pages, a plain screen added at the front, and edit
 * screens whose empty area requests a new screen. Scrolls, drag start and end, and every touch go
 * to the WidgetRegistry singleton, while a two-finger pinch is tracked here to call the launcher's
 * H or I. As each child is drawn, a TransformConstants helper either transforms it by its distance
 * from the viewport centre or resets it; the same helper supplies overshoot tension and snap
 * duration. Each constructor creates that helper and applies its parameters before creating the
 * WorkspacePresenter.
 */
package com.obvinor.mimikkoui.launcher3.customization.workspace;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.PagedView;
import com.android.launcher3.R;
import com.android.launcher3.Workspace;
import com.android.launcher3.al;
import com.android.launcher3.m;
import com.android.launcher3.util.n;

import app.defaulthome.LogUtil;
import app.defaulthome.WidgetRegistry;
import app.defaulthome.FullScreenWidget;
import app.defaulthome.TransformConstants;

public class ObvinorWorkspace extends Workspace implements WorkspaceView {

    private WorkspacePresenter workspacePresenter;
    private TransformConstants effectHelper;

    private static final String TAG = "ObvinorWorkspace";

    public ObvinorWorkspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEffect(context, attrs);
        workspacePresenter = new WorkspacePresenter(context, this);
    }

    public ObvinorWorkspace(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEffect(context, attrs);
        workspacePresenter = new WorkspacePresenter(context, this);
    }

    protected void initEffect(Context context, AttributeSet attrs) {
        effectHelper = new TransformConstants(context);
        updateEffectParams();
    }

    @Override
    public CellLayout createScreen(long id, boolean fixedPage, int index) {
        // Hands the presenter this view's own map and order list, so it changes the same
        // collections the rest of this class reads.
        return workspacePresenter.createScreen(BN, BO, this, fixedPage, id, index);
    }

    @Override
    public void removeCellLayout(FullScreenWidget fullScreenWidget) {

        CellLayout cellLayout = fullScreenWidget.getLayout();
        if (null == cellLayout) {
            Log.e(TAG, "in removeCellLayout cellLayout is null");
            return;
        }
        // The value c returns is the key for both collections; -1 stops before anything changes,
        // so map, order and children stay in step.
        long screenId = c(cellLayout);
        if (screenId == -1L) {
            Log.e(TAG, "in removeCellLayout can not get screenId");
            return;
        }
        getWorkspaceScreens().remove(screenId);
        // Removes by value, the boxed id, not by list position.
        getScreenOrder().remove(Long.valueOf(screenId));
        removeView(cellLayout);
    }

    @Override
    public void addInScreen(int index, View view, boolean isServicePage) {
        // Every page added here gets yp set to true and yq set to the third argument.
        PagedView.LayoutParams layoutParams = hk();
        layoutParams.yp = true;
        layoutParams.yq = isServicePage;
        super.addView(view, index, layoutParams);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Reports getScrollX and getScrollY after super has run, which may differ from the
        // requested x and y.
        WidgetRegistry.getInstance().notifyScrolled(getScrollX(), getScrollY());
    }

    @Override
    public void fR() {
        super.fR();
        WidgetRegistry.getInstance().notifyDragStart();
    }

    @Override
    public void fS() {
        super.fS();
        WidgetRegistry.getInstance().notifyDragEnd();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The registry sees each event with the current scroll before children or this view's
        // handlers, and dispatch then continues whatever it did.
        WidgetRegistry.getInstance().dispatchTouch(ev, getScrollX());
        return super.dispatchTouchEvent(ev);
    }


    public void setStateWithoutAnimation(Workspace.State state) {
        boolean shouldUpdateWidget;
        // The new state is stored before iX() runs; fG fires only when shouldUpdateWidget goes
        // from false to true, never on true to true or true to false.
        Workspace.State oldState = Cp;
        Cp = state;
        shouldUpdateWidget = oldState.shouldUpdateWidget != state.shouldUpdateWidget && state.shouldUpdateWidget;
        iX();
        if (shouldUpdateWidget) {
            gY.fG();
        }
    }


    @Override
    protected void aa(int nextPage) {
        super.aa(nextPage);
        // fP is called only when the requested page differs from the current one, so snapping back
        // to the same page stays silent.
        if (getCurrentPage() != nextPage) {
            gY.fP();
        }
    }

    @Override
    protected void aj(int preNextPage) {
        super.aj(preNextPage);
        LogUtil.d("Workspace", "preFlingSnapPage notifyPageSwitched preNextPage=" + preNextPage + ", getNextPage=" + getNextPage());
        // Compares the page chosen before the fling with the one super settled on; fO fires only
        // when they differ.
        if (preNextPage != getNextPage()) {
            gY.fO();
        }
    }

    @Override
    public Launcher getLauncher() {
        return gY;
    }

    @Override
    public WorkspacePresenter getWorkspacePresenter() {
        return workspacePresenter;
    }

    @Override
    public boolean isRtl() {
        return mIsRtl;
    }

    @Override
    public CellLayout getCellLayoutAt(int index) {
        return ((CellLayout) getChildAt(index));
    }

    @Override
    public n<CellLayout> getWorkspaceScreens() {
        return BN;
    }

    @Override
    protected void a(int startDelay, int duration, final Runnable onEndAction, final boolean oldAlpha) {
        PropertyValuesHolder a0 = PropertyValuesHolder.ofFloat("alpha", 0f);
        PropertyValuesHolder a1 = PropertyValuesHolder.ofFloat("backgroundAlpha", 0f);
        final CellLayout servantLayout = BN.get(-200L);
        this.BP = new Runnable() {
            @Override
            public void run() {
                removeServantScreen(servantLayout, oldAlpha);
            }
        };
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(servantLayout, a0, a1);
        oa.setDuration(duration);
        oa.setStartDelay(startDelay);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (ObvinorWorkspace.this.BP != null) {
                    ObvinorWorkspace.this.BP.run();
                }
                if (onEndAction != null) {
                    onEndAction.run();
                }
            }
        });
        oa.start();
    }

    private void removeServantScreen(CellLayout servantLayout, boolean oldAlpha) {
        // The containsKey check turns a repeated call into a no-op; the (Long) cast removes by
        // value, not by index.
        if (BN.containsKey(-200l)) {
            BN.remove(-200l);
            BO.remove((Long) (-200l));
            removeView(servantLayout);
        }
    }


    /**
     * When true, onInterceptTouchEvent returns false at once, skipping pinch tracking and super's
     * interception, so children get the whole gesture.
     */
    private boolean needFreeTouch = false;

    @Override
    public void setNeedFreeTouch(boolean freeTouch) {
        needFreeTouch = freeTouch;
    }

    @Override
    public void removeScrollListener(WorkspaceScrollListener listener) {
        // The workspace's scroll, touch and page-move events reach the listeners through the
        // registry.
        WidgetRegistry.getInstance().removeListener(listener, 0);
    }

    public float getCurrentX() {
        return this.Cw.oR();
    }

    public long getCurrentPageScreenId() {
        return c(getCellLayoutAt(getCurrentPage()));
    }


    /**
     * Finger spread when the second pointer went down; 0 means no pinch is tracked. Shared by
     * onInterceptTouchEvent and onTouchEvent and reset to 0 on up or cancel.
     */
    private float pinchStartDistance = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (needFreeTouch) {
            return false;
        }
        final long nextPageScreenId = an(getNextPage());
        // Pinch tracking runs only when xE is 0 and the next page's an value is non-negative and
        // not 1000, the servantScreenId value.
        if (xE == 0 && nextPageScreenId >= 0 && nextPageScreenId != 1000) {
            final int action = e.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (e.getPointerCount() == 2) {
                        pinchStartDistance = getPinchDistance(e);
                        xx = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Intercepts once the spread has changed by more than mTouchSlop in either
                    // direction, so the rest of the pinch goes to onTouchEvent.
                    if (pinchStartDistance > 0 && e.getPointerCount() == 2 && Math.abs(getPinchDistance(e) - pinchStartDistance) > mTouchSlop) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    pinchStartDistance = 0;
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        final int action = e.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (e.getPointerCount() == 2) {
                    pinchStartDistance = getPinchDistance(e);
                    xx = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinchStartDistance > 0 && e.getPointerCount() == 2) {
                    // A spread of 200 pixels growing to 520 gives 2.6, above 2.5, calling H(true)
                    // while iW() holds; shrinking to 130 gives 0.65, below 0.7, calling I(true) in
                    // NORMAL state unless jl() is true. The call repeats on each move while the
                    // ratio stays past its threshold.
                    float pinchRate = getPinchDistance(e) / pinchStartDistance;
                    if (iW() && pinchRate > 2.5f) {
                        gY.H(true);
                    } else if (isNormalState() && pinchRate < 0.7f && !jl()) {
                        gY.I(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pinchStartDistance = 0;
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    private float getPinchDistance(@NonNull MotionEvent e) {
        // Reads pointer indices 0 and 1, so callers check for exactly two pointers first.
        final float x = e.getX(1) - e.getX(0);
        final float y = e.getY(1) - e.getY(0);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public OnLongClickListener getOnLongClickListener() {
        return mLongClickListener;
    }

    @Override
    public void a(final m.a itemInfo, final com.android.launcher3.dragndrop.d object) {
        super.a(itemInfo, object);
    }

    @Override
    public void cM() {
        super.cM();
    }

    protected boolean isNormalState() {
        return Cp == State.NORMAL;
    }

    /**
     * isEffectAllowed and getServicePage use these constants; hasServantScreen, getServantPage and
     * the pinch check write 1000 as a literal.
     */
    public static final long servantScreenId = 1000L;
    public static final long servicePageId = -1001L;

    @Override
    protected boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
        // Runs before super draws the child, so the transform or reset applies to this frame.
        applyEffect(child);
        return super.drawChild(canvas, child, drawingTime);
    }

    private boolean isEffectAllowed() {
        // Scans child indices ye[0] through ye[1] inclusive; the first service or servant page met
        // decides, and with neither in range the effect is allowed.
        for (int i = ye[0]; i <= ye[1]; i++) {
            View child = X(i);
            if (child instanceof CellLayout) {
                long pageScreenId = c((CellLayout) child);
                if (pageScreenId == servicePageId) {
                    // 当前是Service页面，效果不允许
                    return false;
                }

                if (pageScreenId == servantScreenId) {
                    // 当前是Servant页面，看配置
                    return effectHelper.isServantPageEffectEnabled();
                }
            }
        }
        return true;
    }

    private void applyEffect(final View child) {
        // When V(false) is true the child is left untouched, neither transformed nor reset.
        if (V(false)) {
            return;
        }
        if (iA() || !isNormalState() || !isEffectAllowed()) {
            if (effectHelper != null) {
                effectHelper.resetTransform(child, this);
            }
        } else {
            applyPageEffect(child);
        }
    }

    protected void applyPageEffect(final View child) {
        final float scrollX = getScrollX();
        final float pageWidth = child.getMeasuredWidth();
        final float halfScreenSize = getMeasuredWidth() / 2;
        // The distance from the viewport centre to the page centre, in page widths: view and page
        // 1080 wide, scrollX 1620, child left 1080 give (1620 + 540 - 1620) / 1080 = 0.5; a
        // centred page gives 0. The half width uses integer division, so 1081 gives 540.
        float offset = (scrollX + halfScreenSize - (child.getLeft() + pageWidth / 2.0f)) / pageWidth;
        effectHelper.applyTransform(offset, child);
    }

    protected void updateEffectParams() {
        // Called from initEffect and from onResume when the helper reports a change.
        setOvershootTension(effectHelper.getOvershootTension());
        setScreenSnapDuration(effectHelper.getScreenSnapDuration());
    }

    @Override
    protected boolean hD() {
        // True whenever the configured tension is non-zero, whatever the page or state; hE is what
        // sets it to 0 outside NORMAL or on forbidden pages.
        return effectHelper.getOvershootTension() != 0;
    }

    @Override
    protected void hE() {
        if (isEffectAllowed() && isNormalState()) {
            setOvershootTension(effectHelper.getOvershootTension());
        } else {
            setOvershootTension(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (effectHelper.isChanged()) {
            updateEffectParams();
        }
    }

    private float lastServiceProgress;

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Runs after every scroll change, including those from scrollTo.
        updateServicePageAlpha();
    }

    private void updateServicePageAlpha() {
        final CellLayout page = getServicePage();
        float offset = 0;
        float progress = 0;
        if (page != null) {
            final int index = BO.indexOf(servicePageId);
            // With ac(index) = 0, ac(index + 1) = 1080, ad(index) = 0 and scrollX 270: pageOffset
            // 270, progress 1080 - 270 = 810, rate 0.75; xM shifts by 810 (max with 0, or min with
            // 0 in RTL) and progress becomes 0.75. Without a service page both stay 0.
            final int pageOffset = getScrollX() - ac(index) - ad(index);
            final float startX = ac(index);
            final float endX = ac(index + 1);
            progress = endX - startX - pageOffset;
            final float rate = progress / (endX - startX);
            if (mIsRtl) {
                offset = Math.min(0, progress);
            } else {
                offset = Math.max(0, progress);
            }
            progress = Math.max(0, rate);
        }
        // Skips all work when progress repeats. page is null only when progress is 0, so the
        // visibility branch below never reads a null page.
        if (Float.compare(progress, lastServiceProgress) == 0) {
            return;
        }
        // 如果进度大于0，说明已经过了Service页面
        if (progress > 0) {
            // 显示Service页
            if (page.getVisibility() != VISIBLE) {
                // The service page is made visible only while iR() is false.
                if (!iR()) {
                    page.setVisibility(VISIBLE);
                }
            }
        }
        lastServiceProgress = progress;
        // xM is moved even without a service page, then back to offset 0.
        if (xM != null) {
            xM.setTranslationX(offset);
        }
    }

    /**
     * 增加一页到前面
     */
    public CellLayout addScreenFirst(final long screenId) {
        // Throws only when the id is in the map and q also returns a layout for it.
        if (BN.containsKey(screenId) && q(screenId) != null) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }

        // Inflated from workspace_screen and put at position 0 in both the order list and the
        // children, shifting every other page's index by one.
        CellLayout newScreen = (CellLayout) LayoutInflater.from(gY).inflate(
                R.layout.workspace_screen, this, false /* attachToRoot */);
        newScreen.cR();
        newScreen.cU();
        newScreen.cV();

        BN.put(screenId, newScreen);
        BO.add(0, screenId);
        addInScreen(0, newScreen, false);
        return newScreen;
    }

    public CellLayout addScreen(boolean servicePage, final long screenId) {
        // Inserts before the page keyed -201 when present, else appends: order [a, b, -201] gives
        // index 2 ahead of -201; [a, b] gives 2 at the end.
        int index = BO.indexOf(-201L);
        if (index < 0) {
            index = BO.size();
        }
        return addScreen(servicePage, screenId, index);
    }

    public CellLayout addScreen(final boolean servicePage,
                                final long screenId, final int index) {
        if (BN.containsKey(screenId) && q(screenId) != null) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }

        CellLayout newScreen = (CellLayout) LayoutInflater.from(gY).inflate(
                R.layout.fullscreen_widget, this, false /* attachToRoot */);
        // Unlike createScreen, click and long-click both go to the launcher, and LauncherModel.a
        // is not called.
        newScreen.setOnLongClickListener(gY);
        newScreen.setOnClickListener(gY);
        newScreen.setSoundEffectsEnabled(false);

        BN.put(screenId, newScreen);
        BO.add(index, screenId);
        addInScreen(index, newScreen, servicePage);
        return newScreen;
    }

    @Override
    public void is() {
        // Inserts only when absent, so repeated calls leave a single -200 screen.
        if (!BN.containsKey(-200L)) {
            f(-200L, getChildCount()); // Last index
        }
    }

    @Override
    public CellLayout f(final long screenId, int index) {
        LogUtil.d(TAG, " insertNewWorkspaceScreenOnEdit screenId = " + screenId + " , index = " + index);
        // Unlike addScreen, any existing key throws here, whether or not q finds a layout.
        if (BN.containsKey(screenId)) {
            throw new RuntimeException("Screen id " + screenId + " already exists!");
        }
        // The cast requires workspace_screen_edit's root to be an ObvinorCellLayout; a click on
        // its empty area ends in iy().
        final ObvinorCellLayout newScreen = (ObvinorCellLayout) LayoutInflater.from(getContext()).inflate(
                R.layout.workspace_screen_edit, this, false);
        newScreen.setWorkSpaceEditClickListener(new ObvinorCellLayout.OnNewEmptyScreenClickListener() {
            @Override
            public void onClickNewEmptyScreen() {
                onNewScreenRequested();
            }
        });
        newScreen.setSoundEffectsEnabled(false);
        newScreen.cR();
        newScreen.cU();
        int paddingHori = gY.cv().mH;
        newScreen.setPadding(paddingHori, 0, paddingHori, gY.cv().mI);

        BN.put(screenId, newScreen);
        BO.add(index, screenId);
        // Plain addView, so the yp and yq flags that addInScreen sets are not set here.
        addView(newScreen, index);
        return newScreen;
    }

    private void onNewScreenRequested() {
        iy();
    }

    @Override
    public void iv() {
        if (gY.fh()) {
            return;
        }
        // With duration 150: when the -200 screen is the next page, t gets that page minus one and
        // 400 ms, and the fade starts after 400 ms (150 * 2 + 100); otherwise t gets the next page
        // and 0 and the fade starts at once. Either way it lasts 150 ms and removes the screen.
        if (BN.containsKey(-200L)) {
            int index = BO.indexOf(-200L);
            int duration = 150;
            if (getNextPage() == index) {
                t(getNextPage() - 1, duration * 2 + 100);
                int addOnDelay = 100;
                a(duration * 2 + addOnDelay, duration, null, true);
            } else {
                t(getNextPage(), 0);
                a(0, duration, null, true);
            }
        } else {
            return;
        }
    }

    @Override
    public long iy() {
        if (gY.fh()) {
            return -1;
        }
        // The id is the long "value" in the Bundle returned for "generate_new_screen_id"; -1 is
        // returned instead when fh() is true.
        final long screenId = al.e.a(getContext().getContentResolver(),
                "generate_new_screen_id").getLong("value");
        // 插在最后的编辑页前面
        final int index = getChildCount() - 1;
        // With four children the new screen goes at index 3, ahead of the last child;
        // LauncherModel.a then receives the launcher and BO.
        e(screenId, index);
        LauncherModel.a(gY, BO);
        return screenId;
    }

    protected boolean hasServantScreen() {
        return BN.containsKey(1000L);
    }

    @Override
    protected CellLayout getServantPage() {
        return BN.get(1000L);
    }

    @Override
    protected CellLayout getServicePage() {
        return BN.get(servicePageId);
    }

    @Override
    protected boolean w(@NonNull View v) {
        // True for every view except the -200 screen; when q(-200L) is null, every non-null view
        // passes.
        return v != q(-200L);
    }

    @Override
    protected boolean ae(int index) {
        // While iR() is false every index passes; otherwise only the service page is refused.
        if (!iR()) {
            return true;
        }
        return X(index) != getServicePage();
    }

    private boolean overviewAllDrag = false;

    public void setOverviewModeAllDrag(boolean enable) {
        overviewAllDrag = enable;
    }

    public boolean isOverviewAllDragEnabled() {
        // Needs both iW() and the flag, so the flag alone has no effect outside that state.
        return iW() && overviewAllDrag;
    }

    @Override
    public boolean iS() {
        // Drag is allowed when either the base check or isOverviewAllDragEnabled says so.
        return super.iS() || isOverviewAllDragEnabled();
    }
}
