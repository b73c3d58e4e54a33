/*
 * Lets the user view and edit a quick-menu list, swapping entries with items chosen from a side
 * pool. Construction inflates the layout, loads the menu items and the pool of items not yet in
 * the menu, then hides itself. Tapping a menu entry (onItemExchange) remembers which slot was
 * tapped, refills the pool and slides it in. When the pool settles on an item
 * (onPositionSelected), that slot is replaced. showMenu and hideMenu run a single animator at a
 * time, and back or closePool slide the pool away and leave edit mode.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.animation.Animator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.launcher3.R;
import com.daimajia.swipe.util.Attributes;

import app.defaulthome.LogUtil;
import app.defaulthome.ViewInitializer;

import java.util.List;

public class QuickMenuContainer extends RelativeLayout implements
        QuickMenuPoolView.PositionListener,
        QuickMenuAdapter.OnItemExchangeListener,
        ViewInitializer,
        QuickMenuAdapter.SwipeActionCallback {
    private static final String TAG = "QuickMenuContainer";
    private RecyclerView quickMenuList;
    private QuickMenuPoolView quickMenuPool;
    private View maskView;
    private QuickMenuAdapter quickMenuAdapter;
    /**
     * Mirrors the adapter's edit mode; true from the moment the pool opens until closePool or
     * resetState.
     */
    private boolean editing = false;
    /**
     * Screen coordinates of the tapped entry; element 1 (its Y) becomes the pool's selection
     * offset.
     */
    private int[] screenLocation = new int[2];
    /**
     * Adapter position of the menu slot that the next onPositionSelected will overwrite.
     */
    private int pendingPosition = 0;
    private QuickMenuPoolAdapter poolAdapter;
    private QuickMenuManager quickMenuManager;
    private Animator mAnimator;
    private Runnable poolOpenedCallback;
    private Runnable poolClosedCallback;

    public QuickMenuContainer(Context context) {
        super(context);
        init();
    }

    public QuickMenuContainer(Context context,
                              AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickMenuContainer(Context context,
                              AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: initData looks up the adapters' views found by initView, and resetState at
     * its end touches the pool view.
     */
    private void init() {
        initView();
        initData();
        initListener();
    }

    public void setQuickMenuManager(QuickMenuManager quickMenuManager) {
        this.quickMenuManager = quickMenuManager;
    }

    public void setQuickPoolOpenedRunnable(Runnable poolOpenedCallback) {
        this.poolOpenedCallback = poolOpenedCallback;
    }

    public void setQuickPoolClosedRunnable(Runnable closedRunnable) {
        this.poolClosedCallback = closedRunnable;
    }

    @Override
    public void initView() {
        setClipChildren(false);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_launcher_quick_menu, this);
        quickMenuList = findViewById(R.id.quick_menu_container_list);
        quickMenuList.setLayoutManager(new LinearLayoutManager(getContext()));
        quickMenuPool = findViewById(R.id.quick_menu_container_pool);
        quickMenuPool.setLayoutManager(new LinearLayoutManager(getContext()));
        maskView = findViewById(R.id.quick_menu_container_mask);
    }

    @Override
    public void initData() {
        quickMenuAdapter = new QuickMenuAdapter(getContext());
        quickMenuAdapter.setExchangeListener(this);
        quickMenuAdapter.setMode(Attributes.Mode.Single);
        quickMenuAdapter.setSwipeActionCallback(this);
        poolAdapter = new QuickMenuPoolAdapter(getContext());
        quickMenuList.getItemAnimator().setChangeDuration(0);
        quickMenuList.setAdapter(quickMenuAdapter);
        quickMenuPool.setAdapter(poolAdapter);
        quickMenuPool.setListener(this);

        // The pool is computed from the menu's current data, so it is rebuilt whenever the menu
        // changes (see onItemExchange).
        List<QuickMenuItem> items = QuickMenuUtils.getInstance().getQuickMenuItems(getContext());
        this.quickMenuAdapter.setData(items);
        List<QuickMenuItem> poolItems =
                QuickMenuUtils.getInstance().getAvailableItems(getContext(), quickMenuAdapter.getData());
        this.poolAdapter.setData(poolItems);

        // The container starts hidden, outside edit mode, with the pool gone and all swipe items
        // closed; showMenu makes it visible.
        setVisibility(GONE);
        setFitsSystemWindows(true);
        resetState();
    }

    /**
     * Only a true argument hides the mask; passing false does not make it visible again.
     */
    public void setPreviewState(boolean isApplyFixup) {
        quickMenuAdapter.setPreviewState(isApplyFixup);
        if (isApplyFixup) {
            maskView.setVisibility(GONE);
        }
    }

    @Override
    public void onSwipeClose(ViewGroup layout) {
        // Only logs. An open item counts as "other" unless the list is empty or holds one entry
        // that is -1 or this layout's own child index.
        List<Integer> itemsOpen = quickMenuAdapter.getOpenItems();
        LogUtil.d(TAG, "onItemClose: hasOpenItem=" + !(itemsOpen.isEmpty() || (itemsOpen.size() == 1
                && (itemsOpen.get(0) == -1 || itemsOpen.get(0) == quickMenuList.indexOfChild(layout)))));
    }

    @Override
    public void onSwipeOpen(ViewGroup layout) {

    }

    public RecyclerView getQuickMenuRecyclerView() {
        return quickMenuList;
    }

    public RecyclerView getQuickMenuPoolView() {
        return quickMenuPool;
    }

    @Override
    public void initListener() {
        setOnClickListener(this::onContainerClick);
    }

    /**
     * Dismisses the first opened direction, so getChildIds must not be empty when a
     * manager is set.
     */
    private void onContainerClick(View view) {
        if (quickMenuManager != null) {
            quickMenuManager.setPadding(quickMenuManager.getChildIds().get(0));
        }
    }

    public void setItemOperateCallback(QuickMenuAdapter.ItemOperateCallback operateCallback) {
        if (quickMenuAdapter != null) {
            quickMenuAdapter.setItemOperateCallback(operateCallback);
        }
    }

    public boolean isEditing() {
        return editing;
    }

    public void setEditting(boolean state) {
        editing = state;
    }

    /**
     * Ignored while the show or hide animator runs. Otherwise enters edit mode and refreshes the
     * pool from the menu's current contents.
     */
    @Override
    public void onItemExchange(View view, final QuickMenuItem item) {
        if (isAnimating()) {
            return;
        }
        // An empty slot has no item to look up: its place in the list is the slot to fill.
        pendingPosition = item != null ? quickMenuAdapter.indexOfItem(item)
                : quickMenuList.getChildAdapterPosition(view);
        view.getLocationOnScreen(screenLocation);
        setEditting(true);
        quickMenuAdapter.setEditMode(true);
        poolAdapter.setData(QuickMenuUtils.getInstance()
                .getAvailableItems(getContext(), quickMenuAdapter.getData()));
        // page is the largest multiple of getRealCount not above half the item count. For example,
        // with 1000 items and a real count of 6, halfNum is 500, page is 498, and the item at real
        // index 2 lands at 501.
        int halfNum = poolAdapter.getItemCount() / 2;
        int page = halfNum - halfNum % poolAdapter.getRealCount();
        int targetPos = page + (poolAdapter.indexOfItem(item) + 1);
        // The pool starts one width to the right and transparent, and is scrolled before sliding
        // in. The target row is placed at the tapped entry's screen Y, so the choice appears
        // beside the entry being replaced.
        quickMenuPool.setTranslationX(quickMenuPool.getMeasuredWidth());
        quickMenuPool.setAlpha(0);
        quickMenuPool.setVisibility(VISIBLE);
        quickMenuPool.scrollToPositionWithOffset(targetPos, screenLocation[1]);
        quickMenuPool.animate()
                .withLayer()
                .translationX(0)
                .alpha(1).setDuration(200)
                .withEndAction(this::onPoolOpened);
    }

    private void onPoolOpened() {
        if (poolOpenedCallback != null) {
            poolOpenedCallback.run();
        }
    }

    /**
     * The pool reports an adapter position, and the item there replaces the menu slot saved in
     * onItemExchange.
     */
    @Override
    public void onPositionSelected(int index) {
        QuickMenuItem item = poolAdapter.getItem(index);
        quickMenuAdapter.replaceItem(pendingPosition, item);
    }

    public void onItemChanged(String itemId) {

    }

    public void refresh() {
        resetState();
    }

    private void resetState() {
        setEditting(false);
        quickMenuAdapter.setEditMode(false);
        quickMenuPool.setVisibility(GONE);
        quickMenuAdapter.closeAllItems();
    }

    /**
     * Ignored while an animation runs. The mask is zeroed before the open animation, and the
     * animation is posted so it starts on a later pass of the UI queue, after the visibility
     * change.
     */
    public void showMenu(int orientation, Runnable onAnimationFinishRunnable) {
        if (isAnimating()) {
            return;
        }
        cancelAnimation();
        this.setVisibility(VISIBLE);
        maskView.setAlpha(0);
        this.post(() -> startOpenAnimation(orientation, onAnimationFinishRunnable));
    }

    private void startOpenAnimation(int orientation, Runnable onAnimationFinishRunnable) {
        mAnimator = QuickMenuAnimator.createAnimator(orientation, true, maskView, quickMenuList, onAnimationFinishRunnable);
        mAnimator.start();
    }

    /**
     * Open swipe items are closed first so the list is at rest during the hide animation.
     */
    public void hideMenu(int orientation, Runnable onAnimationFinishRunnable) {
        if (isAnimating()) {
            return;
        }
        cancelAnimation();
        quickMenuAdapter.closeAllItems();
        mAnimator = QuickMenuAnimator.createAnimator(orientation, false, maskView, quickMenuList, onAnimationFinishRunnable);
        mAnimator.start();
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * Always drops the reference, so isAnimating is false afterwards whether or not anything was
     * cancelled.
     */
    private void cancelAnimation() {
        if (mAnimator != null && mAnimator.isRunning()) {
            LogUtil.d(TAG, "cancelAnimation: ");
            mAnimator.cancel();
        }
        mAnimator = null;
    }

    /**
     * Edit mode ends at once, but the pool is only marked GONE and the closed callback only runs
     * after the 200 ms slide-out finishes.
     */
    private void closePool() {
        setEditting(false);
        quickMenuAdapter.setEditMode(false);
        quickMenuPool.animate()
                .withLayer()
                .translationX(quickMenuPool.getMeasuredWidth())
                .alpha(0).setDuration(200)
                .withEndAction(() -> {
                    hidePool();
                    onPoolClosed();
                });
        quickMenuAdapter.closeAllItems();
    }

    private void hidePool() {
        quickMenuPool.setVisibility(GONE);
    }

    private void onPoolClosed() {
        if (poolClosedCallback != null) {
            poolClosedCallback.run();
        }
    }

    /**
     * Consumes back only while editing, by closing the pool; otherwise the caller handles it.
     */
    public boolean onBackPressed() {
        if (isEditing()) {
            closePool();
            return true;
        }
        return false;
    }

    @Override
    public void onFinish() {

    }

    public void onHide() {

    }

    public void onResume() {

    }
}
