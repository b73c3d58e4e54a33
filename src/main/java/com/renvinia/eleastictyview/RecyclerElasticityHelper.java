/*
 * Sets up the elasticity helper for a RecyclerView.
 */
package com.renvinia.eleastictyview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerElasticityHelper extends ElasticityBase {
    private RecyclerView recyclerView;

    public RecyclerElasticityHelper(@NonNull RecyclerView view) {
        super(view);
        // The same view the base holds, kept with its RecyclerView type.
        this.recyclerView = view;
    }

    @Override
    public void applyAttributes(AttributeSet attrs, int defStyleAttr) {
        // Overscroll stays on so RecyclerView still reports edge flings; willNotDraw is cleared so
        // draw runs.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        recyclerView.setWillNotDraw(false);
        super.applyAttributes(attrs, defStyleAttr);
    }

}
