package com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;

import app.defaulthome.BasePresenter;

/**
 * 使用MVP架构的Activity基类
 *
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseSkinActivity {

    protected P presenter;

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
        presenter = createPresenter();
        // 把自身绑定到presenter上
        presenter.attachView(this);
    }

    /**
     * The presenter is attached before super.onCreate because BaseSkinActivity.onCreate then calls
     * initData, initListeners and loadData, which may use it. createPresenter runs before any view
     * exists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 将View和Presenter绑定到一起
        attachView();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed after super and then nulled, so later calls see null.
        super.onDestroy();

        if(presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }
}
