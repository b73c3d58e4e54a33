/*
 * Each frame the decoration walks the visible children and paints the divider in the band just
 * above every PreferenceViewHolder whose shouldDrawDivider is true.
 */
package app.defaulthome;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider drawable above each row whose holder asks for one (section headers).
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Until setDivider supplies a drawable, nothing is drawn.
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (holder instanceof PreferenceViewHolder && ((PreferenceViewHolder) holder).shouldDrawDivider()) {
                // The band is the divider's intrinsic height ending at the child's top, spanning
                // the list width inside its horizontal padding.
                int top = child.getTop() - divider.getIntrinsicHeight();
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), child.getTop());
                divider.draw(c);
            }
        }
    }
}
