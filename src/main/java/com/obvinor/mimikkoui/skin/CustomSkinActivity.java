/*
 * Screen for building a custom skin: it shows a background image with alpha and blur seek bars and
 * a row of theme-colour swatches, and hands the work to CustomSkinPresenter. The presenter's init
 * fills the seek bars and selected colour, and it pushes images back through
 * setBackgroundDrawable. Seek bar moves return here as onAlphaChanged, which is applied locally,
 * or onFuzzyChanged, which is sent to the presenter. A newly picked picture arrives in
 * onActivityResult, and the menu action gives the shown bitmap and current settings to the
 * presenter to save.
 */
package com.obvinor.mimikkoui.skin;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.obvinor.common.utils.PermissionUtils;
import com.obvinor.mimikkoui.ui_toolkit_library.view.DiyImageView;
import com.obvinor.mimikkoui.ui_toolkit_library.view.ThemeCircleView;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.MvpActivity;

import app.defaulthome.MvpPresenter;
import app.defaulthome.RoutePath;

/**
 * Activity -> 自定义皮肤
 */
@RoutePath(path = "/user/skin/custom")
public class CustomSkinActivity extends MvpActivity implements CustomSkinContract.View {

    private static final String TAG = "CustomSkinActivity";
    private LinearLayout themeContainer;
    private DiyImageView bgImage;
    private ImageView changeImage;
    private SeekBar alphaSeekBar;
    private SeekBar fuzzySeekBar;
    private HorizontalScrollView horizontalScroll;

