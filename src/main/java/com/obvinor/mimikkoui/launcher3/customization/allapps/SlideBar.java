/*
 * A vertical index bar that draws a list of letters in equal-height slots and reports the touched
 * slot to a LetterTouchListener as a fraction of the list. Appearance comes from styled attributes
 * read once in init and can be changed through setters. setLetters requests a new layout, but the
 * color, style and size setters only store values. dispatchTouchEvent maps the touch y to a slot
 * and updates index and touching. onDraw uses those two fields to draw a highlight shape behind
 * the letters and to bold the text while touched. Letters also in highlightLetters are drawn in
 * chooseColor.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.R;

import java.util.ArrayList;
import java.util.List;

public class SlideBar extends View {

    private Paint paint = new Paint();
    private int padding;
    /**
     * -1 means no slot is touched; it is reset on up or cancel so the next down always counts as a
     * change.
     */
    private int index = -1;
    private int defaultColor = Color.BLACK;
    private int chooseColor = Color.MAGENTA;
    private int chooseBackgroundColor = Color.LTGRAY;
    private int textSize;
    /**
     * setLetters stores the caller's list itself, so later changes to that list show on the next
     * measure or draw.
     */
    private List<String> letters = new ArrayList<String>();
    /**
     * Filled by copying in setHighlightLetters; matched against letters with equals.
     */
    private List<String> highlightLetters = new ArrayList<>();
    private LetterTouchListener touchLetterChangeListener;
    private boolean touching;
    private Rect textBounds;
    private ChosenStyle chosenStyle = ChosenStyle.DEFAULT;

    /**
     * Each constant carries the integer used by the slideBar_style attribute; fromValue maps
     * unknown integers to DEFAULT.
     */
    public enum ChosenStyle {
        DEFAULT(0), NONE(1), CIRCLE(2), STRETCH(3);

        ChosenStyle(int style) {
            mValue = style;
        }

        int mValue;

        private static ChosenStyle fromValue(int value) {
            ChosenStyle[] values = values();
            for (ChosenStyle style : values) {
                if (style.mValue == value) {
                    return style;
                }
            }
            return DEFAULT;
        }
    }

    public SlideBar(Context context) {
        super(context);
        init(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SlideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Default letter gap of 4dp (12 px at density 3), kept if the attribute is absent.
        padding = (int) (getResources().getDisplayMetrics().density * 4f);
        textBounds = new Rect();
        // The TypedArray is recycled in finally, so it is released even if reading an attribute
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideBar);
        try {
            padding = typedArray.getDimensionPixelSize(R.styleable.SlideBar_slideBar_capital_interval, padding);
            textSize = typedArray.getDimensionPixelSize(R.styleable.SlideBar_android_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, getResources().getDisplayMetrics()));
            defaultColor = typedArray.getColor(R.styleable.SlideBar_android_textColor, Color.BLACK);
            chooseColor = typedArray.getColor(R.styleable.SlideBar_slideBar_chooseTextColor, Color.MAGENTA);
            chooseBackgroundColor = typedArray.getColor(R.styleable.SlideBar_slideBar_chooseBackgroundColor, Color.LTGRAY);
            chosenStyle = ChosenStyle.fromValue(typedArray.getInt(R.styleable.SlideBar_slideBar_style, 0));
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * These setters don't call invalidate or requestLayout, so changes appear only on the next
     * draw or layout.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setChooseColor(int chooseColor) {
        this.chooseColor = chooseColor;
    }

    public void setChooseBacegroundColor(int chooseBackgroundColor) {
        this.chooseBackgroundColor = chooseBackgroundColor;
    }

    public void setChooseChosenStyle(ChosenStyle chosenStyle) {
        this.chosenStyle = chosenStyle;
    }

    public void setTextSize(int active_textSize) {
        this.textSize = active_textSize;
    }

    public List<String> getLetters() {
        return letters;
    }

    public void setLetters(List<String> letters) {
        this.letters = letters;
        requestLayout();
    }

    public void setOnTouchLetterChangeListenner(LetterTouchListener touchLetterChangeListenner) {
        this.touchLetterChangeListener = touchLetterChangeListenner;
    }

    /**
     * Copies the given list, so the caller may reuse it afterwards, and then redraws.
     */
    public void setHighlightLetters(List<String> letters) {
        highlightLetters.clear();
        highlightLetters.addAll(letters);
        invalidate();
    }

    /**
     * With no letters the superclass's measurement stands. Otherwise width and slot height come
     * from the bounds of "#" at textSize plus padding: a 20 by 24 px "#" with padding 12 gives
     * width 32 and, for 27 letters, height 27 * 36 = 972 plus vertical padding.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(letters.size() <= 0){
            return;
        }
        paint.setTextSize(textSize);
        paint.getTextBounds("#", 0, 1, textBounds);
        int maxWidth = textBounds.width() + padding;
        int perHeight = textBounds.height() + padding;
        int desireWidth = getPaddingLeft() + maxWidth + getPaddingRight();
        int desireHeight = getPaddingTop() + perHeight * letters.size() + getPaddingBottom();
        int width = resolveMeasureSize(widthMeasureSpec, desireWidth);
        int height = resolveMeasureSize(heightMeasureSpec, desireHeight);
        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY takes the given size, AT_MOST the smaller of desired and limit, and UNSPECIFIED the
     * desired size: AT_MOST 800 with 972 desired gives 800.
     */
    private int resolveMeasureSize(int measureSpec, int desiredSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, size);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                result = desiredSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(letters.size()<=0){
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Integer division leaves any remainder below the last slot: 800 px for 27 letters gives
        // 29 px slots.
        int perH = height / letters.size();
        int centerX = width / 2;
        // The highlight is drawn only while touching, with a non-zero background color and a style
        // other than NONE.
        if (touching && chooseBackgroundColor != 0 && chosenStyle != ChosenStyle.NONE) {
            paint.setAntiAlias(true);
            paint.setColor(chooseBackgroundColor);
            if (chosenStyle == ChosenStyle.CIRCLE) {//circle style
                // Draws a circle of diameter perH in the touched slot, shifted right by half the
                // difference between width and perH.
                float foreDiamater = Math.max(width, perH);
                float dimer = Math.min(width, perH);
                canvas.drawArc(new RectF((foreDiamater - dimer) / 2f, index * perH, (foreDiamater - dimer) / 2f + perH, index * perH + perH), 0, 360, true, paint);
            } else if (chosenStyle == ChosenStyle.STRETCH) {//stretch style
                // Fills an oval from the top down to the touched slot's top edge; at index 0 the
                // oval has zero height.
                canvas.drawArc(new RectF(0, 0, width, index * perH), 0, 360, true, paint);
            } else {//default style
                // Draws a capsule over the whole bar, top half-circle, middle rectangle and bottom
                // half-circle, regardless of index.
                canvas.drawArc(new RectF(0, 0, width, perH), 180, 180, true, paint);
                canvas.drawRect(new RectF(0, perH / 2, width, height - perH / 2), paint);
                canvas.drawArc(new RectF(0, height - perH, width, height), 0, 180, true, paint);
            }
        }
        for (int i = 0; i < letters.size(); i++) {
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            String item = letters.get(i);
            if (highlightLetters.contains(item)) {
                paint.setColor(chooseColor);
            } else {
                paint.setColor(defaultColor);
            }
            if (touching) {
                paint.setFakeBoldText(true);
            } else {
                paint.setFakeBoldText(false);
            }
            // The baseline is the slot's bottom minus half the letter's drawn width: with 29 px
            // slots and a 14 px wide letter, slot 0 draws at y 22.
            canvas.drawText(letters.get(i), centerX, perH * (i + 1) - paint.measureText(letters.get(i))/2, paint);
            // reset clears every paint setting, which is why each letter sets typeface, alignment,
            // antialiasing and size again and onMeasure sets the text size itself.
            paint.reset();
        }
    }

    /**
     * Handles touches here instead of onTouchEvent and always returns true, consuming every event.
     * The slot is y / height * count, truncated: y 100 on an 800 px bar with 27 letters gives slot
     * 3.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final float y = event.getY();
        final int position = (int) (y / getHeight() * letters.size());
        int preIndex = index;//preserve the last index
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // On down and move the listener fires only when the slot changes and is in range,
                // with touching true and fraction slot / count, for example 3 / 27 ≈ 0.111.
                if (position != preIndex && position >= 0 && position < letters.size()) {//pre differ from cur
                    index = position;
                    if (touchLetterChangeListener != null) {
                        touchLetterChangeListener.onTouchingChanged(touching, (position + 0f) / letters.size());
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel report touching false for any in-range release slot, even an
                // unchanged one, then clear index and redraw to drop the highlight.
                touching = false;
                if (position >= 0 && position < letters.size()) {
                    if (touchLetterChangeListener != null) {
                        touchLetterChangeListener.onTouchingChanged(touching, (position + 0f) / letters.size());
                    }
                }
                index = -1;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touching = true;
                if (position != preIndex && position >= 0 && position < letters.size()) {//pre differ from cur
                    index = position;
                    if (touchLetterChangeListener != null) {
                        touchLetterChangeListener.onTouchingChanged(touching, (position + 0f) / letters.size());
                    }
                    invalidate();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * percentY is the slot's top as a fraction of the bar, from 0 up to (count - 1) / count.
     */
    public interface LetterTouchListener {

        void onTouchingChanged(boolean touching, float percentY);

        List<String> getSubLetters(String letter);
    }
}
