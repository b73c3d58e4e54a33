/*
 * Reports an overlap factor of 1.3 and asks for the overlay to be drawn, but leaves pages still
 * while swiping. Only the initial state is recorded on the first call, attached pages are reset,
 * and switches take 400 ms.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * overlapping page transformer which draws an overlay
 */
public class OverlayPageTransformer extends PageTransformer {
    @Override
    public float getOverlapFactor() {
        return 1.3f;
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

    @Override
    public boolean shouldDrawOverlay() {
        return true;
    }
}
