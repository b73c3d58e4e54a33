/*
 * Fades pages by their distance from the centre during a swipe and asks for the overlay to be
 * drawn. Switches take 400 ms with no overlap, and attached pages are reset.
 */
package app.defaulthome;

import android.view.View;
import android.view.ViewGroup;

/**
 * fadeIn fadeOut
 */
public class FadePageTransformer extends PageTransformer {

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
        return 400;
    }

    @Override public void transformPage(float position, View page) {

        // Pages more than one page away are reset and skip the fade.
        if (Math.abs(position) > 1) {
            resetPage(page);
            return;
        }

        if (initialStates == null) {
            setInitialState(page);
        }

        // animation
        float alphaStart = 0.3f;
        float alphaRange = 1.0f - alphaStart;
        // Alpha falls linearly from 1 at the centre to 0.3 one page away. Position 0.5 gives 0.7 ×
        // 0.5 + 0.3 = 0.65.
        float alpha = alphaRange * (1.0f - Math.abs(position)) + alphaStart;

        page.setAlpha(alpha);
    }

    @Override public boolean shouldDrawOverlay() {
        return true;
    }
}
