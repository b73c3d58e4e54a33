/*
 * Drives the user card: keeps the clock page current, picks a greeting for the current hour and
 * decides when the pager switches pages. Greetings load once in init. Afterwards a time broadcast
 * receiver, registered only between onAttach and onDetach, updates the date on each tick and the
 * greeting when the hour changes. A new greeting type sets greetingPending, and a later
 * service-page-ready event then shows the welcome page, which returns to the time page after
 * PAGE_DELAY_MILLIS. Page switches run as two reusable runnables so that clicks, detach or a newer
 * switch can cancel them.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import app.defaulthome.BackgroundExecutor;
import app.defaulthome.LogUtil;
import app.defaulthome.R;
import app.defaulthome.RxViews;

import com.obvinor.common.utils.eventbus.EventThread;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.common.utils.eventbus.Subscribe;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard.beans.GreetingModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

class UserCardPresenter {
    private static final String TAG = "UserCardPresenter";
    private static final long SECOND_MILLIS = 1000;
    /**
     * How long the welcome page stays before goToWelcomePage's scheduled return: 5 × 1000 = 5000
     * ms.
     */
    public static final long PAGE_DELAY_MILLIS = 5 * SECOND_MILLIS;

    private static final String SERVICE_PAGE_SERVICE_NAME = "com.obvinor.mimikkoui.servicepage_service.ServicePageService";

    private Context context;
    private ViewGroup parent;
    /**
     * Shared clock read by refreshGreeting and the receiver; only the receiver moves it forward,
     * so before the first broadcast it holds the construction time.
     */
    private Calendar calendar = Calendar.getInstance();

    private BroadcastReceiver timeUpdateReceiver = new TimeUpdateReceiver();

    /**
     * -1 matches no type, so the first greeting found is always treated as new.
     */
    private int lastGreetingType = -1;
    private boolean greetingPending = false;
    private int lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
    private int lastHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
    private GreetingManager greetingManager;
    private AnimationViewpager animationViewpager;
    /**
     * Elapsed realtime of the last detach; it stays 0 until the first detach, which tells onAttach
     * there is no interrupted welcome page to resume.
     */
    private long detachTime;

    public UserCardPresenter(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        greetingManager = new GreetingManager(context);
    }

    /**
     * Kept as fields so the same instances can be removed from BackgroundExecutor later.
     */
    private Runnable timePageRunnable = () -> goToTimePage();
    private Runnable welcomePageRunnable = () -> goToWelcomePage();

    private void goToTimePage() {
        if (animationViewpager != null) {
            animationViewpager.showTimePage();
            LogUtil.debug(TAG, "goToTimePage");
        }
    }

    private void goToWelcomePage() {
        if (animationViewpager != null) {
            animationViewpager.showWelcomePage();
            LogUtil.debug(TAG, "goToWelcomePage");
        }
        // Scheduled even when the pager is null, so every welcome switch is paired with a return
        // to the time page.
        BackgroundExecutor.postDelayed(timePageRunnable, PAGE_DELAY_MILLIS);
    }

    @SuppressLint("CheckResult")
    public void init() {
        // The lookup starts from the card view, since the pages inside the pager also contain
        // views with the id top_title.
        animationViewpager = parent.findViewById(R.id.top_title);
        animationViewpager.setWelcomeClickListener(this::onWelcomeClick);
        animationViewpager.setTimeClickListener(this::onTimeClick);

        // refreshGreeting runs only after a successful load, and on the main thread.
        greetingManager.loadGreetings(this::refreshGreeting);
    }

    private void onWelcomeClick(View view) {
        // A click cancels any pending switch to the page being clicked and immediately shows the
        // other page.
        BackgroundExecutor.remove(welcomePageRunnable);
        BackgroundExecutor.post(timePageRunnable);
    }

    private void onTimeClick(View view) {
        BackgroundExecutor.remove(timePageRunnable);
        BackgroundExecutor.post(welcomePageRunnable);
    }

    private void refreshGreeting() {
        lastDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        lastHourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        updateGreeting();
    }

    public void refreshIfAlive(boolean update) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
    }

    private void updateGreeting() {
        GreetingModel greetingModel = greetingManager.findGreetingByHour(lastHourOfDay);
        if (greetingModel == null) {
            return;
        }
        // Text is picked only when the hour has moved into a different greeting type, so hour
        // changes within the same range keep the current subtitle.
        if (greetingModel.getType() != lastGreetingType) {
            lastGreetingType = greetingModel.getType();
            greetingPending = true;
            String content = greetingManager.pickGreetingText(greetingModel);

            LogUtil.debug(TAG, "updateGreeting content=" + content);
            if (!TextUtils.isEmpty(content)) {
                animationViewpager.setSubTitle(content);
            }
        }
    }

    private void updateDate() {
        animationViewpager.setTimeContainer();
    }

    public void onAttach() {
        LogUtil.debug(TAG, "attachedToWindow");
        RxEventBus.getInstance().register(this);
        //监听时间更新

        IntentFilter timeUpdateFilter = new IntentFilter();
        timeUpdateFilter.addAction(Intent.ACTION_TIME_TICK);
        timeUpdateFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        timeUpdateFilter.addAction(Intent.ACTION_TIME_CHANGED);
        context.registerReceiver(timeUpdateReceiver, timeUpdateFilter);
        // Resumes the welcome timer for the time left: after 2000 ms detached with the welcome
        // page shown, the delay is 3000 ms, and beyond 5000 ms max clamps it to 0. With the time
        // page shown, the page transforms are reapplied instead.
        if (detachTime > 0 && animationViewpager != null) {
            long detached = SystemClock.elapsedRealtime() - detachTime;
            if (!animationViewpager.isTimePageShown()) {
                BackgroundExecutor.postDelayed(timePageRunnable, Math.max(0, PAGE_DELAY_MILLIS - detached));
            } else {
                LogUtil.debug(TAG, "resetScale");
                animationViewpager.refreshPageTransform();
            }
        }
    }

    public void onDetach() {
        LogUtil.debug(TAG, "detachFromWindow");
        detachTime = SystemClock.elapsedRealtime();
        try {
            // Exceptions are caught and logged, since unregistering a receiver that is not
            // registered throws IllegalArgumentException.
            context.unregisterReceiver(timeUpdateReceiver);
        } catch (Exception e) {
            LogUtil.error(TAG, "detachFromWindow: ", e);
        }

        // Both switches are cancelled so none fires while the card is off screen; onAttach
        // reschedules the return to the time page.
        BackgroundExecutor.remove(welcomePageRunnable);
        BackgroundExecutor.remove(timePageRunnable);
        RxEventBus.getInstance().unregister(this);
    }

    protected Observable<Object> throttledClicks(View view) {
        // Emits the first click of each 500 ms window, drops the rest and delivers on the main
        // thread.
        return RxViews.clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread());
    }

    ///监听当前时间，是否需要更新日期和欢迎语
    public class TimeUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_CHANGED.equals(action)
                    || Intent.ACTION_TIME_TICK.equals(action)
                    || Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                    // The calendar keeps the zone it had when created, so it must be reset to the
                    // new default before its fields are read.
                    calendar.setTimeZone(TimeZone.getDefault());
                }
                calendar.setTimeInMillis(System.currentTimeMillis());
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                // The time page (date and time) follows every tick; the greeting changes only when
                // the hour does.
                lastDayOfYear = dayOfYear;
                updateDate();
                if (hourOfDay != lastHourOfDay) {
                    lastHourOfDay = hourOfDay;
                    updateGreeting();
                }
            }
        }
    }

    /**
     * Receives bus events with this code on the main thread. Only the matching class name with a
     * pending greeting switches to the welcome page, and clearing the flag makes one greeting
     * trigger one switch.
     */
    @Subscribe(code = 196626, thread = EventThread.MAIN_THREAD)
    public void onServicePageReady(String className) {
        // 服务页就绪且有新的欢迎语时，切换到欢迎页
        if (SERVICE_PAGE_SERVICE_NAME.equals(className) && greetingPending) {
            greetingPending = false;
            BackgroundExecutor.remove(timePageRunnable);
            BackgroundExecutor.post(welcomePageRunnable);
        }
    }
}
