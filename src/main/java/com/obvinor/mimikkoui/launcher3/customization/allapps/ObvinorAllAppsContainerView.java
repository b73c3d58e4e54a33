/*
 * Hosts the all-apps screen: a recycler view fed by a sectioned app model and adapter, a search
 * bar bound to the same model, a slide bar, and a background view that fades in either a blurred
 * snapshot or a plain colour. The three-argument constructor builds the model, layout manager and
 * adapter, onFinishInflate wires the inflated child views to them, and attach/detach register this
 * view with AppListSettings and the presenter so setting changes arrive through the setter
 * overrides. onMeasure pushes the current column count into the model, adapter and recycler view,
 * so setColumnsPerRow only needs to request a layout. A capture through
 * getCurrentLauncherBackgroundWithoutSelf or setBlurBitmap must come before
 * createBlurAnimator(true), whose start listener consumes blurBitmap; the closing animator hides
 * the view and recycles the scratch bitmaps.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher3.BaseContainerView;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.DeleteDropTarget;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.aa;
import com.android.launcher3.az;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.k;
import com.android.launcher3.l;
import com.android.launcher3.m;
import com.android.launcher3.util.u;
import com.android.launcher3.w;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;
import com.obvinor.mimikkoui.launcher3.customization.workspace.ObvinorWorkspace;

import app.defaulthome.AppListContainer;
import app.defaulthome.AppListPresenter;
import app.defaulthome.DragController;
import app.defaulthome.Logger;
import app.defaulthome.ScreenUtils;
import app.defaulthome.SearchBarContract;
import app.defaulthome.WallpaperBlur;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

public class ObvinorAllAppsContainerView extends BaseContainerView implements View.OnLongClickListener,
        l, w, AppListContainer {

    private static final String TAG = "ObvinorAllAppsContainer";

    private ObvinorAllAppRecyclerView recyclerView;
    private LinearLayoutManager appsLayoutManager;
    private SectionedAppsList appsModel;
    private SectionedAppAdapter adapter;
    private AppListPresenter presenter;

    private Launcher launcher;
    private ObvinorSearchBar searchBar;
    private SlideBar slideBar;
    private LinearLayout appListContainer;
    private ImageView blurBackgroundView;

    /**
     * Canvas and paint are built once and reused for every blur capture passed to WallpaperBlur,
     * so capturing does not allocate them per call.
     */
    private Canvas blurCanvas;
    /**
     * Scratch bitmaps at the downsampled screen size; each capture recycles the previous pair
     * before creating new ones, so only the latest pair is alive.
     */
    private Bitmap launcherBackgroundBitmap;
    private Bitmap blurSourceBitmap;
    /**
     * Snapshot handed to the open animator; it is cleared when the open animation ends or a
     * background colour is set, so a stale snapshot is not reused by a later open.
     */
    private Bitmap blurBitmap;
    private Paint paint;
    private int screenWidth;
    private int screenHeight;

    /**
     * iconsCountPerPage always equals columnsPerRow, since setColumnsPerRow is their only writer;
     * the default of 4 holds until onFinishInflate loads the stored value.
     */
    private int columnsPerRow = DEFAULT_COLUMNS;
    private int iconsCountPerPage = DEFAULT_COLUMNS;

    private static final int DEFAULT_COLUMNS = 4;

    public ObvinorAllAppsContainerView(Context context) {
        this(context, null);
    }

    public ObvinorAllAppsContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ObvinorAllAppsContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs the setup below; the two shorter constructors funnel here with null attributes and
        // style 0.
        a(context, attrs, defStyleAttr);
    }

    /**
     * Builds the non-view state: model and adapter are linked both ways through the constructor
     * and setAdapter, and the screen size is cached here for sizing blur captures.
     */
    @Override
    protected void a(Context context, AttributeSet attrs, int defStyleAttr) {
        launcher = Launcher.P(context);
        appsModel = new SectionedAppsList(context);
        appsLayoutManager = new LinearLayoutManager(context);
        adapter = new SectionedAppAdapter(launcher, appsModel, launcher, this);
        appsModel.setAdapter(adapter);

        blurCanvas = new Canvas();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.obvinor_all_apps_recyclerview);
        recyclerView.setApps(appsModel);
        recyclerView.setLayoutManager(appsLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.onSectionsChanged(adapter);

        slideBar = findViewById(R.id.slide_bar);
        recyclerView.setSlideBar(slideBar);

        searchBar = findViewById(R.id.obvinor_search_bar);
        searchBar.bindAppList(appsModel, recyclerView);
        blurBackgroundView = findViewById(R.id.obvinor_all_apps_blur_bg);
        // This stays hidden until the open animator's start listener gives it a bitmap (or the
        // background colour) and makes it visible.
        blurBackgroundView.setVisibility(View.INVISIBLE);
        appListContainer = findViewById(R.id.app_list_container_bg);
        // The cast requires the Launcher behind this context to also implement CustomLauncherInterface;
        // otherwise inflation fails with ClassCastException.
        presenter = new AppListPresenter(this, (CustomLauncherInterface) Launcher.P(getContext()));

        // Loads the stored column count; the model and adapter receive it in the onMeasure that
        // requestLayout triggers.
        setColumnsPerRow(AppListSettings.getInstance().getAppIconsPerRow());
        applyColorSettings();
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.d(TAG, "onAttachedToWindow...hashCode=" + hashCode());
        super.onAttachedToWindow();
        presenter.onAttachedToWindow();
        // Registers this view as the receiver of setting changes while attached;
        // onDetachedFromWindow clears it again.
        AppListSettings.getInstance().setController(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.d(TAG, "onDetachedFromWindow..." + hashCode());
        super.onDetachedFromWindow();
        presenter.onDetachedFromWindow();
        AppListSettings.getInstance().clearController();
    }

    @Override
    protected void a(int left, int top, int right, int bottom) {

    }

    @Override
    protected void a(boolean changed, int left, int top, int right, int bottom) {
        View target = this.getTouchDelegateTargetView();
        if (target != null) {
            this.iJ.setBounds(target.getLeft() - this.iG.left, target.getTop() - this.iG.top, target.getRight() + this.iG.right, target.getBottom() + this.iG.bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final k grid = launcher.cv();
        grid.dC();
        appsModel.updateGrid(columnsPerRow, iconsCountPerPage);
        adapter.setColumnCount(columnsPerRow);
        recyclerView.setNumAppsPerRow(launcher.cv(), columnsPerRow);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public float getIntrinsicIconScaleFactor() {
        k grid = launcher.cv();
        // The float cast avoids integer division, e.g. fields of 3 and 4 give 0.75 rather than 0.
        return (float) grid.nx / grid.mT;
    }

    @Override
    public View getTouchDelegateTargetView() {
        return recyclerView;
    }

    @Override
    public void setInsets(Rect insets) {
        k grid = launcher.cv();

        // Apply the insets to the RecyclerView
        recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(),
                recyclerView.getPaddingRight(), insets.bottom);
        if (grid.dJ()) {
            // The cast requires the parent to supply margin layout params.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.leftMargin = insets.left;
            lp.topMargin = insets.top;
            lp.rightMargin = insets.right;
            setLayoutParams(lp);
        } else {
            searchBar.setPadding(searchBar.getPaddingLeft(), insets.top,
                    searchBar.getPaddingRight(), searchBar.getPaddingBottom());
        }
    }

    @Override
    public boolean onLongClick(final View v) {
        if (!searchBar.isSearchMode()) {
            return false;
        }
        if (launcher.fn() && !launcher.eU().iA()) {
            boolean result = launcher.eF();
            if (!result) {
                return false;
            }

            // During a drag & drop operation, we don't want to allow starting a new one with a
            // long press on the icon
            com.android.launcher3.dragndrop.b dragController = launcher.fd();
            if (dragController.isDragging()) {
                return false;
            }

            // The first callback hides the pressed icon; cM makes it visible again and removes
            // this listener from dragController, so the listener does not outlive one drag.
            com.android.launcher3.dragndrop.b.a dragListener = new com.android.launcher3.dragndrop.b.a() {
                @Override
                public void a(m.a dragInfo,
                              com.android.launcher3.dragndrop.d dragOptions) {
                    v.setVisibility(INVISIBLE);
                }

                @Override
                public void cM() {
                    v.setVisibility(VISIBLE);
                    dragController.b(this);
                }
            };
            // Registered before the drag call below so the listener is in place when the drag
            // begins.
            dragController.a(dragListener);

            // Start drag mode for an icon
            launcher.eU().a(
                    v, this, new com.android.launcher3.dragndrop.d());

            return false;
        }
        return false;
    }

    @Override
    public void a(View v, m.a dragInfo, boolean success, boolean shouldIgnoreDrag) {
        if (!success && shouldIgnoreDrag &&
                (v == launcher.eU() || v instanceof DeleteDropTarget || v instanceof Folder)) {
            // nothing to do for these drop targets
        } else {
            launcher.a(true, 500, null);
        }
        launcher.J(false);

        // dragInfo.nN is cleared only when the drag is not ignored.
        if (!shouldIgnoreDrag) {
            dragInfo.nN = false;
        }
    }

    @Override
    public void setAppListMode(int mode) {
        adapter.setMode(mode);
    }

    public void setApps(List<com.android.launcher3.e> apps) {
        appsModel.setApps(apps);
    }

    /**
     * Unlike setApps and setPredictedApps, this and addApps also notify the search bar so its
     * search is refreshed over the changed list.
     */
    public void replaceApps(List<com.android.launcher3.e> list) {
        appsModel.replaceApps(list);
        searchBar.onAppsChanged();
    }

    public void setPredictedApps(List<com.android.launcher3.util.c<com.android.launcher3.e>> list) {
        appsModel.setPredictedApps(list);
    }

    public void addApps(List<com.android.launcher3.e> list) {
        appsModel.addApps(list);
        searchBar.onAppsChanged();
    }

    /**
     * Only the currently attached rows are scanned; a child matches when its tag is the same
     * object as info, and then receives info.level.
     */
    public void updateBubbleLevel(az info) {
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            if ((child instanceof BubbleTextView) && (child.getTag() == info)) {
                ((BubbleTextView) child).D(info.level);
            }
        }
    }

    /**
     * Each recycler child is cast to ViewGroup and only its first child is checked. One key object
     * is reused for every row; an icon is rebound with a(info, true) only when comparison.v(info)
     * is true and packages contains comparison.
     */
    public void refreshMatchingIcons(Set<u> packages) {
        u comparison = new u(null, null);
        int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup row = (ViewGroup) recyclerView.getChildAt(i);
            // Verify that the child is indeed an icon
            View child = row.getChildAt(0);
            if (child instanceof BubbleTextView) {
                Object tag = child.getTag();
                if (tag instanceof aa) {
                    aa info = (aa) tag;
                    if (comparison.v(info) &&
                            packages.contains(comparison)) {
                        ((BubbleTextView) child).a(info, true);
                    }

                }
            }
        }
    }


    /**
     * Returns null when the blur radius is 0, which the open animator treats as the colour case.
     * Otherwise both scratch bitmaps are recreated at screen size times the downsample scale, e.g.
     * 1080x1920 at 0.25 gives 270x480.
     */
    private Bitmap getCurrentLauncherBackground() {
        if (AppListSettings.getInstance().getAppListBlurRadius() == 0) {
            return null;
        }
        int w = (int) (screenWidth * WallpaperBlur.getDownsampleScale());
        int h = (int) (screenHeight * WallpaperBlur.getDownsampleScale());

        recycleBitmaps();
        launcherBackgroundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blurSourceBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        // get current scroll position
        ObvinorWorkspace workspace = (ObvinorWorkspace) launcher.eU();
        float currentScrollX = workspace.getCurrentX();

        return WallpaperBlur.blurWithOverlayRadius(blurCanvas, paint, blurSourceBitmap, launcherBackgroundBitmap,
                launcher, w, h, currentScrollX, AppListSettings.getInstance().getAppListBlurRadius());
    }

    public void reset() {
        recyclerView.scrollToTop();
        searchBar.reset();
    }

    /**
     * Despite the void return, stores the capture in blurBitmap for the next open animation; a
     * null capture there means the colour background is shown.
     */
    public void getCurrentLauncherBackgroundWithoutSelf() {
        blurBitmap = getCurrentLauncherBackground();
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    public View getAppListContainer() {
        return appListContainer;
    }

    public View getBlurBackgroundView() {
        return blurBackgroundView;
    }

    /**
     * Routes the animated value to setAlpha and getAlpha of the image view.
     */
    private static Property<ImageView, Float> ALPHA_PROPERTY = new Property<ImageView, Float>(float.class, "alpha") {
        @Override
        public void set(ImageView object, Float value) {
            object.setAlpha(value);
        }

        @Override
        public Float get(ImageView object) {
            return object.getAlpha();
        }
    };

    /**
     * Opening fades alpha from 0 to 1 and closing from 1 to 0. The open listener prepares the view
     * at start, and the close listener hides and clears it only at the end, so the fade stays
     * visible while it runs.
     */
    public Animator createBlurAnimator(boolean forOpen) {
        final float sourceAlpha = forOpen ? 0 : 1;
        final float targetAlpha = !forOpen ? 0 : 1;
        Animator animator = ObjectAnimator.ofFloat(blurBackgroundView, ALPHA_PROPERTY,
                sourceAlpha, targetAlpha);
        if (forOpen) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    Bitmap drawable = blurBitmap;
                    if (drawable == null) {
                        // No blur: the background colour from the settings shows instead.
                        blurBackgroundView.setBackgroundColor(AppListSettings.getInstance().getAppListBackgroundColor());
                        blurBackgroundView.setVisibility(View.VISIBLE);
                    } else {
                        BitmapDrawable blurDrawable = new BitmapDrawable(getResources(), drawable);
                        // Alpha is forced to 0 before the view becomes visible so no frame shows
                        // the snapshot at full opacity ahead of the animator's first value.
                        blurBackgroundView.setAlpha(0.0f);
                        blurBackgroundView.setVisibility(View.VISIBLE);
                        blurBackgroundView.setBackground(null);
                        blurBackgroundView.setBackground(blurDrawable); //add current drawable
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // With blurBitmap cleared, the next open shows the colour unless a fresh
                    // capture is made first.
                    blurBitmap = null;
                }
            });
        } else {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hideBlurBackground();
                }
            });
        }
        return animator;
    }

    /**
     * The drawable's callback is detached before the background is dropped so the old drawable no
     * longer refers back to this view.
     */
    private void hideBlurBackground() {
        blurBackgroundView.setVisibility(View.INVISIBLE);
        recycleBitmaps();
        if (blurBackgroundView.getBackground() != null) {
            blurBackgroundView.getBackground().setCallback(null);
        }
        blurBackgroundView.setBackground(null);
    }

    /**
     * Each field is nulled after recycle, so a repeat call or the next capture never recycles the
     * same bitmap twice.
     */
    private void recycleBitmaps() {
        if (launcherBackgroundBitmap != null) {
            launcherBackgroundBitmap.recycle();
            launcherBackgroundBitmap = null;
        }
        if (blurSourceBitmap != null) {
            blurSourceBitmap.recycle();
            blurSourceBitmap = null;
        }
    }

    @Override
    public SearchBarContract getSearchBar() {
        return searchBar;
    }

    public void setAppListSelectedCallback(SelectionCallback callback) {
        presenter.setAppListSelectedCallback(callback);
    }

    @Override
    public List<HiddenAppInfo> getSelectedInfos() {
        return adapter.takeSelectedApps();
    }

    @Override
    public String getNewFolderTitle() {
        return searchBar.getNewFolderTitle();
    }

    @Override
    public void setAppListBlurRadius(int radius) {
    }

    /**
     * Only stores the count and requests layout; the new count reaches model, adapter and recycler
     * view in onMeasure.
     */
    @Override
    public void setColumnsPerRow(int columnCount) {
        columnsPerRow = columnCount;
        iconsCountPerPage = columnCount;
        requestLayout();
    }

    @Override
    public void setIconsCountPerPage(int count) {
        requestLayout();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setIconsCountPerPage(int columnCount, int rows) {
    }

    @Override
    public void setAppListBackgroundColor(int color) {
        blurBackgroundView.setBackgroundColor(color);
        blurBitmap = null;
    }

    @Override
    public int getRecyclerViewHeight() {
        return recyclerView.getMeasuredHeight();
    }

    @Override
    public void setAppListIconTextColor(int color) {
        adapter.setTitleColor(color);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setAppListTextSize(int textSize) {
        adapter.setTitleSize(textSize);
        adapter.notifyDataSetChanged();
    }

    /**
     * The colour is applied here only when the radius is 0; with blur on, the open animator sets
     * the background from the snapshot instead.
     */
    private void applyColorSettings() {
        adapter.setTitleColor(AppListSettings.getInstance().getAppListIconTextColor());
        if (AppListSettings.getInstance().getAppListBlurRadius() == 0) {
            blurBackgroundView.setBackgroundColor(AppListSettings.getInstance().getAppListBackgroundColor());
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Distinct single bits, 1 through 16, so any set of them combines with | into one int.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 1 << 1;
    public static final int FLAG_FOUR = 1 << 2;
    public static final int FLAG_EIGHT = 1 << 3;
    public static final int FLAG_SIXTEEN = 1 << 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewFlags {
    }

    @Override
    public k getProfile() {
        return launcher.cv();
    }

    @Override
    public boolean dQ() {
        return true;
    }

    @Override
    public boolean dR() {
        return false;
    }

    @Override
    public void a(View v, aa action, DragController.Endpoint source, DragController.Endpoint target) {

    }


    /**
     * Set through setAppListSelectedCallback and handed to the presenter; each method receives the
     * apps selected for one action, and folder creation also gets the title.
     */
    public interface SelectionCallback {
        void onAppsHidden(List<HiddenAppInfo> apps);

        void onAppsAdded(List<HiddenAppInfo> apps);

        void onFolderCreated(String folderName, List<HiddenAppInfo> apps);
    }
}
