/*
 * Draws a filled colour dot and, when isShowOut is set, a thin ring of the same colour around it,
 * both centred in a square view. setPaintColor and setIsShowOut change the look and redraw.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.defaulthome.R;

/**
 * 自定义的颜色圆圈View
 *
 */
public class ThemeCircleView extends View {
    private Paint mPaint;
    private boolean isShowOut = false;
    /**
     * The radii and the centre are pixel values read from dimension resources in init, so they
     * scale with screen density.
     */
    private int outerRadius;
    private int ringRadius;
    private int center;

    public ThemeCircleView(Context context) {
        super(context);
        init();
    }

    public ThemeCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThemeCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        outerRadius = (int)getResources().getDimension(R.dimen.dp_10);
        ringRadius = (int)getResources().getDimension(R.dimen.dp_12);
        center = (int)getResources().getDimension(R.dimen.dp_15);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: the view is always a square whose side is twice center, which
        // puts the circles in its middle.
        setMeasuredDimension(center*2, center*2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Style is reset to FILL on each draw because the ring step leaves the paint in STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(center, center, outerRadius, mPaint);
        if (isShowOut) {
            mPaint.setStyle(Paint.Style.STROKE);
            float width = getResources().getDimension(R.dimen.dp_5);
            // The stroke width is a tenth of the dp_5 dimension.
            mPaint.setStrokeWidth(width*0.1f);
            canvas.drawCircle(center, center, ringRadius, mPaint);
        }
    }

    public void setIsShowOut(boolean isShowOut) {
        this.isShowOut = isShowOut;
        invalidate();
    }

    public void setPaintColor(int color) {
        this.mPaint.setColor(color);
        invalidate();
    }

    public int getPaintColor() {
        return this.mPaint.getColor();
    }

    /**
     * Derives the ring radius and the centre from dit. For example, dit 10 gives ringRadius 14 and
     * center 18, so the next measure yields a 36 by 36 view; outerRadius keeps its init value.
     */
    public void setInRadius(int dit) {
        this.ringRadius = dit + 4;
        this.center = this.ringRadius + 4;
    }

    public boolean getIsShowOut() {
        return isShowOut;
    }
}
