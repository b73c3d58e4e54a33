/*
 * Base for skinned screens that fixes the start-up order and paints the window background from the
 * current skin. onCreate makes the status bar transparent and runs onPreCreate. It then lets
 * BaseActivity set the layout and toolbar, which calls initView and initViews, and afterwards runs
 * initData, initListener, initEvent and loadData. applySkin runs last: it applies a stored skin
 * with a gray default background, or puts a custom skin's bitmap on the decor view and reports its
 * colours to subclasses.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.obvinor.common.bean.SkinInfo;

import app.defaulthome.BaseView;
import app.defaulthome.Logger;
import app.defaulthome.R;
import app.defaulthome.SkinImageCallback;
import app.defaulthome.SkinPreferences;
import app.defaulthome.StatusBarUtils;
import app.defaulthome.ThemeHelper;
import app.defaulthome.ToastUtils;

import skin.support.widget.SkinCompatSupportable;

/**
 * 支持皮肤的Activity基类
 *
 */
public abstract class BaseSkinActivity extends BaseActivity implements BaseView, SkinCompatSupportable {

    /**
     * Set only after super.onCreate returns, so applySkin does nothing when called before the
     * layout and toolbar exist.
     */
    private boolean isCreated;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTransparentStatusBar();
        onPreCreate();
        super.onCreate(savedInstanceState);
        isCreated = true;
        initContent(savedInstanceState);

        initListeners();

        loadData();

        // This is the last step, so subclass views and data are in place before the skin is
        // reported to them.
        applySkin();
    }

    protected void onPreCreate(){

    }

    protected void initContent(Bundle savedInstanceState) {

        // init data
        initData();
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public void applySkin() {
        final View decorView = getWindow().getDecorView();
        if (null != decorView && isCreated) {
            Logger.d(className, " skin local prefenreces  skin_name = " + SkinPreferences.getInstance().getSkinName() + ",  skin_strategy = " + SkinPreferences.getInstance().getSkinStrategy() + " , is custom = " + ThemeHelper.getInstance().isCustomSkin());
            if (!ThemeHelper.getInstance().isCustomSkin()) {
                // Without a custom skin, stored skin data is applied when present, and the decor
                // view always falls back to the gray default background.
                if (ThemeHelper.getInstance().hasLocalSkinData(getContext())) {
                    ThemeHelper.getInstance().applySkin(getContext());
                }
                applyDefaultBackground();
            }else {
                // A custom skin with no stored data starts loading from the saved colour, alpha,
                // fuzzy level and image URL; this call leaves the background unchanged.
                if(!ThemeHelper.getInstance().hasLocalSkinData(getContext())) {
                    SkinInfo skinInfo = ThemeHelper.getInstance().getSkinInfo();
                    ThemeHelper.getInstance().loadCustomSkinInfo(getApplicationContext(),
                            skinInfo.getSkinThemeColor(), skinInfo.getSkinAlpha(),
                            skinInfo.getSkinFuzzy(), skinInfo.getSkinImgUrl());
                } else {
                    Bitmap newBitmap = ThemeHelper.getInstance().getSkinBitmap();
                    // With no cached bitmap, the image must load first and the background is set
                    // in the callback, so the old background stays until then.
                    if (null == newBitmap) {
                        ThemeHelper.getInstance().preloadSkinImage(this, new SkinImageCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap loadedBitmap) {
                                applyBackground(decorView, loadedBitmap, ThemeHelper.getInstance().getSkinColor());
                            }

                            @Override
                            public void onBitmapError(String errorMsg) {
                                // If loading fails, the screen shows a toast, the gray default
                                // background and whatever ThemeHelper.applySkin applies.
                                ToastUtils.show(getContext(), getContext().getResources().getString(R.string.skin_apply_error));
                                applyDefaultBackground();
                                ThemeHelper.getInstance().applySkin(getContext());
                            }
                        });
                    } else {
                        applyBackground(decorView, newBitmap, ThemeHelper.getInstance().getSkinColor());
                    }
                }
            }
        }
    }

    /**
     * Wraps the bitmap as the decor view background. It then passes subclasses the theme colour,
     * the skin's fuzzy value, the contentBackgroundCustom resource id (an id, not a resolved
     * colour) and the resolved white text colour.
     */
    private void applyBackground(View decorView, Bitmap newBitmap, int themeColor) {
        decorView.setBackground(new BitmapDrawable(getResources(), newBitmap));
        int mainColor = getResources().getColor(R.color.textColorWhite);
        onSkinApplied(themeColor, ThemeHelper.getInstance().getSkinFuzzy(), R.color.contentBackgroundCustom, mainColor);
    }

    /**
     * By default this forwards the same four values to applySkinColors, so themeColor arrives
     * there as colorPrimary and fuzzy as colorPrimaryDark. An override that skips super stops that
     * call.
     */
    protected void onSkinApplied(int themeColor, int fuzzy, int contentBackgroundCustom, int textColorWhite) {
        // Subclasses can adapt their UI to the applied skin here.
        applySkinColors(themeColor, fuzzy, contentBackgroundCustom, textColorWhite);
    }

    /**
     * Same moment as onSkinApplied, for subclasses that take the skin's colours under this name.
     */
    protected void applySkinColors(int colorPrimary, int colorPrimaryDark, int areaBg, int textColor) {
    }

    /**
     * Views are bound here, right after the content and toolbar are set and before initData.
     */
    @Override
    protected void onViewsReady() {
        initView();
        initViews();
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initListener() {
    }

    public void initEvent() {
    }
    // ------------------------------- init methods (invoked method orders) -------------------------------
    protected void setTransparentStatusBar() {
        // set status bar to transparent.
        StatusBarUtils.setTransparent(this);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    // ------------------------------- override methods -------------------------------

    @Override
    public Context getContext() {
        // Returns the activity itself, so ThemeHelper and ToastUtils receive an activity context.
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void applyDefaultBackground() {
        View decorView = getWindow().getDecorView();
        if (null != decorView) {
            decorView.setBackgroundResource(R.color.activityBackgroundGray);
        }
    }

    /**
     * Calling super.onBackPressed bypasses any onBackPressed override in subclasses.
     */
    @Override
    public void onFinish() {
        // close activity.
        super.onBackPressed();
    }

    @Override
    public void initData() {


    }

    /**
     * Called from onCreate after initContent; it runs initListener and then initEvent.
     */
    @Override
    public void initListeners() {
        initListener();
        initEvent();

    }

    @Override
    public void loadData() {


    }
}
