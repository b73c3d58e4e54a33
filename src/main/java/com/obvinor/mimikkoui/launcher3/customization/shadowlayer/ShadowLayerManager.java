/*
 * Keeps one process-wide list of shadow layer presenters so that a single call can set the alpha
 * of every registered shadow background. Views add their presenter when attached to a window and
 * remove it when detached. setAllAlpha then passes the same value to each presenter in the order
 * they were registered. The list lives in an eagerly built singleton.
 */
package com.obvinor.mimikkoui.launcher3.customization.shadowlayer;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 对阴影层进行统一管理，通过抽象的view建立起与外面的链接
 */

public class ShadowLayerManager {

    private static final String TAG = ShadowLayerManager.class.getCanonicalName();

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one list.
     */
    private static ShadowLayerManager instance = new ShadowLayerManager();

    private List<ShadowLayerPresenter> presenters;

    private ShadowLayerManager() {
        presenters = new ArrayList<>(2);
    }

    /**
     * 获取管理器的单例对象
     *
     * @return 单例
     */
    public static ShadowLayerManager getInstance() {
        return instance;
    }

    /**
     * 注册shadowLayerPresenter进入管理器
     *
     * @param c 要注册的shadowLayerPresenter
     */
    public void register(ShadowLayerPresenter c) {
        if (c == null) {
            Log.e(TAG, "in register shadowLayerPresenter is null.");
            return;
        }
        // Removing first keeps each presenter in the list at most once, and moves one that
        // registers again to the end. ShadowLayerPresenter does not override equals, so this
        // compares instances.
        presenters.remove(c);
        presenters.add(c);
    }

    /**
     * 取消注册shadowLayerPresenter
     *
     * @param c 要取消注册的shadowLayerPresenter
     */
    public void unregister(ShadowLayerPresenter c) {
        if (c == null) {
            Log.e(TAG, "in unregister shadowLayerPresenter is null.");
            return;
        }
        presenters.remove(c);
    }

    /**
     * 设置所有注册的shadowLayerPresenter的透明度
     *
     * @param alpha 透明度
     */
    public void setAllAlpha(float alpha) {
        // Presenters that were never registered, or were already unregistered, are not touched.
        // Calling this on an empty list does nothing.
        for (ShadowLayerPresenter c : presenters) {
            c.setAlpha(alpha);
        }
    }

    /**
     * 清空presenter列表
     */
    public void clear() {
        presenters.clear();
    }

}
