/*
 * Adds a presenter to the skinned base activity. The presenter is created and attached before the
 * base onCreate runs, and destroyed and dropped after the base onDestroy.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.defaulthome.MvpPresenter;

/**
 * 使用MVP架构的Activity基类
 *
 */
public abstract class MvpActivity<P extends MvpPresenter> extends BaseSkinActivity {

    protected P mPresenter;

    /**
     * 创建一个Presenter对象
     *
     * @return Presenter
     */
    protected abstract P createPresenter();

    /**
     * Presenter和View绑定
     */
    private void attachView() {
        // 创建presenter
        mPresenter = createPresenter();
        // 把自身绑定到presenter上
        mPresenter.attachView(this);
    }

    /**
     * attachView runs before super.onCreate so mPresenter is ready when initView, initData and
     * loadData run. createPresenter must not return null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 将View和Presenter绑定到一起
        attachView();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter = null;
        }
    }
}
