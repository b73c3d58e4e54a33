/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3.dragndrop;

import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.aa;
import com.android.launcher3.l;
import com.android.launcher3.m;

import java.util.ArrayList;

/** DragController: follows a drag of an item and hands the drop to the drop target. */
public class b {
    /** DragListener. */
    public interface a {
        /** A drag started. */
        void a(m.a dragObject, d options);

        /** The drag ended. */
        void cM();
    }

    private final ArrayList<a> listeners = new ArrayList<>();
    private m.a dragObject;
    private m dropTarget;
    private View dragView;
    private float downX, downY, distance;
    private boolean hasDown;

    public boolean isDragging() {
        return dragObject != null;
    }

    public void a(a listener) {
        listeners.add(listener);
    }

    public void b(a listener) {
        listeners.remove(listener);
    }

    /** Distance dragged so far, in px. */
    public float kV() {
        return distance;
    }

    /** Starts a drag of an item from a source toward a drop target. */
    public void startDrag(View view, aa info, l source, m target, d options) {
        dragObject = new m.a();
        dragObject.dragInfo = info;
        dragObject.dragSource = source;
        dropTarget = target;
        dragView = view;
        distance = 0;
        hasDown = false;
        for (a listener : new ArrayList<>(listeners)) {
            listener.a(dragObject, options);
        }
    }

    /** Cancels the drag: the item stays where it was. */
    public void kO() {
        if (dragObject != null) {
            dragObject.nN = true;
            endDrag(false);
        }
    }

    private void endDrag(boolean success) {
        m.a d = dragObject;
        dragObject = null;
        if (d.dragSource != null) {
            d.dragSource.a(dropTarget instanceof View ? (View) dropTarget : dragView, d, success, false);
        }
        for (a listener : new ArrayList<>(listeners)) {
            listener.cM();
        }
    }

    /** Touches while dragging. */
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragObject == null) {
            return false;
        }
        int x = (int) ev.getX(), y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                hasDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!hasDown) {
                    downX = x;
                    downY = y;
                    hasDown = true;
                }
                // Here no drag enter, over or exit calls reach the drop target, unlike Launcher3.
                distance = (float) Math.hypot(x - downX, y - downY);
                dragObject.x = x;
                dragObject.y = y;
                break;
            case MotionEvent.ACTION_UP:
                dragObject.x = x;
                dragObject.y = y;
                // Only the target given to startDrag is tried, wherever the touch ends. Launcher3
                // finds the target under the touch point.
                boolean accepted = dropTarget != null && dropTarget.cL() && dropTarget.d(dragObject);
                if (accepted) {
                    dropTarget.e(dragObject);
                }
                endDrag(accepted && !dragObject.nN);
                break;
            case MotionEvent.ACTION_CANCEL:
                kO();
                break;
        }
        return true;
    }
}
