/*
 * Reads whether a custom skin is active into the view, and applies the default skin.
 */
package com.obvinor.mimikkoui.skin;

import app.defaulthome.ActivityStack;
import app.defaulthome.BasePresenter;
import app.defaulthome.ThemeHelper;

/**
 * 应用皮肤表示层接口实现
 */
public class SelectedSkinPresenter extends BasePresenter<SelectedSkinContract.View> implements SelectedSkinContract.Presenter {

    @Override
    public void loadSkinState() {
        boolean isUsing = ThemeHelper.getInstance().isCustomSkin();
        view.setSkinChecked(isUsing);
    }

    @Override
    public void applySkin() {
        // The view's onDefaultSkinApplied runs before ThemeHelper applies the skin, then a success
        // message shows and the activity stack is finished.
        view.onDefaultSkinApplied();
        ThemeHelper.getInstance().applySkin(view.getContext());
        view.showMessage(view.getContext().getString(R.string.msg_change_skin_success));
        ActivityStack.getInstance().finishAll();
    }
}
