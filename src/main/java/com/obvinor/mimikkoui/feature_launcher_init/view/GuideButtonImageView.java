/*
 * Draws the content description centered in white over the image, after the image itself is drawn;
 * with no description only the image is drawn.
 */
package com.obvinor.mimikkoui.feature_launcher_init.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The guide's image button; it writes its content description over its image as its label.
 */
public class GuideButtonImageView extends AppCompatImageView {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GuideButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(0xFFFFFFFF);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getContentDescription() != null) {
            // ascent is negative, so (height - ascent - descent) / 2 centers the glyph box
            // vertically: height 100, ascent -15 and descent 4 give a baseline at 55.5.
            float y = (getHeight() - labelPaint.ascent() - labelPaint.descent()) / 2;
            canvas.drawText(getContentDescription().toString(), getWidth() / 2f, y, labelPaint);
        }
    }
}
