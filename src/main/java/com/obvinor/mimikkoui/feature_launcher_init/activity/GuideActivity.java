/*
 * Runs the first-run guide in a pager whose pages are fragments. They reach back through
 * getGuideManager for the shared GuideState, through setCurrentItem to move, and through showStars
 * and hideStars to toggle a decoration view. onCreate builds the pager, fills it with eight pages
 * in a fixed order and plays a boot sound on certain page selections. It then starts loading the
 * sounds and posts the first move to the welcome page through GuideState. Activity results go to
 * LauncherHelper by request code, and GuideState is told when the activity is destroyed.
 */
package com.obvinor.mimikkoui.feature_launcher_init.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obvinor.mimikkoui.desktopresolver.LauncherHelper;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.BaseSkinActivity;

import java.util.Arrays;
import java.util.List;

import app.defaulthome.BirthdayFragment;
import app.defaulthome.BootMusicHelper;
import app.defaulthome.CareerFragment;
import app.defaulthome.ConfirmFragment;
import app.defaulthome.GuidePagerAdapter;
import app.defaulthome.GuideState;
import app.defaulthome.InitFragment;
import app.defaulthome.LastFragment;
import app.defaulthome.LauncherNameFragment;
import app.defaulthome.R;
import app.defaulthome.SetLauncherFragment;
import app.defaulthome.WelcomeFragment;

/**
 * First-run guide: hosts the guide pages, which move it with their own next and back buttons and
 * share its GuideState.
 */
public class GuideActivity extends BaseSkinActivity {

    /**
     * Created in onCreate and shared with every page through getGuideManager.
     */
    private GuideState guideState;
    private ViewPager pager;
    private View stars;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideState = new GuideState(this);
        stars = findViewById(R.id.guide_stars);
        // Pages change only through their buttons, which check each step; swiping is off.
        pager = new ViewPager(this) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return false;
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                // Nothing is intercepted, so touches still reach the page views. Returning false
                // leaves unhandled touches to the parent.
                return false;
            }
        };
        // A view made in code has no id. This gives the pager one, since fragment containers and
        // saved view state are matched by view id.
        pager.setId(R.id.guide_pager);
        ((ViewGroup) findViewById(R.id.guide_root_layout)).addView(pager);
        // Positions follow this order, from 0 for InitFragment to 7 for LastFragment. The
        // GuideState page numbers passed to setCurrentItem and checked in onPageSelected index
        // into this list.
        List<Fragment> pages = Arrays.<Fragment>asList(new InitFragment(), new WelcomeFragment(),
                new CareerFragment(), new BirthdayFragment(), new SetLauncherFragment(),
                new LauncherNameFragment(), new ConfirmFragment(), new LastFragment());
        // All pages are kept, so each has its view before it is shown.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new GuidePagerAdapter(getSupportFragmentManager(), pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Boot sounds 1 to 6 belong to the pages from welcome to confirm.
                if (position >= GuideState.PAGE_WELCOME && position <= GuideState.PAGE_CONFIRM) {
                    BootMusicHelper.getInstance().play(position);
                }
            }
        });
        // Loading starts before the first page change is posted, and the welcome page's selection
        // is the first to play a sound.
        BootMusicHelper.getInstance().loadSounds(this);
        // The guide opens on InitFragment at position 0. The move to the welcome page happens
        // later, through GuideState's posting.
        guideState.postDelayed(() -> setCurrentItem(GuideState.PAGE_WELCOME));
    }

    public GuideState getGuideManager() {
        return guideState;
    }

    public void setCurrentItem(int page) {
        // ViewPager clamps a position outside 0 to 7 to the nearest end.
        pager.setCurrentItem(page);
    }

    public void showStars() {
        stars.setVisibility(View.VISIBLE);
    }

    public void hideStars() {
        stars.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and this activity are passed on; resultCode and data are not used
        // here.
        LauncherHelper.getInstance().handleResult(requestCode, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the activity's own teardown so GuideState can release what it holds for the
        // guide.
        guideState.onDestroy();
    }
}
