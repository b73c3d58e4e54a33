package com.obvinor.mimikkoui.launcher3.customization.shadowlayer;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.defaulthome.AnimationLifecycle;

/**
 * 阴影层的目标view所需实现的接口
 */

public interface ShadowLayerTarget extends AnimationLifecycle {

    /**
     * 初始化
     */
    void init();

    /**
     * 重置透明度
     */
    void resetAlpha();

    /**
     * 获取背景的ColorDrawable对象
     *
     * @return ColorDrawable背景
     */
    ColorDrawable getAnimationDrawable();

    /**
     * 获取动画view
     *
     * @return 动画View
     */
    View getAnimationView();
}
