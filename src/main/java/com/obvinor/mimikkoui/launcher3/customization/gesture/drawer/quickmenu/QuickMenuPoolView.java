/*
 * A vertical list that acts as a picker, centred on a movable selection line. offset is the Y
 * position that counts as selected. It is set when scrolling to an item, and it drives three
 * things: the marker drawn in onDraw, how much each row fades while scrolling, and which row is
 * snapped to and reported once scrolling stops. The PositionListener receives the adapter position
 * of the row that lands on the offset.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.drawer.quickmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.defaulthome.ViewUtils;

public class QuickMenuPoolView extends RecyclerView {

    /**
     * Y in pixels, within this view, of the selected row's top edge; the marker, the fading and
     * the snapping all measure from it.
     */
    private int offset = 0;
    private int centerIndex = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private PositionListener positionListener;
    public int itemPadding;

    public QuickMenuPoolView(Context context) {
        super(context);
        init();
    }

    public QuickMenuPoolView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuickMenuPoolView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        itemPadding = ViewUtils.dpToPx(getContext(), 12);
    }

    private LinearLayoutManager getMyLayoutManager() {
        return (LinearLayoutManager) getLayoutManager();
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Scrolls the layout manager so position's top sits offset pixels down, and stores that offset
     * as the selection line.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        this.offset = offset;
        getMyLayoutManager().scrollToPositionWithOffset(position, offset);
        centerIndex = position - getMyLayoutManager().findFirstVisibleItemPosition();
    }

    public PositionListener getListener() {
        return positionListener;
    }

    public void setListener(PositionListener listener) {
        this.positionListener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws a vertical stroke at x=itemPadding with a left-pointing notch itemPadding deep.
        // The notch is centred half a row below offset, using the first child's height as the row
        // height.
        float startX = itemPadding;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        int height = getChildAt(0).getMeasuredHeight() / 2;
        path.reset();
        path.moveTo(startX, 0);
        path.lineTo(startX, offset + height - itemPadding);
        path.lineTo(startX - itemPadding, offset + height);
        path.lineTo(startX, offset + height + itemPadding);
        path.lineTo(startX, getMeasuredHeight());
        canvas.drawPath(path, paint);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Fade grows with distance from offset in row heights, capped at one row. Alpha
            // therefore ranges from 1.0 down to 0.2; for example, a 60px row 30px away gets alpha
            // 0.6.
            float v = Math.abs(view.getY() - offset) * 1.0f / view.getMeasuredHeight();
            if (v >  1) {
                v = 1;
            }
            view.setAlpha(1.0f - v * 0.8f);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // At idle, picks the child whose top is closest to offset, scrolls it exactly onto the
        // line and reports its adapter position. A child already exactly at offset gives gap 0,
        // which triggers neither the scroll nor the callback.
        if (state == SCROLL_STATE_IDLE) {
            View targetView = getChildAt(0);
            int position = 0;
            float gap = (float) Integer.MAX_VALUE;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                float v = Math.abs(view.getY() - offset) / view.getMeasuredHeight();
                if (v < gap) {
                    gap = v;
                    targetView = view;
                    position = getMyLayoutManager().getPosition(view);
                }
            }
            if (gap > 0 && targetView != null) {
                smoothScrollBy(0, (int) targetView.getY() - offset);
                if (positionListener != null) {
                    positionListener.onPositionSelected(position);
                }
            }
        }
    }

    public interface PositionListener {
        void onPositionSelected(int index);
    }
}
