/*
 * Pairs the custom-skin screen with its presenter: the View exposes seek bar values, loading
 * state, the selected colour and the background drawable, while the Presenter takes picking,
 * blurring, image results and saving.
 */
package com.obvinor.mimikkoui.skin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import app.defaulthome.BaseView;
import app.defaulthome.MvpPresenter;

/**
 * 自定义皮肤接口
 */
public interface CustomSkinContract {

    interface View extends BaseView {
        int getAlphaProgress();

        int getFuzzyProgress();

        void clearBackground();

        void showLoading();

        boolean isLoading();

        void hideLoading();

        void setAlphaProgress(int alpha);

        void setFuzzyProgress(int fuzzy);

        void setSelectedColor(int color);

        /**
         * Receives raw seek bar progress, not a converted alpha or radius.
         */
        void onAlphaChanged(int alpha);

        void onFuzzyChanged(int fuzzy);

        @Override
        void onFinish();

        void setBackgroundDrawable(Drawable drawable);
    }

    interface Presenter extends MvpPresenter<View> {
        void showPicturePicker();

        void saveSkin(Bitmap bitmap, int alpha, int fuzzy, int color, boolean hasPickedImg, boolean isAddColor);

        void onBlurChanged(int progress);

        void init();

        void onImageResult(Intent data);
    }
}
