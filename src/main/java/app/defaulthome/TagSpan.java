/*
 * Draws a short text inside a rounded outline in place of the spanned characters, with border and
 * text in one color. The constructor sets dp-based sizes, measures the tag width and creates the
 * paints. getSize reserves the width plus trailing padding, and draw centers the outline on the
 * line and the text in the outline. Empty text skips all setup, so the span reserves no width and
 * draws nothing.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.TypedValue;

public class TagSpan extends ReplacementSpan {

    public TagSpan(Context context, @ColorInt int tagColor, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        init(context, tagColor, text);
        width = measureWidth(text);
        initPaints();
    }

    /**
     * Text is center aligned, so draw passes the tag's horizontal midpoint as the x position.
     */
    private void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(ViewUtils.dpToPx(mContext,1));

        textPaint = new TextPaint();
        textPaint.setColor(mTextColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Holds only the application context. Tag height is 13 dp, padding and corner radius are 4 dp,
     * text size is 10 dp, and the text color copies the border color.
     */
    private void init(Context context, int tagColor, String text) {
        mContext = context.getApplicationContext();
        borderColor = tagColor;
        mText = text;
        height = ViewUtils.dpToPx(mContext,13);
        padding = ViewUtils.dpToPx(mContext,4);
        mRadius = ViewUtils.dpToPx(mContext,4);
        textSize = ViewUtils.dpToPx(mContext,10);
        mTextColor = borderColor;
    }

    private float width;
    private float height;
    private float padding;
    private float minWidth = 0;
    private float mRadius;
    private int borderColor;
    private int mTextColor;
    private float textSize;

    private Paint borderPaint, textPaint;
    private RectF mTempRectF = new RectF();
    private String mText;
    private Context mContext;


    private float measureWidth(String text) {
        // One character gets a square tag as wide as it is high; longer text gets its bounds plus
        // dpToPx(4) on each side, but never less than minWidth. If dpToPx(4) is 8, 30px text gives
        // 46.
        if (text.length() > 1) {
            Rect rect = new Rect();
            Paint tempPaint = new Paint();
            tempPaint.setTextSize(textSize);
            tempPaint.getTextBounds(text, 0, text.length(), rect);
            float horizontalPadding = ViewUtils.dpToPx(mContext,4);
            float measureWidth = rect.width() + horizontalPadding * 2;
            return measureWidth > minWidth ? measureWidth : minWidth;
        } else {
            return height;
        }
    }

    public void setPadding(int padding) {
        if (mContext == null) {
            return;
        }
        // Converted with TypedValue instead of dpToPx; padding only adds space after the tag in
        // getSize.
        this.padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, mContext.getResources().getDisplayMetrics());;
    }

    public float getMinWidth() {
        return minWidth;
    }

    /**
     * Recomputes the width at once, so the new minimum applies at the next layout; with empty text
     * the width is left unchanged.
     */
    public void setMinWidth(float minWidth) {
        this.minWidth = minWidth;
        if (TextUtils.isEmpty(mText)) {
            return;
        }
        width = measureWidth(mText);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) (width + padding);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (borderPaint == null || textPaint == null) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // offsetY is the line's font height minus the tag height, and half of it goes below the
        // ascent: with ascent -30, descent 8 and height 26, offsetY is 12 and rectTop is y - 24.
        final float offsetY = fm.descent - fm.ascent - height;
        float rectTop = offsetY / 2.f + y + fm.ascent;

        float strokeWidth = borderPaint.getStrokeWidth();
        float offset = strokeWidth / 2;
        mTempRectF.set(x, rectTop, x + width, rectTop + height);
        // The stroke straddles the rectangle edge, so shifting by half its width keeps the
        // outline's left and top edges inside the reserved area.
        mTempRectF.offset(offset, offset);

        canvas.drawRoundRect(mTempRectF, mRadius, mRadius, borderPaint);

        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();
        final float textHeight = textFontMetrics.bottom - textFontMetrics.top;
        // Centers the text paint's top-to-bottom box in the tag; subtracting top, which is
        // negative, moves from that box's top down to the baseline.
        float baseline = rectTop + (height - textHeight) / 2 - textFontMetrics.top;
        final float textWidth = width / 2;
        canvas.drawText(mText, x + textWidth, baseline, textPaint);
    }
}
