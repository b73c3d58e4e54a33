package com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.ui_toolkit_library.widget.MToolbar;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.defaulthome.ActivityStack;
import app.defaulthome.DrawableUtils;
import app.defaulthome.LogUtil;
import app.defaulthome.ObjectUtils;
import app.defaulthome.R;
import app.defaulthome.RxViews;
import app.defaulthome.StatsManager;
import app.defaulthome.StatusBarUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

/**
 * Basisklasse für Activities.
 *
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {

    /**
     * This is the simple name of the concrete subclass and is used as the log tag. THROTTLE_MS is
     * the window in which only the first click on a view is delivered.
     */
    protected final String   className      = getClass().getSimpleName();
    protected       MToolbar toolbar;
    protected static final int    THROTTLE_MS = 500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration with the stack is paired with the removal in onDestroy. Returning false
        // from hasTransitionAnimation skips this open animation.
        if (hasTransitionAnimation()) overridePendingTransition(R.anim.activity_open_enter,
                R.anim.activity_open_exit_stay);

        ActivityStack.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);

        LogUtil.i(className, "on onCreate...");

        // A layout id of 0 skips setContentView. If getToolbarLayoutId is non-zero, the inflated
        // toolbar is then still added to an empty content frame.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }

        // The order is content, then toolbar, then onViewsReady, so subclasses see toolbar already
        // set.
        initToolbar();
        onViewsReady();
    }

    protected abstract @LayoutRes int getLayoutId();

    protected void initToolbar() {
        // A view with id toolbar in the layout takes precedence. A toolbar is inflated only when
        // none is found and getToolbarLayoutId is not 0.
        toolbar = findViewById(R.id.toolbar);

        if (null == toolbar && getToolbarLayoutId() != 0) {
            final ViewGroup mainView = findViewById(android.R.id.content);
            // It is inflated with content as parent for its layout params, but attached only at
            // the end, after the content view's margin has been set.
            toolbar = (MToolbar) LayoutInflater.from(this).inflate(
                    getToolbarLayoutId(), mainView, false);
            View view = toolbar;
            // Top padding equals the status bar height, so toolbar content sits below the
            // transparent status bar.
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
            // It is measured with unspecified specs so its height is known before layout. That
            // height, padding included, becomes the content's top margin.
            view.measure(0, 0);
            View contentView = null;
            // Only the first child of the content frame is adjusted. After setContentView, that
            // child is the inflated layout.
            if (null != mainView && mainView.getChildCount() > 0) contentView = mainView
                    .getChildAt(0);
            if (null != contentView && shouldPadMainView()) setMainViewPaddingTop(contentView);

            if (null != contentView && !isToolbarOverlay()) {
                // This assumes the content view's layout params are MarginLayoutParams; any other
                // type throws ClassCastException.
                final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentView
                        .getLayoutParams();
                params.topMargin = view.getMeasuredHeight();
            }

            // The toolbar is added last, so it is drawn above the content.
            if (null != mainView) mainView.addView(view);
        }

        if (null != toolbar) {
            toolbar.setTitle(getTitle());
            setSupportActionBar(toolbar);
            // Navigation defaults to onBackPressed. setNavigationIconClickListener replaces this
            // listener.
            toolbar.setNavigationOnClickListener(this::onNavigationClicked);
        }
    }

    /**
     * Return false to leave the first content child's top padding untouched when a toolbar is
     * inflated.
     */
    public boolean shouldPadMainView() {
        return true;
    }

    private void onNavigationClicked(View view) {
        onBackPressed();
    }

    /**
     * Returns the toolbar layout resource ID. The default behaviour
     * of base activities is to add a toolbar to the content view.
     *
     * @return Toolbar layout resource id.
     */
    protected @LayoutRes
    int getToolbarLayoutId() {
        return R.layout.common_toolbar;
    }

    protected void hideActionBar() {
        final ActionBar ab = getSupportActionBar();
        if (null != ab) ab.hide();
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(className, "on onDestroy..");
        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // toolbar is null before initToolbar runs and when none was found or inflated.
        if (null != toolbar) toolbar.setTitle(title);
    }

    /**
     * Sets the menu item with the given string resource ID as
     * menu item and installs an OnClickListener. Does nothing
     * if there is no toolbar.
     *
     * @param stringResource The string resource id that determines the menu text.
     * @param listener       The onClickListener for the menu item.
     */
    public void setMenuTextClickListener(final @StringRes int stringResource,
                                         final View.OnClickListener listener) {
        if (null != toolbar) {
            toolbar.setMenuText(stringResource);
            toolbar.setMenuOnClickListener(listener);
        }
    }

    /**
     * Sets the menu item with the given string resource ID as
     * item without an OnClickListener.
     *
     * @param stringResource The string resource id that determines the menu text.
     */
    public void setMenuText(final @StringRes int stringResource) {
        setMenuTextClickListener(stringResource, null);
    }

    /**
     * Sets the icon that represents the menu item and installs
     * an OnClickListener. Does nothing if there is no toolbar.
     *
     * @param drawableRes id of drawable resource representing the menu item
     * @param listener    the OnClickListener for the menu item
     */
    public void setMenuIconClickListener(final @DrawableRes int drawableRes,
                                         final View.OnClickListener listener) {
        if (null != toolbar) {
            toolbar.setMenuIcon(drawableRes);
            toolbar.setMenuOnClickListener(listener);
        }
    }

    /**
     * Sets the navigation icon of the toolbar.
     *
     * @param drawableRes id of drawable resource representing the navigation icon
     * @param listener    the OnClickListener for the navigation icon
     */
    public void setNavigationIconClickListener(final @DrawableRes int drawableRes,
                                               final View.OnClickListener listener) {
        if (null != toolbar) {
            toolbar.setNavigationIconVisible(true);
            toolbar.setNavigationIcon(DrawableUtils.getDrawable(this, drawableRes));
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * Sets the navigation icon visible or invisible
     * @param visible is it visible
     */
    public void setNavigationIconVisible(boolean visible) {
        if (null != toolbar) {
            toolbar.setNavigationIconVisible(visible);
        }
    }

    /**
     * Find a view and cast for specific classes.
     * See {@link View#findViewById(int)}.
     *
     * @param id id of the view to find
     * @param <T> Class of View to find
     * @return View with the given id cast to the
     * specific class
     */
    public <T extends View> T findViewByIdRes(@IdRes int id) {
        // The generic return lets callers skip the cast. A wrong T fails with ClassCastException
        // at the caller's assignment.
        return super.findViewById(id);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 根据ID绑定事件派发
     *
     * @param viewId  元素ID
     * @return 如果绑定成功返回true, 否则返回false
     */
    public boolean setClickById(@IdRes int viewId) {
        // A missing view returns false and nothing is bound. Otherwise clicks go to this
        // activity's onClick, throttled.
        View view = findViewByIdRes(viewId);
        return bindClick(view);
    }


    /**
     * 事件绑定方法
     *
     * @param view    view
     * @return 如果绑定成功返回true, 失败返回false
     */
    public boolean bindClick(View view) {
        if (null != view) {
            throttleClick(view, v -> onClick(view));
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("CheckResult")
    protected void throttleClick(@Nullable final View view, @Nullable final View.OnClickListener listener) {
        // If either argument is null, nothing happens. The Disposable is not kept, which
        // CheckResult is suppressed for; errors only print a stack trace.
        if (null != listener && null != view) Observable.just(view).flatMap(BaseActivity::throttleViewClicks)
                .subscribe(o -> invokeClick(listener, view, o), Throwable::printStackTrace);
    }

    private static ObservableSource<Object> throttleViewClicks(final View view) throws Exception {
        // throttleFirst passes the first click and drops the rest within the window. Clicks at 0,
        // 300 and 600 ms deliver the ones at 0 and 600.
        return RxViews.clicks(view).throttleFirst(THROTTLE_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * o is the click event and is not used; the listener always receives the bound view.
     */
    private static void invokeClick(final View.OnClickListener listener, final View view, Object o) throws Exception {
        listener.onClick(view);
    }

    /**
     * Binds a given OnClickListener to the view with the given
     * view id in a safe way: If the view is not available in the layout,
     * the onclickListener will not be bound or called.
     *
     * @param viewId   the given view id
     * @param listener the onClickListener to be bound
     */
    protected void setClickListenerById(@IdRes final int viewId, @Nullable final View.OnClickListener listener) {
        throttleClick(findViewById(viewId), listener);
    }

    public Observable<Object> observeClicksById(final @IdRes int viewId) {
        // If the view is missing, the result completes without emitting. Both lookups happen when
        // the stream is subscribed, not when this is called.
        return Observable.just(viewId).filter(this::isViewPresent).flatMap(this::throttledViewClicksById);
    }

    private boolean isViewPresent(Integer id) throws Exception {
        return null != (findViewByIdRes(id));
    }

    private ObservableSource throttledViewClicksById(Integer id) throws Exception {
        return RxViews.clicks(findViewByIdRes(id)).throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    public Observable<Object> observeViewClicks(final View view) {
        // This uses the same 500 ms throttling as bindClick, but the caller subscribes and owns
        // the Disposable.
        return Observable.just(view).filter(ObjectUtils::nonNull).flatMap(BaseActivity::throttleViewClicksStatic);
    }

    private static ObservableSource throttleViewClicksStatic(final View view) throws Exception {
        return RxViews.clicks(view).throttleFirst(500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void finish() {
        super.finish();
        // This runs after super.finish so the close animation replaces the default exit
        // transition.
        if (hasTransitionAnimation()) overridePendingTransition(R.anim.activity_close_enter_stay,
                R.anim.activity_close_exit);
    }

    @Override
    protected void onResume() {
        LogUtil.i(className, "on resume...");
        super.onResume();
        StatsManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        LogUtil.i(className, "on pause...");
        super.onPause();
        StatsManager.getInstance().onPause(this);
    }

    /**
     * The options menu resource to show; 0 shows none.
     */
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Return false to skip both the open animation in onCreate and the close animation in finish.
     */
    protected boolean hasTransitionAnimation() {
        return true;
    }

    /**
     * Returns true if the toolbar overlays the content. The
     * default behaviour of this class is that the toolbar is not
     * overlaying the activity's content and the content's top margin
     * is adjusted in initToolbar().
     *
     * @return True, if the toolbar should overlay the content.
     */
    protected boolean isToolbarOverlay() {
        return false;
    }

    /**
     * Override this method in subclasses to do any initialization work
     * that requires all views to be set.
     */
    protected void onViewsReady() {

    }

    public void setMainViewPaddingTop(final View view) {
        final int paddingTop = getResources().getDimensionPixelOffset(
                R.dimen.item_line_space);
        // 设置顶部内边距
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(),
                view.getPaddingBottom());
        // 滚动时允许子控件绘制在内边距区域
        if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = ((ViewGroup) view);
            viewGroup.setClipToPadding(false);
        }
    }

}
