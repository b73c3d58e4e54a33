/*
 * Shows a blurred snapshot of the launcher wallpaper behind a paged bottom panel of shortcut
 * items. init stacks a full-size ImageView as child 0 and the CellBottomPanel as child 1, and
 * binds the panel's presenter to the host launcher. createToggleAnimator animates the blur view's
 * alpha. On show it first renders a fresh blurred bitmap and staggers the current page's items in.
 * On hide it staggers them out and, once the fade ends, hides the page and recycles both bitmaps.
 * The blur-building and clean-up paths share the two bitmaps, the reused Canvas and Paint, and the
 * cached screen size.
 */
package com.obvinor.mimikkoui.launcher3.customization.overpanel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.Insettable;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.workspace.ObvinorWorkspace;

import app.defaulthome.BackgroundExecutor;
import app.defaulthome.ScreenUtils;
import app.defaulthome.WallpaperBlur;

public class BottomPage extends FrameLayout implements Insettable {

    /**
     * Host launcher, used for the workspace position, the activity handed to the blur code and the
     * blur view's click action.
     */
    private CustomLauncherInterface launcher;


    private ImageView blurView;
    private CellBottomPanel cellPanel;
    /**
     * Both bitmaps are owned here: getCurrentLauncherBackground allocates them and recycleBitmaps
     * frees them, so the blur view's background has to be replaced or cleared whenever they are
     * recycled.
     */
    private Bitmap scratchBitmap;
    private Bitmap backgroundBitmap;
    /**
     * Canvas and Paint are reused for every blur pass rather than allocated per show.
     */
    private Canvas canvas = new Canvas();
    private Paint paint = new Paint();
    /**
     * Vertical offset in pixels that items slide in from and out to; GridPagerAdapter applies the
     * same dimension to freshly bound item views.
     */
    private int translateY;
    /**
     * Read once in init and used to size each blur bitmap.
     */
    private int screenWidth, screenHeight;

    public BottomPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Both shorter constructors funnel into the three-argument one, so init runs once per
     * instance.
     */
    public BottomPage(Context context) {
        this(context, null);
    }

    public BottomPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void init(Context context, AttributeSet attrs) {
        // The context must belong to a CustomLauncherInterface, or this cast throws.
        launcher = (CustomLauncherInterface) Launcher.getLauncher(context);
        final Resources resources = this.getResources();
        // Added first, so it sits at index 0 beneath the panel and covers the whole page; the
        // toggle listeners find the panel at index 1, so this order must be kept.
        blurView = new ImageView(context, attrs);
        LayoutParams blurLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Tapping the blurred area outside the panel leaves the launcher menu.
        blurView.setOnClickListener(this::onBlurViewClick);
        this.addView(blurView, blurLp);

        cellPanel = new CellBottomPanel(context, attrs);
        // Fixed height from resources, pinned to the bottom, leaving the blur visible above it.
        LayoutParams cellLp = new LayoutParams(LayoutParams.MATCH_PARENT, resources.getDimensionPixelOffset(R.dimen.bottom_panel_height));
        cellLp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        cellPanel.getPresenter().bindHost(launcher);
        this.addView(cellPanel, cellLp);

        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The page itself starts fully transparent; createToggleAnimator changes only blurView's
        // alpha, not this view's.
        this.setAlpha(0f);

        screenWidth = ScreenUtils.getScreenWidth(this.getContext());
        screenHeight = ScreenUtils.getScreenHeight(this.getContext());

        translateY = (int) resources.getDimension(R.dimen.bottom_panel_translate_y);
    }

    private void onBlurViewClick(View view) {
        launcher.H(true);
    }


