package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for WheelPicker of com.aigestudio.wheelpicker, which no registry serves: a vertical
 * wheel of text items that is dragged or flung and snaps to the item in its middle, the selected
 * one. Curved draws the rows squeezed as on a drum, atmospheric fades them towards the edges,
 * cyclic wraps from the last item to the first.
 */
public class WheelPicker extends View {
    /** Told when the wheel comes to rest on an item. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private List<?> data = new ArrayList<>();
    private OnItemSelectedListener listener;
    private int visibleItemCount = 7;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean curved;
    private boolean atmospheric;
    private boolean cyclic;
    /** Scroll position in pixels: item i stands in the middle when scrollY == i * itemHeight. */
    private int scrollY;
    private int lastTouchY;
    private int selectedPosition;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data) {
        // A null list becomes an empty wheel in this stub, whereas the library's setData throws a
        // NullPointerException for null data.
        this.data = data == null ? new ArrayList<>() : data;
        setSelectedItemPosition(Math.min(selectedPosition, Math.max(0, this.data.size() - 1)));
        requestLayout();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves the wheel to a position at once, without telling the listener. */
    public void setSelectedItemPosition(int position) {
        scroller.forceFinished(true);
        selectedPosition = data.isEmpty() ? 0 : Math.max(0, Math.min(position, data.size() - 1));
        scrollY = selectedPosition * itemHeight();
        invalidate();
    }

    public int getCurrentItemPosition() {
        return selectedPosition;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count % 2 == 0 ? count + 1 : count;
        requestLayout();
    }

    public void setItemTextSize(int size) {
        paint.setTextSize(size);
        scrollY = selectedPosition * itemHeight();
        requestLayout();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public void setAtmospheric(boolean atmospheric) {
        this.atmospheric = atmospheric;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    private int itemHeight() {
        return Math.max(1, (int) Math.ceil(paint.getTextSize() * 1.8f));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = paint.measureText("0000");
        for (Object item : data) {
            textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        }
        int width = (int) Math.ceil(textWidth) + getPaddingLeft() + getPaddingRight();
        int height = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        int itemHeight = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float halfSpan = (visibleItemCount / 2 + 1) * itemHeight;
        float radius = visibleItemCount * itemHeight / (float) Math.PI;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int first = (int) Math.floor(scrollY / (float) itemHeight) - visibleItemCount / 2 - 1;
        for (int i = first; i <= first + visibleItemCount + 2; i++) {
            int index = cyclic ? ((i % data.size()) + data.size()) % data.size() : i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float dy = i * itemHeight - scrollY;
            float y = centerY + dy;
            float scale = 1f;
            if (curved) {
                double angle = dy / radius;
                if (Math.abs(angle) >= Math.PI / 2) {
                    continue;
                }
                y = centerY + (float) (radius * Math.sin(angle));
                scale = (float) Math.cos(angle);
            }
            int color = Math.abs(dy) < itemHeight / 2f ? selectedItemTextColor : itemTextColor;
            int alpha = Color.alpha(color);
            if (atmospheric) {
                alpha = (int) (alpha * Math.max(0f, 1f - Math.abs(dy) / halfSpan));
            }
            paint.setColor((color & 0x00FFFFFF) | (alpha << 24));
            canvas.save();
            canvas.scale(1f, scale, centerX, y);
            canvas.drawText(String.valueOf(data.get(index)), centerX, y - (fm.ascent + fm.descent) / 2f, paint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouchY = (int) event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollY = clamp(scrollY + lastTouchY - (int) event.getY());
                lastTouchY = (int) event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocity) > minFlingVelocity) {
                    scroller.fling(0, scrollY, 0, -velocity, 0, 0, minScroll(), maxScroll());
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    private int minScroll() {
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxScroll() {
        return cyclic ? Integer.MAX_VALUE / 2 : (data.size() - 1) * itemHeight();
    }

    private int clamp(int y) {
        return Math.max(minScroll(), Math.min(maxScroll(), y));
    }

    /** Snaps to the nearest item, or, standing on one, selects it. */
    private void settle() {
        int itemHeight = itemHeight();
        int target = clamp(Math.round(scrollY / (float) itemHeight) * itemHeight);
        if (target != scrollY) {
            scroller.startScroll(0, scrollY, 0, target - scrollY, 200);
            postInvalidateOnAnimation();
            return;
        }
        int position = ((target / itemHeight) % data.size() + data.size()) % data.size();
        scrollY = position * itemHeight;
        if (position != selectedPosition) {
            selectedPosition = position;
            if (listener != null) {
                listener.onItemSelected(this, data.get(position), position);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollY = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }
}
