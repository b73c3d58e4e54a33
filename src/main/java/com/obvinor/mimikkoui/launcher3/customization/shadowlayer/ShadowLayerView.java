/*
 * A LinearLayout whose background is a ColorDrawable in the obvinor_launcher_shadow_layer_bg
 * colour, starting fully transparent. It builds a ShadowLayerPresenter around itself. That
 * presenter is registered with ShadowLayerManager while the view is attached, so the manager's
 * setAllAlpha fades this background together with any other registered one.
 */
package com.obvinor.mimikkoui.launcher3.customization.shadowlayer;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.launcher3.R;

public class ShadowLayerView extends LinearLayout implements ShadowLayerTarget {

    private ColorDrawable backgroundDrawable;

    private ShadowLayerPresenter presenter;

    public ShadowLayerView(Context context) {
        super(context);
        // Each constructor runs init, so the drawable and presenter exist before the view can be
        // attached and register.
        init();
    }

    public ShadowLayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShadowLayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void init() {
        prepareInit();
        initBackground();
        finishInit();
    }

    @Override
    public void prepareInit() {

    }

    @Override
    public void finishInit() {

    }

    @Override
    public void initBackground() {
        // The presenter must exist before onAttachedToWindow, which registers this exact instance
        // and later unregisters it.
        presenter = new ShadowLayerPresenter(this);
        backgroundDrawable = new ColorDrawable(getResources().
                getColor(R.color.obvinor_launcher_shadow_layer_bg));
        setBackground(backgroundDrawable);
        // Starting at alpha 0 keeps the shadow invisible until ShadowLayerManager.setAllAlpha sets
        // a value.
        resetAlpha();
    }

    /**
     * 当背景被添加到窗体上时，注册之
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ShadowLayerManager.getInstance().register(presenter);
    }

    /**
     * 当背景被移除窗体时，取消注册
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The same presenter instance is removed, so setAllAlpha no longer reaches a view that has
        // left the window.
        ShadowLayerManager.getInstance().unregister(presenter);
    }

    @Override
    public void onNotify(String message) {
        // 不响应通知
    }

    /**
     * 重置此view的透明度为0
     */
    @Override
    public void resetAlpha() {
        backgroundDrawable.setAlpha(0);
    }

    @Override
    public ColorDrawable getAnimationDrawable() {
        return backgroundDrawable;
    }

    @Override
    public View getAnimationView() {
        return this;
    }

    @Override
    public void onFinish() {

    }

}
