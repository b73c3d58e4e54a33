/*
 * Turns a 0 to 1 alpha fraction into the alpha of one target's background drawable, capped at
 * maxAlpha.
 */
package com.obvinor.mimikkoui.launcher3.customization.shadowlayer;

public class ShadowLayerPresenter {

    private final static String TAG = "ShadowLayerPresenter";

    private final int animDuration = 1000;

    private final int maxAlpha = 180;

    private ShadowLayerTarget target;

    public ShadowLayerPresenter(ShadowLayerTarget target) {
        this.target = target;
    }

    /**
     * 设置处理器对应的目标view的透明度
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        // The fraction is scaled by 180 and then truncated. For example, 0.5 gives 90, 1.0 gives
        // 180 and 0.3 gives 54.
        target.getAnimationDrawable().setAlpha((int) (alpha * maxAlpha));
    }

}
