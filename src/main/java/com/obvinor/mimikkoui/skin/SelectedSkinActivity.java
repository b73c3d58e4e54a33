/*
 * Lets the user choose between the default skin and a custom one, shown as two check boxes that
 * the presenter sets from whether a custom skin is in use. Tapping default checks it, shows the
 * progress bar and asks the presenter to apply the default skin. Tapping custom routes to the
 * custom-skin screen, or to a storage-permission page when permission is missing. Check box icons
 * are rebuilt and tinted whenever a skin is applied.
 */
package com.obvinor.mimikkoui.skin;

import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.obvinor.common.utils.PermissionUtils;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.MvpActivity;

import app.defaulthome.ActivityStack;
import app.defaulthome.DrawableUtils;
import app.defaulthome.MRouter;
import app.defaulthome.MvpPresenter;
import app.defaulthome.RoutePath;
import app.defaulthome.ThemeHelper;

@RoutePath(path = "/user/skin/seleted")
public class SelectedSkinActivity extends MvpActivity implements SelectedSkinContract.View {

    private CheckBox defaultCheck;
    private CheckBox customCheck;
    private ProgressBar loadingProgress;

    @Override
    protected MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initViews() {
        defaultCheck = findViewByIdRes(R.id.cb_skin_default);
        customCheck = findViewByIdRes(R.id.cb_skin_custom);
        loadingProgress = findViewByIdRes(R.id.pb_loading);
        setNavigationIconVisible(true);
    }

    @Override
    public void initData() {
        ((SelectedSkinPresenter) mPresenter).loadSkinState();
    }

    @Override
    public void initListeners() {
        observeClicksById(R.id.layout_skin_custom).subscribe(o -> onCustomClick(o));
        observeClicksById(R.id.layout_skin_default).subscribe(o -> onDefaultClick(o));
    }

    private void onCustomClick(Object o) throws Exception {
        openCustomSkin();
    }

    private void onDefaultClick(Object o) throws Exception {
        // Checks are updated before the presenter applies the skin, so the new selection shows
        // while the spinner runs.
        setSkinChecked(false);
        loadingProgress.setVisibility(View.VISIBLE);
        ((SelectedSkinPresenter) mPresenter).applySkin();
    }

    protected SelectedSkinPresenter newPresenter() {
        return new SelectedSkinPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seleted_skin;
    }

    @Override
    protected void onSkinApplied(int rootThemeColor, int themeColorLight, int themeColorDark, int defaultTextColor) {
        applyCheckBoxStyle(defaultCheck, defaultTextColor);
        applyCheckBoxStyle(customCheck, defaultTextColor);
    }

    /**
     * Builds unchecked and checked vector icons from resources; only the checked icon is tinted,
     * with the current skin colour rather than a parameter, while the text takes the passed
     * colour.
     */
    private void applyCheckBoxStyle(CheckBox checkBox,int textColor) {
        VectorDrawableCompat normalIcon = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_title_not_choice, getTheme());
        VectorDrawableCompat selectedIcon = VectorDrawableCompat.create(getResources(),
                R.drawable.ic_title_choice, getTheme());
        selectedIcon.setTint(ThemeHelper.getInstance().getSkinColor());
        checkBox.setButtonDrawable(DrawableUtils.createCheckBoxDrawable(normalIcon, selectedIcon));
        checkBox.setTextColor(textColor);
    }

    @Override
    public void setSkinChecked(boolean isUsing) {
        customCheck.setChecked(isUsing);
        defaultCheck.setChecked(!isUsing);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDefaultSkinApplied() {
        // Hides the spinner and finishes the activity stack only after initViews has set the bar.
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
            ActivityStack.getInstance().finishAll();
        }
    }

    private void openCustomSkin() {
        // With storage permission the custom screen opens directly; otherwise the sdcard route
        // receives the custom screen's route as url and a title.
        if (PermissionUtils.hasStoragePermission(this)) {
            MRouter.getInstance().build("/user/skin/custom").navigate(this);
        } else {
            MRouter.getInstance().build("/servant/sdcard")
                    .withString("url", "/user/skin/custom")
                    .withString("title", getContext().getString(R.string.app_custom_skin))
                    .flags(32768).navigate(this);
        }
    }
}
