/*
 * Feeds a ViewPager of guide pages from a fragment list kept by reference, so changes to that list
 * show up in later calls; a null list gives a count of 0.
 */
package app.defaulthome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;
    public GuidePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list, a position past its end
        // throws IndexOutOfBoundsException.
        if(fragments != null && fragments.size() > 0) {
            return fragments.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
