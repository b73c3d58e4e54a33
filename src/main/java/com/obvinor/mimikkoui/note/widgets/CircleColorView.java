/*
 * Draws a filled circle in the paint's colour as one swatch of a colour picker, and when selected
 * also draws a ring around it in the same colour. onMeasure fixes both radii and the view size
 * from a dimension resource, and onDraw uses them. setSelector and setPaintColor change state and
 * call invalidate so the swatch redraws.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.defaulthome.R;

public class CircleColorView extends View {

    private final static String TAG = "CircleColorView";
    private Paint mPaint;
    private float fillRadius;
    private float strokeRadius;
    private boolean selected = false;

    public CircleColorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public CircleColorView(Context context) {
        this(context, null);
    }

    public CircleColorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.note_circleSize);
        // Sizes come from the resource, not the measure specs. With note_circleSize at 20 px, the
        // fill radius is 12, the ring radius is 16 and the content box is 40 by 40, plus padding.
        fillRadius = (float) size * 0.6f;
        strokeRadius = (float) size * 0.8f;
        int w = size * 2;
        // This replaces the size that super.onMeasure produced, so layout params do not change the
        // swatch size.
        setMeasuredDimension(getPaddingLeft() + w + getPaddingRight(), getPaddingTop() + w + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        // The style is reset to FILL on every draw because a previous selected draw leaves the
        // shared paint in STROKE mode.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, fillRadius, mPaint);
        if (selected) {
            mPaint.setStyle(Paint.Style.STROKE);
            // The ring reuses the fill colour, and its width is read from a dimension resource on
            // each draw.
            mPaint.setStrokeWidth(getContext().getResources().getDimensionPixelSize(R.dimen.note_circle_color_stroke_width));
            canvas.drawCircle(x, y, strokeRadius, mPaint);
        }
    }

    public void setSelector(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    /**
     * Reports the flag set through setSelector, not the View selected state, which setSelector
     * never touches.
     */
    @Override
    public boolean isSelected() {
        return selected;
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public int getPaintColor() {
        return mPaint.getColor();
    }
}
