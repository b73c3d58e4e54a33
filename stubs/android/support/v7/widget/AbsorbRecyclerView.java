/* Stands in for the elasticity library's RecyclerView fork (android.support.v7.widget.AbsorbRecyclerView), which no registry serves. */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A RecyclerView whose edge-glow absorption (package-private in RecyclerView) subclasses may take over. */
public class AbsorbRecyclerView extends RecyclerView {

    public AbsorbRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A fling reached an edge with this velocity. */
    @Override
    public void absorbGlows(int velocityX, int velocityY) {
        super.absorbGlows(velocityX, velocityY);
    }
}
