/*
 * Keeps pages still while swiping: transformPage changes nothing and does not record the initial
 * state. Attached pages are reset, and switches take 180 ms with no overlap.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * page transformer which does nothing while scrolling
 */
public class StaticPageTransformer extends PageTransformer {
    @Override
    public void onPageAttached(View v, ViewGroup parent) {
        super.resetPage(v);
    }

    @Override
    public float getOverlapFactor() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 180;
    }

    @Override
    public void transformPage(float offset, View page) {

    }
}
