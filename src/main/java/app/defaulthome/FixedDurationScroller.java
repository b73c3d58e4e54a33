/*
 * Scroller whose every scroll lasts scrollDuration milliseconds (500 unless changed), whatever
 * duration the caller asks for.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Description: 控制滚动到指定位置所消耗的时间
 */
public class FixedDurationScroller extends Scroller {

    private double scrollDuration = 500;

    public FixedDurationScroller(Context context) {
        super(context);
    }


    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @SuppressLint("NewApi")
    public FixedDurationScroller(Context context, Interpolator interpolator,
                                  boolean flywheel) {
        super(context, interpolator, flywheel);
    }

    /**
     * 设置滚动时长
     *
     * @param scrollDuration 滚动时长
     */
    public void setScrollDuration(double scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The requested duration is discarded and scrollDuration is truncated to int, so 250.9
        // becomes 250 ms.
        super.startScroll(startX, startY, dx, dy, (int) scrollDuration);
    }
}
