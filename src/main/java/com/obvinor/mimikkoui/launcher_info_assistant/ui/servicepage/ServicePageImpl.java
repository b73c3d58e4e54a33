/*
 * Implements IServicePage. createView inflates the page, wires the RecyclerView to the adapter's
 * layout manager and decoration, loads the cards and registers with RxEventBus. onResume reloads
 * the adapter only when ServiceCardManager reports a changed selection. onDestroy destroys the
 * providers and unregisters. Scroll-in events that carry this page's tag are passed on to the
 * providers.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.servicepage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.obvinor.common.utils.eventbus.EventThread;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.common.utils.eventbus.Subscribe;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.IServicePage;

import app.defaulthome.LogUtil;
import app.defaulthome.R;

public class ServicePageImpl implements IServicePage{
    private static final String TAG = "ServicePageImpl";


    public static final String SERVICE_PAGE_SERVICE = "com.obvinor.mimikkoui.servicepage_service.ServicePageService";

    private RecyclerView mRecyclerView;
    ServiceCardAdapter adapter;
    private Context mContext;
    private ServicePageView pageView;

    public ServicePageImpl(){}

    @Override
    public  ViewGroup createView(Context context, ViewGroup container) {
        mContext = context;
        // The root of the service_page layout must be a ServicePageView, or the cast throws
        // ClassCastException.
        pageView =  (ServicePageView) LayoutInflater.from(context).inflate(R.layout.service_page, container, false);
        setupRecyclerView();
        RxEventBus.getInstance().register(this);
        return pageView;
    }

    private void setupRecyclerView() {
        mRecyclerView = pageView.findViewById(R.id.recycler_view);
        adapter = new ServiceCardAdapter(mContext);
        // The layout manager and the decoration both use the adapter's column count, so the
        // adapter is built before them.
        mRecyclerView.setLayoutManager(adapter.getLayoutManager());
        mRecyclerView.addItemDecoration(adapter.createItemDecoration());
        mRecyclerView.setAdapter(adapter);
        // This first fill brings in the saved or default cards.
        adapter.updateModels();
    }

    @Override
    public void onResume() {
        // mContext is null until createView runs, and adapter is null until then too, so the check
        // guards both.
        if (mContext != null && ServiceCardManager.getInstance(mContext).isCardsChanged()) {
            LogUtil.debug(TAG, "onResume: cards changed");
            adapter.updateModels();
            // The flag is cleared after reloading so that the next resume does not reload again.
            ServiceCardManager.getInstance(mContext).clearCardsChanged();
        }
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onDestroy() {
        if (mContext != null) {
            // The providers belong to the singleton manager, so destroying them affects every user
            // of that manager.
            ServiceCardManager.getInstance(mContext).destroyProviders();
        }
        RxEventBus.getInstance().unregister(this);
    }

    /**
     * 滚动进入服务页时通知各卡片
     */
    @Subscribe(code = 196626, thread = EventThread.MAIN_THREAD)
    public void onScrollInAction(String tag) {
        // The event code is shared, so the handler acts only when the tag names this page.
        if (TextUtils.equals(tag, SERVICE_PAGE_SERVICE)) {
            LogUtil.debug(TAG, "scrollInAction: service page");
            if (mContext != null) {
                ServiceCardManager.getInstance(mContext).scrollInAction();
            }
        }
    }


}
