/*
 * Base fragment that hosts a ViewPager of child fragments, one per tab descriptor the subclass
 * builds, with the same visible-and-created rule for lazy loading as LazyLoadFragment.
 * onViewCreated finds the pager through getViewPagerId, builds the adapter and the tab list, then
 * attaches the adapter; TabPagerAdapter reads tabs for counts and titles and asks createFragment
 * for each page. Pages live in the child fragment manager, so they belong to this fragment rather
 * than to the activity.
 */
package app.defaulthome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public abstract class TabFragment<T extends TabFragment.TabInfo> extends BaseFragment2 {
    protected boolean visibleToUser;
    protected boolean viewCreated;
    protected boolean dataLoaded;

    protected List<T> tabs;

    protected ViewPager viewPager;

    /**
     * Per-tab data; title becomes the page title, and subclasses add their own fields through T.
     */
    public static class TabInfo {
        public String title;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        viewPager = view.findViewById(getViewPagerId());

        PagerAdapter pagerAdapter = createPagerAdapter();
        // tabs must be set before setAdapter, since the pager asks for the count on attach; the
        // adapter reads the field on every call, so creating it first is fine.
        tabs = createTabs();
        viewPager.setAdapter(pagerAdapter);
    }

    protected PagerAdapter createPagerAdapter() {
        // The child fragment manager ties page fragments to this fragment's lifecycle.
        return new TabPagerAdapter(getChildFragmentManager());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        tryLazyLoad();
    }

    public boolean tryLazyLoad() {
        return loadIfReady(false);
    }

    /**
     * 是否加载成功
     * @param forceLoad 强制加载
     * @return 是否加载成功
     */
    public boolean loadIfReady(boolean forceLoad) {
        if (visibleToUser && viewCreated) {
            // dataLoaded is set after onLazyLoad, so forceLoad repeats loading even when it has
            // already run.
            if (!dataLoaded || forceLoad) {
                onLazyLoad();
                dataLoaded = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Empty by default; subclasses override it to load data once the tab host is visible.
     */
    public void onLazyLoad() {

    }

    /**
     * 需要分页Id
     * @return id
     */
    public abstract int getViewPagerId();

    public abstract List<T> createTabs();

    /**
     * 创建
     * @param tab tab
     * @return fragment
     */
    protected abstract Fragment createFragment(T tab);


    public class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it has no fragment stored for the position
            // yet.
            return createFragment(tabs.get(position));
        }

        @Override
        public @Nullable CharSequence getPageTitle(int position) {
            return tabs != null ? tabs.get(position).title : null;
        }

        @Override
        public int getCount() {
            // Zero pages while tabs is null.
            return tabs != null ? tabs.size() : 0;
        }
    }
}
