/*
 * An image span that centres its drawable on the text line and can fade it, taking alpha as a 0–1
 * float through AlphaAdjustable. Both draw and getSize read the drawable's bounds, so the bounds
 * must be set before the span is measured.
 */
package app.defaulthome;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ImageSpan;

public class AlphaImageSpan extends ImageSpan implements AlphaAdjustable {

    public AlphaImageSpan(Drawable d) {
        super(d);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // The offset is the midpoint of baseline plus ascent and baseline plus descent, minus half
        // the bounds' bottom. Baseline 100, ascent -40, descent 10 and bottom 20 give (110 + 60) /
        // 2 - 10 = 75.
        int transY = (((y + fmPaint.descent) + (y + fmPaint.ascent)) / 2) - (drawable.getBounds()
                .bottom / 2); //居中对齐
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                       @Nullable Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drawableHeight = rect.bottom - rect.top;
            int centerY = drawableHeight / 2;
            // Pads a quarter of the font height around the drawable's centre. A drawable height of
            // 40 and a font height of 48 give descent and bottom 8, and ascent and top -32.
            int padding = fontHeight / 4;
            fm.descent = centerY - padding;
            fm.bottom = centerY - padding;
            fm.ascent = -(centerY + padding);
            fm.top = fm.ascent;
        }
        // The width is taken as the bounds' right edge, which equals the drawable width only when
        // left is 0.
        return rect.right;
    }

    @Override
    public void setAlpha(float alpha) {
        alpha = Math.max(Math.min(alpha, 1f), 0f); //clip alpha to 0-1
        Drawable drawable = getDrawable();
        // After clipping, 0.5 becomes 127 because the cast truncates 127.5, and 2 becomes 255.
        drawable.setAlpha((int) (alpha * 255)); //将 alpha 转换到0-255区间
    }
}
