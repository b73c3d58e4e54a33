package app.defaulthome;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a space above each section header of the preference list (not above the first row).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        // Only holders whose shouldDrawDivider is true get the gap. Other rows, including holders
        // that are not preference holders, get none.
        if (holder instanceof PreferenceViewHolder && ((PreferenceViewHolder) holder).shouldDrawDivider()) {
            // Only top is set; RecyclerView passes the rect zeroed, so the other sides stay 0.
            outRect.top = space;
        }
    }
}
