/*
 * A top bar holding a system settings button, a set-as-home-page button and a screen delete
 * button. The delete button takes the home button's place while the state is STATE_DELETE. show
 * and hide slide and fade the bar and set the active flag. While the bar is inactive, the d, cM
 * and updateHomeButtonState callbacks do nothing. setup registers the bar with the workspace
 * through both as.a and as.b. The workspace can then call d and cM to switch states, and o to
 * delete a dropped CellLayout. An empty page is deleted at once, a page with content only after
 * confirmation, and the home page never. Colours follow the skin through a ThemeHelper listener
 * that exists only while the bar is attached.
 */
package com.obvinor.mimikkoui.launcher3.customization.topmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.Workspace;
import com.android.launcher3.as;
import com.android.launcher3.bf;

import app.defaulthome.ColorStateListHelper;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.Logger;
import app.defaulthome.SkinChangeListener;
import app.defaulthome.ThemeHelper;
import app.defaulthome.TipAlertDialog;
import app.defaulthome.ToastUtils;

/**
 * 顶部菜单栏
 */

public class TopMenuBar extends RelativeLayout implements as.a, as.b, SkinChangeListener {

    private static final String TAG = "TopMenuBar";

    /**
     * Duration in milliseconds of the show and hide slide-and-fade animations.
     */
    private static final int ANIM_DURATION = 200;

    private Launcher launcher;

    // 按钮
    private ImageView systemSettingButton;
    private ViewGroup homeSetButtonContainer;
    private TextView homeSetButton;
    private CellDeleteDropButton cellDeleteButton;
    private ImageView cellDeleteImage;

    // 状态
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DELETE = 1;
    public static final int STATE_EXTRA = 2;

    /**
     * Because this starts at STATE_NORMAL, the setState(STATE_NORMAL) call on the first show
     * returns early and leaves both containers' visibility unchanged.
     */
    private int mState = STATE_NORMAL;

    /**
     * True from show until hide. The workspace callbacks and updateHomeButtonState check it and
     * return early while it is false.
     */
    private boolean active;
    /**
     * Kept so that onSkinChanged can reapply the same light or dark text choice with the new skin
     * colour.
     */
    private boolean whiteText = true;

    /**
     * Reused by t for both rectangle lookups instead of allocating a new Rect on each call.
     */
    private Rect mTempRect = new Rect();
    private int[] tempLocation = new int[2];

