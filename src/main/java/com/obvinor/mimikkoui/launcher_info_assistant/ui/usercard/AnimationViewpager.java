/*
 * Shows two swipeable pages built from the same title layout. The time page holds the date and
 * time, and the welcome page holds a greeting built from the user name plus a subtitle set from
 * outside. Both views are inflated once in initViews and kept in pages, and the adapter reuses
 * those views rather than creating new ones. Outside code refreshes text through setTimeContainer,
 * setTitle and setSubTitle, and switches pages with showTimePage and showWelcomePage. It receives
 * page clicks through the two listener setters.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.defaulthome.DateFormatter;
import app.defaulthome.ViewUtils;
import app.defaulthome.R;
import app.defaulthome.ScalePageTransformer;
import app.defaulthome.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带动画的ViewPager
 */
public class AnimationViewpager extends ViewPager {
    /**
     * Stored click targets; either may stay null, in which case a click on its page does nothing.
     */
    private View.OnClickListener timeClickListener;
    private View.OnClickListener welcomeClickListener;
    private View timePage;
    private View welcomePage;
    private TextView timeTitle;
    private TextView timeSubTitle;
    private TextView welcomeTitle;
    private TextView welcomeSubTitle;
    private PageTransformer mPageTransformer;

    /**
     * Index order matters: position 0 is the time page and position 1 is the welcome page, which
     * showTimePage, showWelcomePage, isTimePageShown and refreshPageTransform all assume.
     */
    private List<View> pages = new ArrayList<>(2);
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    };

    public AnimationViewpager(@NonNull Context context) {
        this(context, null);
    }

    public AnimationViewpager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Both pages are inflated without being attached so the adapter can add them later; their text
     * is filled in before setAdapter, so the first layout already shows date, time and greeting.
     */
    protected void initViews(Context context) {
        timePage = LayoutInflater.from(context).inflate(R.layout.item_top_title_layout, AnimationViewpager.this, false);
        timeTitle = timePage.findViewById(R.id.top_title);
        timeSubTitle = timePage.findViewById(R.id.sub_title);
        pages.add(timePage);

        welcomePage = LayoutInflater.from(context).inflate(R.layout.item_top_title_layout, AnimationViewpager.this, false);
        welcomeTitle = welcomePage.findViewById(R.id.top_title);
        welcomeSubTitle = welcomePage.findViewById(R.id.sub_title);
        pages.add(welcomePage);

        // Clicks go through wrapper methods that read the listener fields at click time, so
        // listeners set after construction still take effect.
        timePage.setOnClickListener(this::onTimePageClick);
        welcomePage.setOnClickListener(this::onWelcomePageClick);


        setTimeContainer();

        updateGreetingText();
        // 77 dp, converted to pixels for this screen, is the only argument given to the scale
        // transformer.
        int offscreenPageLimit = ViewUtils.dpToPx(context, 77.0F);
        mPageTransformer = new ScalePageTransformer(offscreenPageLimit);
        setPageTransformer(true, mPageTransformer);

        setAdapter(pagerAdapter);

        setCurrentItem(0);
    }

    private void onTimePageClick(View view) {
        if (timeClickListener != null) {
            timeClickListener.onClick(view);
        }
    }

    private void onWelcomePageClick(View view) {
        if (welcomeClickListener != null) {
            welcomeClickListener.onClick(view);
        }
    }

    public void setTimeContainer() {
        String date = DateFormatter.formatDate(getContext());
        timeTitle.setText(date);
        String time = DateFormatter.formatTime(getContext());
        timeSubTitle.setText(time);
    }

    /**
     * 加载欢迎语
     */
    private void updateGreetingText() {
        // The user name goes into the welcome title; the subtitle holds the greeting.
        String hello_label = getResources().getString(R.string.hello_label);
        welcomeTitle.setText(String.format(hello_label, UserInfoUtils.getUserName(getContext())));
    }

    /**
     * Rebuilds the greeting first so a changed user name shows, then scrolls with animation to
     * position 1.
     */
    public void showWelcomePage() {
        updateGreetingText();
        setCurrentItem(1, true);
    }

    public void showTimePage() {
        setCurrentItem(0, true);
    }

    public boolean isTimePageShown() {
        return getCurrentItem() == 0;
    }


    public void refreshPageTransform() {
        // Each page gets an offset relative to the current item: with the welcome page shown (item
        // 1), the time page gets -1 and the welcome page 0; with item 0 they get 0 and 1.
        final int widgetsCurrentItem = getCurrentItem();

        requestLayout();
        mPageTransformer.transformPage(timePage, 0 - widgetsCurrentItem);
        mPageTransformer.transformPage(welcomePage, 1 - widgetsCurrentItem);
    }

    /**
     * Replaces the title built from the user name until the next updateGreetingText call.
     */
    public void setTitle(String title){
        welcomeTitle.setText(title);
    }

    public void setSubTitle(String subTitle){
        welcomeSubTitle.setText(subTitle);
    }

    public void setTimeClickListener(OnClickListener timeClickListener) {
        this.timeClickListener = timeClickListener;
    }

    public void setWelcomeClickListener(OnClickListener welcomeClickListener) {
        this.welcomeClickListener = welcomeClickListener;
    }
}