    /**
     * Builds but does not start an animator that fades the blur view from 0 to 1 when show is true
     * and from 1 to 0 otherwise; the listeners attached here run the side effects at its start and
     * end.
     */
    public Animator createToggleAnimator(final boolean show) {

        float from = show ? 0f : 1f;
        float to = show ? 1f : 0f;

        Animator backgAnim = ObjectAnimator.ofFloat(blurView, alphaProperty, from, to);
        if (show) {
            backgAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {

                    // A new snapshot is built on every show, because getCurrentLauncherBackground
                    // recycles the previous bitmaps and the workspace position may have changed.
                    final Bitmap bitmap = getCurrentLauncherBackground();
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    // Alpha is forced to 0 so the new background does not appear at full opacity
                    // before the first animation frame.
                    blurView.setAlpha(0f);
                    blurView.setBackground(null);
                    blurView.setBackground(drawable);
                    setVisibility(VISIBLE);
                    BackgroundExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            // Index 1 is the CellBottomPanel added in init; the child at its
                            // current item's index holds the item views, and may be null.
                            final CellBottomPanel cellPanel = (CellBottomPanel) getChildAt(1);
                            ViewGroup page = (ViewGroup) cellPanel.getChildAt(cellPanel.getCurrentItem());
                            animateChildrenIn(page);

                        }
                    });
                }
            });
        } else {
            backgAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    // Items start leaving as soon as the fade-out starts, while the page itself is
                    // hidden only when the fade ends.
                    final CellBottomPanel cellPanel = (CellBottomPanel) getChildAt(1);
                    ViewGroup page = (ViewGroup) cellPanel.getChildAt(cellPanel.getCurrentItem());
                    animateChildrenOut(page);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    hideBlurView();
                }
            });
        }
        return backgAnim;
    }

    /**
     * Shows or hides the blur without animation: showing builds a fresh bitmap and sets full
     * opacity, hiding only sets alpha to 0 and leaves the bitmaps and visibility as they are.
     */
    public void setBlurShown(boolean show) {
        if (show) {
            final Bitmap bitmap = getCurrentLauncherBackground();
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            blurView.setBackground(null);
            blurView.setBackground(drawable);
            blurView.setAlpha(1);
        } else {
            blurView.setAlpha(0f);
        }

    }

    /**
     * The drawable's callback is detached so it no longer refers to the blur view once the
     * background is removed.
     */
    private void hideBlurView() {
        setVisibility(INVISIBLE);
        recycleBitmaps();
        if (blurView.getBackground() != null) {
            blurView.getBackground().setCallback(null);
        }
        blurView.setBackground(null);

    }

    /**
     * Each bitmap is nulled after recycling, so a repeated call does nothing.
     */
    private void recycleBitmaps() {
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        if (scratchBitmap != null) {
            scratchBitmap.recycle();
            scratchBitmap = null;
        }
    }

    //get current wallpaper
    private Bitmap getCurrentLauncherBackground() {
        // Size is the screen size times the blur downsample scale; a 1080 x 1920 screen with a
        // scale of 0.25 would give 270 x 480 bitmaps.
        final int width = (int) (screenWidth * WallpaperBlur.getDownsampleScale());
        final int height = (int) (screenHeight * WallpaperBlur.getDownsampleScale());
        // Frees the previous pair before allocating, so at most one pair is alive at a time.
        recycleBitmaps();
        backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        scratchBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        ObvinorWorkspace workspace = (ObvinorWorkspace) launcher.getWorkspace();

        float scrollRatio = workspace.getCurrentX();

        // The callers set the returned bitmap as the blur view's background.
        return WallpaperBlur.blurWithOverlay(canvas, paint, scratchBitmap, backgroundBitmap, launcher.getActivity(), width, height, scrollRatio);
    }

    /**
     * Resets each item to alpha 0 at the translateY offset, then staggers a 150 ms rise: item i
     * waits i * 30 ms, so with 5 items the last starts at 120 ms and finishes at 270 ms.
     */
    private void animateChildrenIn(final ViewGroup group) {

        if (group == null) {
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = group.getChildAt(i);
            child.setAlpha(0f);
            child.setTranslationY(translateY);
            child
                    .animate()
                    .alpha(1f)
                    .translationY(0)
                    .setStartDelay(i*30)
                    .setDuration(150)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Visibility is restored here because animateChildrenOut and
                            // setChildVisibility can leave items INVISIBLE.
                            child.setVisibility(VISIBLE);
                        }
                    })
                    .start();
        }

    }

    /**
     * Staggers items in reverse: item i waits (count - i) * 15 ms, so with 5 items item 4 starts
     * after 15 ms and item 0 after 75 ms, each running 60 ms.
     */
    private void animateChildrenOut(final ViewGroup group) {

        if (group == null) {
            return;
        }
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = group.getChildAt(i);
            child
                    .animate()
                    .alpha(0f)
                    .translationY(translateY)
                    .setStartDelay((count - i) * 15)
                    .setDuration(60)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Each item becomes INVISIBLE when its own animation begins, after its
                            // start delay.
                            child.setVisibility(INVISIBLE);
                        }
                    })
                    .start();
        }

    }

    public View getBlurView() {
        return blurView;
    }

    /**
     * Expects the BitmapDrawable set by a show; after hideBlurView the background is null.
     */
    public Bitmap getBlurBitmap() {
        BitmapDrawable drawable = (BitmapDrawable) blurView.getBackground();
        return drawable.getBitmap();
    }

    @Override
    public void setInsets(Rect insets) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.getLayoutParams();
        lp.leftMargin = insets.left;
        lp.topMargin = 0;
        lp.rightMargin = insets.right;
        ViewGroup.MarginLayoutParams cellPanelLp = (ViewGroup.MarginLayoutParams) cellPanel.getLayoutParams();
        cellPanelLp.bottomMargin = insets.bottom;
        this.setLayoutParams(lp);
    }

    /**
     * Sets every item on the current page at once, without animation; returns when there is no
     * page at that index.
     */
    public void setChildVisibility(int visibility) {
        ViewGroup childGroup = (ViewGroup) cellPanel.getChildAt(cellPanel.getCurrentItem());
        if (childGroup == null) {
            return;
        }
        int childCount = childGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = childGroup.getChildAt(i);
            child.setVisibility(visibility);
        }

    }


    /**
     * Animatable alpha for ImageView used by createToggleAnimator; get and set go through
     * readAlpha and writeAlpha, which wrap getAlpha and setAlpha.
     */
    public static Property<ImageView, Float> alphaProperty = new Property(Float.TYPE, "alpha") {

        @Override
        public Object get(Object o) {
            ImageView view = (ImageView) o;
            return readAlpha(view);
        }

        @Override
        public void set(Object o, Object value) {

            ImageView view = (ImageView) o;
            writeAlpha(view, (Float) value);

        }

        public Float readAlpha(ImageView view) {
            return view.getAlpha();
        }

        public void writeAlpha(ImageView view, Float alpha) {
            view.setAlpha(alpha);
        }
    };

}
