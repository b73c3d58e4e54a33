/*
 * Pairs the skin-choice screen, which shows which skin is active and reacts to the default skin
 * being applied, with its presenter.
 */
package com.obvinor.mimikkoui.skin;

import app.defaulthome.BaseView;
import app.defaulthome.MvpPresenter;

/**
 * 应用皮肤接口
 */
public interface SelectedSkinContract {
    interface View extends BaseView {

        void setSkinChecked(boolean isUsing);

        void onDefaultSkinApplied();
    }

    interface Presenter extends MvpPresenter<View> {

        void loadSkinState();

        void applySkin();
    }
}
