/*
 * A base RecyclerView adapter whose ItemManager follows every SwipeLayout it has bound. Each
 * layout is tagged with its adapter position and gets one listener, whose callbacks close the
 * other layouts and keep the set of open positions. The mode is read when a callback runs, so
 * setMode also affects layouts bound earlier. closeAllItems and the two getters work on that
 * shared state, and the getters hand out copies.
 */
package app.defaulthome;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A RecyclerView adapter whose items are SwipeLayouts; it keeps track of the open items and, in
 * single mode, closes the others when one opens.
 */
public abstract class SwipeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Protected so subclasses can reach the manager and pass item views to bindView.
     */
    protected final ItemManager itemManager = new ItemManager();

    /**
     * Id of the SwipeLayout in an item's view.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        itemManager.mode = mode;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : itemManager.layouts) {
            layout.close();
        }
        // The set is cleared here as well, so getOpenItems is empty as soon as this returns.
        itemManager.openPositions.clear();
    }

    public List<Integer> getOpenItems() {
        // A new list, so callers can change it without touching the tracked set; its order follows
        // the HashSet, not the positions.
        return new ArrayList<>(itemManager.openPositions);
    }

    public List<SwipeLayout> getSwipeLayouts() {
        return new ArrayList<>(itemManager.layouts);
    }

    /**
     * Follows the SwipeLayouts of bound items.
     */
    public static class ItemManager {
        private Attributes.Mode mode = Attributes.Mode.Single;
        private final HashSet<Integer> openPositions = new HashSet<>();
        private final List<SwipeLayout> layouts = new ArrayList<>();

        public void bindView(View view, int position) {
            final SwipeLayout layout = (SwipeLayout) view;
            // The tag is set on every bind, before the early return, so a recycled layout reports
            // its new position. E.g. a layout first bound at 3 and rebound at 7 is recorded as 7
            // when it opens.
            layout.setTag(position);
            // Each layout instance is added and given a listener only once, however often it is
            // rebound.
            if (layouts.contains(layout)) {
                return;
            }
            layouts.add(layout);
            layout.a(new SwipeLayout.f() {
                @Override
                public void a(SwipeLayout l, float xvel, float yvel) {
                }

                @Override
                public void a(SwipeLayout l, int leftOffset, int topOffset) {
                }

                @Override
                public void a(SwipeLayout l) {
                    // In Single mode this callback closes every tracked layout except l.
                    if (mode == Attributes.Mode.Single) {
                        for (SwipeLayout other : layouts) {
                            if (other != l) {
                                other.close();
                            }
                        }
                    }
                }

                @Override
                public void b(SwipeLayout l) {
                    // Single mode keeps at most one open position: the set is cleared before l's
                    // position is added.
                    if (mode == Attributes.Mode.Single) {
                        openPositions.clear();
                    }
                    openPositions.add((Integer) l.getTag());
                }

                @Override
                public void c(SwipeLayout l) {
                }

                @Override
                public void d(SwipeLayout l) {
                    // Drops l's current tagged position; a position not in the set leaves the set
                    // unchanged.
                    openPositions.remove(l.getTag());
                }
            });
        }
    }
}
