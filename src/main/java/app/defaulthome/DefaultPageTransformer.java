/*
 * Leaves pages still while swiping: transformPage only records the initial page state on its first
 * call, attached pages are reset, and switches take 400 ms with no overlap.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * default page transformer
 */
public class DefaultPageTransformer extends PageTransformer {
    @Override
    public float getOverlapFactor() {
        return 0;
    }

    @Override
    public void transformPage(float position, View page) {
        if (initialStates == null) {
            setInitialState(page);
        }
    }

    @Override
    public void onPageAttached(View v, ViewGroup parent) {
        super.resetPage(v);
    }

    @Override
    public int getDuration() {
        return 400;
    }
}
