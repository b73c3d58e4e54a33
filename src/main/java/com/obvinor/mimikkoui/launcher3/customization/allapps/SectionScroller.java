/*
 * Smoothly scrolls an ObvinorAllAppRecyclerView toward a fast-scroll section by splitting the
 * distance into ten per-frame steps. scrollToSection starts a scroll only when the section's start
 * position differs from the last one requested. startSmoothScroll then fills scrollSteps and posts
 * scrollRunnable, which applies one step per animation frame and reposts itself. cancelScroll
 * removes the pending frame and clears lastPosition, so the same section can be targeted again.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import java.util.List;

public class SectionScroller {
    private ObvinorAllAppRecyclerView recyclerView;
    private SectionedAppsList adapter;
    /**
     * -1 means no section has been requested since creation or the last cancelScroll.
     */
    int lastPosition = -1;
    final int[] scrollSteps = new int[10];
    private static final int FAST_SCROLL_THRESHOLD = 100;
    private static final int FAST_SCROLL_LIMIT = 200;
    Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs exactly ten frames per scroll; steps of 0 after the target is reached still
            // post frames until the array is used up.
            if (scrollStep < scrollSteps.length) {
                recyclerView.scrollBy(0, scrollSteps[scrollStep]);
                scrollStep++;
                recyclerView.postOnAnimation(this);
            }
        }
    };
    int scrollStep;

    public SectionScroller(ObvinorAllAppRecyclerView recyclerView, SectionedAppsList adapter) {
        this.recyclerView = recyclerView;
        this.adapter = adapter;
    }


    /**
     * Returns true only when a new scroll was started.
     */
    public boolean scrollToSection(int scrollOffset, int mCurPointerPos, com.android.launcher3.allapps.e.b section) {
        if (lastPosition != section.HJ.position) {
            lastPosition = section.HJ.position;
            startSmoothScroll(scrollOffset, mCurPointerPos, section);
            return true;
        }
        return false;
    }

    private void startSmoothScroll(int scrollOffset, int mCurPointerPos, com.android.launcher3.allapps.e.b section) {
        recyclerView.removeCallbacks(scrollRunnable);
        int scrollTotalOffset = 0;
        List<com.android.launcher3.allapps.e.b> sl = adapter.jI();
        int index = section.HJ.position;
        // The first section always targets offset 0; any other targets its section offset, capped
        // at mCurPointerPos.
        if (sl.size() > 0 && sl.get(0) == section) {
            scrollTotalOffset = 0;
        } else{
            scrollTotalOffset = recyclerView.getSectionScrollOffset(index, 0);
            scrollTotalOffset = Math.min(mCurPointerPos, scrollTotalOffset);
        }
        int stepNum = scrollSteps.length;
        int remainingScrollOffset = scrollTotalOffset - scrollOffset;
        int dirSign = (int) Math.signum(remainingScrollOffset);
        // For example, a remaining distance of 95 gives a step of ceil(9.5) = 10, which fills
        // scrollSteps with nine steps of 10 and a last step of 5; once the distance is covered the
        // remaining steps are 0.
        int pageScrollOffset = ((int) Math.ceil(Math.abs(remainingScrollOffset) / (float) stepNum)) * dirSign;
        for (int i = 0; i < stepNum; ++i) {
            // Clamping to what remains keeps the steps summing to the full distance; for -95 each
            // step is -10 and the last is -5, and a zero distance gives dirSign 0 and all steps 0.
            scrollSteps[i] =
                    Math.min(Math.abs(pageScrollOffset), Math.max(0, remainingScrollOffset * dirSign)) * dirSign;
            remainingScrollOffset -= scrollSteps[i];
        }
        // Any earlier run was removed above, so restarting at step 0 makes the new plan replace
        // it.
        scrollStep = 0;
        recyclerView.postOnAnimation(scrollRunnable);
    }


    public void cancelScroll() {
        recyclerView.removeCallbacks(scrollRunnable);
        lastPosition = -1;
    }


}