    /**
     * Theme colour currently chosen, where 0 means none, which the presenter's saveSkin rejects;
     * it is set by setSelectedColor from stored skin info and by a matching swatch in
     * updateThemeSelection.
     */
    private int selectedColor = 0;
    /**
     * Turns true once a result with request code 200 arrives, and is passed to the presenter's
     * saveSkin as hasPickedImg.
     */
    private boolean hasPickedImage = false;
    private ProgressBar loadingProgress;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_custom_skin;
    }

    @Override
    protected void onSkinApplied(int rootThemeColor, int themeColorLight, int themeColorDark, int defaultTextColor) {
        applyColor(alphaSeekBar, rootThemeColor);
        applyColor(fuzzySeekBar, rootThemeColor);
    }

    /**
     * Needs a progress drawable that is a LayerDrawable with at least two layers, otherwise the
     * cast or getDrawable fails; layer 0 gets the switch-off background colour and layer 1 the
     * theme colour, and SRC mode replaces each layer's colour instead of blending.
     */
    private void applyColor(SeekBar seekBar, int rootThemeColor) {
        LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
        layerDrawable.getDrawable(0).setColorFilter(getResources().getColor(R.color.switchBarBackgroundOff_custom), PorterDuff.Mode.SRC);
        layerDrawable.getDrawable(1).setColorFilter(rootThemeColor, PorterDuff.Mode.SRC);
    }

    protected CustomSkinPresenter newPresenter() {
        return new CustomSkinPresenter();
    }

    @Override
    public void initViews() {
        bgImage = findViewByIdRes(R.id.iv_bg);
        changeImage = findViewByIdRes(R.id.iv_change);
        alphaSeekBar = findViewByIdRes(R.id.sb_alpha);
        fuzzySeekBar = findViewByIdRes(R.id.sb_fuzzy);

        themeContainer = findViewByIdRes(R.id.ll_theme_container);
        horizontalScroll = findViewByIdRes(R.id.hori_scroll);
        loadingProgress = findViewByIdRes(R.id.pb_loading);
    }

    @Override
    public void initData() {
        initThemeColors();
        setNavigationIconVisible(true);
        setMenuTextClickListener(R.string.skin_menu_text, view -> onSkinMenuClick(view));
        // Asks for write permission up front; saveSkin checks it again and only shows a message if
        // it is still missing.
        PermissionUtils.checkAndRequestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void onSkinMenuClick(View view) {
        saveSkin();
    }

    private void onChangeBgClick(Object o) throws Exception {
        ((CustomSkinPresenter) mPresenter).showPicturePicker();
    }

    @Override
    public void initListeners() {
        observeClicksById(R.id.btn_change_bg).subscribe(o -> onChangeBgClick(o));
        // Both bars share one listener, which tells them apart by identity; listeners are attached
        // before the presenter's init so the progress values it restores through setAlphaProgress
        // and setFuzzyProgress can reach onAlphaChanged and onFuzzyChanged.
        alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
        fuzzySeekBar.setOnSeekBarChangeListener(seekBarListener);
        ((CustomSkinPresenter) mPresenter).init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only theme swatches are handled; a tapped swatch is selected without scrolling, since it
        // is already on screen.
        if (v instanceof ThemeCircleView) {
            updateThemeSelection(((ThemeCircleView) v).getPaintColor(), false);
        }
    }

    public void saveSkin() {
        boolean hasWritePermission = PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission) {
            // Takes the bitmap behind the current background, which the presenter sets as a
            // BitmapDrawable; with no background the user is asked to pick an image and nothing is
            // saved.
            BitmapDrawable drawable = (BitmapDrawable) bgImage.getBackground();
            Bitmap bitmap = drawable != null ? drawable.getBitmap() : null;
            if (bitmap == null) {
                showMessage("请选择背景图片...");
                return;
            }
            ((CustomSkinPresenter) mPresenter).saveSkin(bitmap, alphaSeekBar.getProgress(), fuzzySeekBar.getProgress(), selectedColor, hasPickedImage, true);
        } else {
            showMessage(getString(R.string.msg_need_premission));
        }
    }

    @Override
    public void setAlphaProgress(int alpha) {
        alphaSeekBar.setProgress(alpha);
    }

    @Override
    public void setFuzzyProgress(int fuzzy) {
        fuzzySeekBar.setProgress(fuzzy);
    }

    @Override
    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        bgImage.setBackground(drawable);
    }

    @Override
    public void onFinish() {
        super.finish();
    }

    @Override
    public int getAlphaProgress() {
        return alphaSeekBar.getProgress();
    }

    @Override
    public int getFuzzyProgress() {
        return fuzzySeekBar.getProgress();
    }

    @Override
    public void onAlphaChanged(int progress) {
        // Gives alpha a floor of 51 so the image never fully fades: progress 0 gives 51, progress
        // 100 gives 151.
        int alpha = progress + 51;
        bgImage.setBackgroundAlpha(alpha);
    }

    @Override
    public void onFuzzyChanged(int progress) {
        ((CustomSkinPresenter) mPresenter).onBlurChanged(progress);
    }

    /**
     * Adds one clickable ThemeCircleView per entry of the ThemeColors array, in array order;
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private void initThemeColors() {
        String[] colors = getResources().getStringArray(R.array.ThemeColors);
        for (int i = 0; i < colors.length; i++) {
            ThemeCircleView themeView = new ThemeCircleView(this);
            themeView.setOnClickListener(this);
            themeView.setPaintColor(Color.parseColor(colors[i]));
            themeContainer.addView(themeView);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Highlights the stored colour and scrolls to it once the window has focus, when the
        // swatches have been laid out and getX gives their real positions.
        if (hasFocus) {
            updateThemeSelection(selectedColor, true);
        }
    }

    /**
     * Walks every swatch: each one whose colour equals color gets the outline, tints changeImage
     * and becomes selectedColor, and all others lose the outline. If none match, every outline is
     * cleared and selectedColor keeps its old value. With isScroll, the scroll view moves so the
     * matching swatch's left edge sits at the start.
     */
    private void updateThemeSelection(int color, boolean isScroll) {
        int count = themeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = themeContainer.getChildAt(i);
            if (child instanceof ThemeCircleView) {
                ThemeCircleView one = (ThemeCircleView) child;
                int paintColor = one.getPaintColor();
                if (color == paintColor) {
                    changeImage.setColorFilter(color);
                    one.setIsShowOut(true);
                    selectedColor = color;
                    if (isScroll) {
                        horizontalScroll.scrollTo((int) one.getX(), 0);
                    }
                } else {
                    one.setIsShowOut(false);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 200 is handled; the flag is set even when data is null, and the
        // presenter decides whether a null result closes the page.
        if (requestCode == 200) {
            hasPickedImage = true;
            ((CustomSkinPresenter) mPresenter).onImageResult(data);
        }
    }

    @Override
    public void clearBackground() {
        bgImage.setBackground(null);
    }

    @Override
    public void showLoading() {
        if (loadingProgress != null)
            loadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Needs initViews to have set loadingProgress; the presenter calls this during a save to
     * refuse a second save while one is running.
     */
    @Override
    public boolean isLoading() {
        return loadingProgress.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideLoading() {
        if (loadingProgress != null)
            loadingProgress.setVisibility(View.GONE);
    }

    /**
     * Only progress changes are used, and touch start and stop are ignored; setProgress calls from
     * the presenter land here too, not only user drags.
     */
    SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar == alphaSeekBar)
                onAlphaChanged(progress);
            else if (seekBar == fuzzySeekBar)
                onFuzzyChanged(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
}
