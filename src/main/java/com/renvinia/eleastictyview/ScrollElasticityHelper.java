/*
 * Sets up the elasticity helper for scroll views, always vertical.
 */
package com.renvinia.eleastictyview;

import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ScrollElasticityHelper extends ElasticityBase {

    public ScrollElasticityHelper(@NonNull View view) {
        super(view);

    }

    @Override
    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // Turns the platform overscroll glow off and makes sure draw gets called.
        mView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mView.setWillNotDraw(false);
        super.applyAttributes(attrs, defStyleAttr);
        // Set after super, so vertical is the final orientation.
        setOrientation(LinearLayout.VERTICAL);
    }

}