    public TopMenuBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        launcher = Launcher.P(context);
    }

    public TopMenuBar(Context context) {
        this(context, null);
    }

    public TopMenuBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        systemSettingButton = findViewById(R.id.system_setting_button);
        homeSetButtonContainer = findViewById(R.id.home_set_button_container);
        homeSetButton = findViewById(R.id.home_set_button);
        cellDeleteButton = findViewById(R.id.cell_delete_button);
        cellDeleteImage = findViewById(R.id.cell_delete_image);

        // Listeners are attached here because the buttons exist only after inflation.
        systemSettingButton.setOnClickListener((View view) -> openSystemSettings(view));
        homeSetButtonContainer.setOnClickListener((View view) -> {
            setAsHomeScreen(view);
        });
    }

    private void openSystemSettings(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        launcher.startActivity(intent);
    }

    private void setAsHomeScreen(View v) {
        // 设置
        if (!homeSetButton.isSelected() && getCurrentScreenId() >= 0) {
            bf.c(launcher, getCurrentScreenId());
            setHomeButtonState(true);
        }
        // 提示
        if (getCurrentScreenId() < 0) {
            ToastUtils.showText(getContext(), "该页面不可设置为主页哦~");
        }
    }

    public TextView getHomeSetButton() {
        return homeSetButton;
    }

    public ImageView getSystemSettingButton() {
        return systemSettingButton;
    }

    public ImageView getDeleteImage() {
        return cellDeleteImage;
    }

    public void setWhiteText(boolean whiteText) {
        this.whiteText = whiteText;
        // Colours are reapplied immediately, not on the next skin change.
        applyTextColors(this.whiteText);
    }

    private void applyTextColors(boolean isWhite) {
        int primaryColor = ThemeHelper.getInstance().getSkinColor();
        int textColor;
        if (isWhite) {
            textColor = ContextCompat.getColor(getContext(), android.R.color.white);
        } else {
            textColor = ContextCompat.getColor(getContext(), R.color.light_mode_color);
        }

        // One state list, keyed on state_selected, is built from the plain text colour and the
        // skin colour. It is shared by the home text, the home icon tint and the delete icon.
        ColorStateList selectedColor = ColorStateListHelper.createStateList(android.R.attr.state_selected, textColor, primaryColor);

        homeSetButton.setTextColor(selectedColor);
        ImageTintHelper.setTintList(cellDeleteImage, selectedColor);
        ImageTintHelper.setTintList(homeSetButton, selectedColor);
        // The settings button gets a single tint because it has no selected state here.
        ImageTintHelper.setTint(systemSettingButton, textColor);
    }

    @Override
    public void onSkinChanged() {
        applyTextColors(whiteText);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The listener exists only while the bar is attached and is removed in
        // onDetachedFromWindow, so a detached bar is no longer told about skin changes.
        ThemeHelper.getInstance().addSkinListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ThemeHelper.getInstance().removeSkinListener(this);
    }

    private void setHomeButtonState(boolean isSelected) {
        // Selection and text change together, and only when the value actually differs.
        if (homeSetButton.isSelected() != isSelected) {
            homeSetButton.setSelected(isSelected);
            homeSetButton.setText(isSelected ? R.string.workspace_home_screen :
                    R.string.workspace_home_screen_set);
        }
    }

    public long getCurrentScreenId() {
        Workspace workspace = launcher.eU();
        // Returns the id that workspace.an reports for the index from getNextPage. setAsHomeScreen
        // treats a negative result as a page that cannot become the home page.
        return workspace.an(workspace.getNextPage());
    }

    public void show(boolean animated) {
        active = true;
        if (animated) {
            setVisibility(View.VISIBLE);
            // Starts one bar height above its resting place. Before layout, when the height is 0,
            // the workspace_top_menu_size dimension is used instead, so a 120 px dimension starts
            // it at -120.
            setTranslationY(getHeight() != 0 ? -getHeight() :
                    -getResources().getDimensionPixelOffset(R.dimen.workspace_top_menu_size));
            setAlpha(0f);
            animate().translationY(0)
                    .alpha(1f)
                    .setDuration(ANIM_DURATION);
        } else {
            setVisibility(View.VISIBLE);
            setAlpha(1f);
            setTranslationY(0);
        }

        // Each show resets the bar to normal and refreshes the home button. Because active is
        // already true here, updateHomeButtonState is not skipped.
        setState(STATE_NORMAL);
        updateHomeButtonState();
    }

    public void hide(boolean animated) {
        active = false;
        if (animated) {
            // The bar becomes GONE only in the end action, so it stays visible while it slides up
            // by its current height and fades out.
            animate().translationY(-getHeight())
                    .alpha(0f)
                    .setDuration(ANIM_DURATION)
                    .withEndAction(() -> this.hideView());
        } else {
            setVisibility(GONE);
        }
    }

    private void hideView() {
        setVisibility(View.GONE);
    }

    private void setState(int state) {
        // A repeated state does nothing. Only STATE_NORMAL and STATE_DELETE change which container
        // is shown.
        if (mState == state)
            return;

        mState = state;
        if (mState == STATE_NORMAL) {
            homeSetButtonContainer.setVisibility(VISIBLE);
            cellDeleteButton.setVisibility(GONE);
        } else if (mState == STATE_DELETE) {
            homeSetButtonContainer.setVisibility(GONE);
            cellDeleteButton.setVisibility(VISIBLE);
        }
    }

    public void setup(Workspace workspace) {
        // The casts pick the two different workspace.a overloads, one for each interface this bar
        // implements.
        workspace.a((as.a) this);
        workspace.a((as.b) this);
    }

    @Override
    public void d(@NonNull View rootView, int p) {
        if (!active)
            return;

        // Swaps the home button for the delete button and allows the delete button's cL to return
        // true.
        setState(STATE_DELETE);
        cellDeleteButton.setActive(true);
    }

    @Override
    public void cM() {
        if (!active)
            return;

        setState(STATE_NORMAL);
        cellDeleteButton.setActive(false);
        // The page may have changed while the bar was in delete state, so the home button's
        // selection is recomputed.
        updateHomeButtonState();
    }

    public void updateHomeButtonState() {
        if (!active)
            return;

        // The button is selected exactly when the current page id equals bf.ai. o uses the same
        // comparison to refuse deletion.
        setHomeButtonState(getCurrentScreenId() == bf.ai(getContext()));
    }

    @Override
    public boolean o(@NonNull View cell) {
        if (cell instanceof CellLayout) {
            CellLayout celllayout = (CellLayout) cell;
            // A page counts as empty when its shortcuts-and-widgets container has no children.
            boolean isEmpty = celllayout.getShortcutsAndWidgets().getChildCount() == 0;
            Workspace workspace = launcher.eU();
            final long screenId = workspace.c(celllayout);
            // Deleting the page whose id matches bf.ai is refused with a toast and a false result.
            if (screenId == bf.ai(launcher)) {
                ToastUtils.showTextRes(launcher, R.string.workspace_remove_home_screen_tip);
                return false;
            }
            if (isEmpty)
                animateDeleteScreen(celllayout, screenId);
            else
                confirmDeleteScreen(celllayout, screenId);
            // Returns true only for an empty page, whose deletion has already started. A page with
            // content returns false even though it may be deleted later once the dialog is
            // confirmed.
            return isEmpty;
        }
        return false;
    }

    private void confirmDeleteScreen(@NonNull CellLayout celllayout, long screenId) {
        // Cancel has no listener, so it only closes the dialog. Only the positive button goes on
        // to the same animated deletion used for empty pages.
        new TipAlertDialog.Builder(launcher)
                .setIcon(R.drawable.ic_image_tip_alert)
                .setMessage(R.string.workspace_remove_screen_tip)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton("删除", (DialogInterface dialog, int which) -> onDeleteConfirmed(celllayout, screenId, dialog, which))
                .show();
    }

    private void onDeleteConfirmed(CellLayout celllayout, long screenId, DialogInterface dialog, int which) {
        animateDeleteScreen(celllayout, screenId);
    }

    private void animateDeleteScreen(@NonNull CellLayout celllayout, final long screenId) {
        Runnable doDeleteAfterAnimation = () -> doDeleteAfterAnimation(celllayout, screenId);

        // 执行消失动画
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f);
        // ObjectAnimator finds these properties by name, so CellLayout must provide setAlpha and
        // setBackgroundAlpha setters that take a float.
        PropertyValuesHolder backgroundAlpha = PropertyValuesHolder.ofFloat("backgroundAlpha", 0f);
        ObjectAnimator anim = ObjectAnimator
                .ofPropertyValuesHolder(celllayout, alpha, backgroundAlpha);
        // The page fades out over 150 ms before it is removed. Removal happens only in
        // onAnimationEnd.
        anim.setDuration(150);
        anim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (doDeleteAfterAnimation != null)
                    doDeleteAfterAnimation.run();
            }

        });
        anim.start();
    }

    private void doDeleteAfterAnimation(CellLayout celllayout, final long screenId) {
        deleteScreen(celllayout, screenId);
    }

    private void deleteScreen(@NonNull CellLayout celllayout, final long screenId) {
        Logger.d(TAG, "doDeleteScreen...");

        Workspace workspace = launcher.eU();
        // The drag-to-remove flag is true only for the duration of the workspace.e call with this
        // page.
        workspace.setIsDragToRemove(true);
        workspace.e(celllayout);
        workspace.setIsDragToRemove(false);
    }

    @Override
    public void q(@NonNull View v) {
    }

    @Override
    public void p(@NonNull View v) {
        // p and r select and deselect the delete icon. Its state list from applyTextColors then
        // switches between the skin colour and the text colour.
        cellDeleteImage.setSelected(true);
    }

    @Override
    public void r(@NonNull View v) {
        cellDeleteImage.setSelected(false);
    }

    @Override
    public boolean s(@NonNull View v) {
        return false;
    }

    @Override
    public boolean cL() {
        return true;
    }

    @Override
    public void g(Rect to) {
        // g gives the delete button's visible rectangle in screen coordinates.
        cellDeleteButton.getGlobalVisibleRect(to);
    }

    @Override
    public boolean t(@NonNull View v) {
        if (v instanceof CellLayout) {
            // For a CellLayout, the rectangle of its shortcuts-and-widgets child is measured
            // rather than the layout itself.
            launcher.eR().a(((CellLayout) v)
                    .getShortcutsAndWidgets(), mTempRect);
        } else {
            launcher.eR().a(v, mTempRect);
        }

        // Integer maths on two fifths of the vertical centre, multiplied before dividing. A centre
        // at y 500 gives 200, and one at y 140 gives 56.
        int deleteRegionCenter = mTempRect.centerY() * 2 / 5;

        // mTempRect is reused here, so the first value had to be read into deleteRegionCenter
        // before this call.
        launcher.eR().a(cellDeleteButton, mTempRect);
        int deleteRegionTop = mTempRect.centerY();

        // True when the scaled centre is at or above the delete button's centre. With the button
        // centred at y 60, a view centred at 140 gives 56 and returns true, while one centred at
        // 500 gives 200 and returns false.
        return deleteRegionCenter <= deleteRegionTop;
    }
}
