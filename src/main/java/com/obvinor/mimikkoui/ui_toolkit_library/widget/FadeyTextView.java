/*
 * Fades letters in one by one with a frame-driven loop instead of an animator. setText wraps the
 * text in fresh per-letter AlphaSpans, records the start time and requests a frame. While
 * animating, each onDraw computes every letter's alpha from the elapsed time and fades a trailing
 * ImageSpan's drawable as one extra letter. It requests the next frame until the last alpha is 1
 * or the time bound passes. forceToShow and durationPerLetter are read on every frame, so changing
 * them affects a running fade.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;

public class FadeyTextView extends AppCompatTextView {

    private long animationStartTime;
    /**
     * Delay between the start times of consecutive letters.
     */
    private long durationPerLetter = 100; //100ms per letter animation
    private boolean forceToShow;
    private boolean mAnimating;
    private SpannableString spannableText;

    private CharSequence mText;

    // alpha gained per elapsed fadeWindow
    private float alphaStep = 0.2f;

    // milliseconds per alpha step
    private int fadeWindow = 40;
    /**
     * Fixed when the field is initialized: 5 windows of 40 ms give 200 ms, the full fade time of
     * one letter.
     */
    private int totalFadeTime = fadeWindow * 5;

    public FadeyTextView(Context context) {
        super(context);
    }

    public FadeyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDurationPerLetter(long duration) {
        durationPerLetter = duration;
    }

    public void setForceToShow(boolean showing) {
        forceToShow = showing;
        invalidate();
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    @Override
    public CharSequence getText() {
        return mText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null becomes empty, so getText returns an empty string rather than null and the span
        // loops have a defined length.
        if (text == null) {
            text = "";
        }
        mText = text;
        forceToShow = false;
        spannableText = new SpannableString(text);

        AlphaSpan[] alphaSpans = spannableText.getSpans(0,
            spannableText.length(), AlphaSpan.class);

        // Drops any AlphaSpan copied in with the source text, so each letter ends up with exactly
        // one span, added by the loop below.
        for (AlphaSpan alpha : alphaSpans) {
            spannableText.removeSpan(alpha);
        }

        int max = spannableText.length();
        for (int i = 0; i < max; i += 1) {
            spannableText.setSpan(new AlphaSpan(), i, i + 1,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        super.setText(spannableText, BufferType.SPANNABLE);

        mAnimating = true;
        // Start instant on the animation clock; onDraw subtracts it from the same clock to get the
        // elapsed time.
        animationStartTime = AnimationUtils.currentAnimationTimeMillis();
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mAnimating) {
            long time = AnimationUtils.currentAnimationTimeMillis()
                    - animationStartTime;
            AlphaSpan[] alphaSpans = spannableText.getSpans(0,
                spannableText.length(), AlphaSpan.class);
            // Only an ImageSpan touching the last character counts as trailing; if there are
            // several, only the first one fades.
            ImageSpan[] imageSpans = spannableText.getSpans(
                spannableText.length() - 1, spannableText.length(),
                ImageSpan.class);

            boolean end = imageSpans.length == 0;

            // an image span at the end fades in as one more letter
            int max;
            if (end) {
                max = alphaSpans.length;
            } else {
                max = alphaSpans.length + 1;
            }

            // With empty text max is 0 and lastAlpha stays 0, so frames keep being requested until
            // 200 ms have passed.
            float lastAlpha = 0;
            // When a trailing image exists, index max − 1 equals the letter count, so the image's
            // alpha trails the last letter's by one durationPerLetter, and the break comes before
            // alphaSpans would be indexed past its end.
            for (int i = 0; i < max; i++) {
                float letterAlpha = getLetterAlpha(time, i);
                if (!end && i == max - 1) {
                    imageSpans[0].getDrawable().setAlpha((int) (letterAlpha * 255));
                    lastAlpha = letterAlpha;
                    break;
                }

                alphaSpans[i].setAlpha(letterAlpha);
                lastAlpha = letterAlpha;
            }

            // Letters start in order, so with a non-negative durationPerLetter, an opaque last
            // letter (or trailing image) means all earlier ones are opaque too. forceToShow makes every alpha 1,
            // so the loop stops on the first frame. The time bound stops it even if that never
            // happens.
            if (time < totalFadeTime + durationPerLetter * max && lastAlpha != 1) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                mAnimating = false;
                postInvalidate();
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Alpha for a letter at the given elapsed time; every letter gets 1 while forceToShow is set.
     */
    private float getLetterAlpha(long time, int position) {
        float result = 1;
        if (!forceToShow) {

            // how long has this character been animating for?
            long t = time - position * durationPerLetter;
            // non-negative
            t = Math.max(Math.min(t, totalFadeTime), 0);

            // whole fade windows elapsed
            float t2 = t / fadeWindow;

            // t / fadeWindow is integer division on a long, so alpha rises in steps of 0.2 every
            // 40 ms; with time 350, position 2 and 100 ms per letter, t = 150, giving 3 windows
            // and alpha 0.6.
            result = Math.min(t2 * alphaStep, 1);
            result = Math.max(result, 0);
        }
        return result;
    }

    /**
     * Per-letter span holding an alpha clamped to 0–1, applied by replacing the paint's alpha byte
     * in updateDrawState.
     */
    private class AlphaSpan extends CharacterStyle implements
            UpdateAppearance {
        private float mAlpha = 0F;

        public AlphaSpan() {
        }

        /**
         * Set the alpha value.
         */
        public void setAlpha(float alpha) {
            mAlpha = alpha;
            mAlpha = Math.min(mAlpha, 1);
            mAlpha = Math.max(mAlpha, 0);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            int cl = textPaint.getColor();
            cl = cl & 0x00ffffff | (int) (mAlpha * 255) << 24;
            textPaint.setColor(cl);

        }
    }
}
