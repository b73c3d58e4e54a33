/*
 * Fades a text view's characters in one after another whenever new text is set. setText keeps the
 * plain text for getText and gives every character its own alpha span, reusing an AlphaAdjustable
 * span already on that character. It then starts a ValueAnimator whose value sweeps past the span
 * indices, and each update recomputes every span's alpha and redraws. A new setText cancels the
 * running sweep, and forceToShow pins every alpha to 1 on the next updates.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import app.defaulthome.AlphaAdjustable;

/**
 * TextView that animates its text once the text is set via {@link #setText(CharSequence)}.
 */
public class FadeTextView extends AppCompatTextView {
    /**
     * Number of animator units over which one character goes from transparent to opaque; since
     * each character starts one unit after the previous, about two characters are mid-fade at any
     * moment.
     */
    private static final float FADE_WIDTH = 2f;
    private static final int DURATION_BASE = 200;
    private static final int DURATION_STEP = 100; // 其他步进渐入的间隔

    private static final String TAG = "FadeTextView";

    private SpannableString spannableText = new SpannableString("");

    private boolean forceToShow;

    private ValueAnimator mValueAnimator;

    /**
     * the pure text we are setting(not spannable)
     */
    private CharSequence mText;

    public FadeTextView(Context context) {
        super(context);
        mText = "";
    }

    public FadeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The superclass constructor may call the overridden setText before this body runs, and
        // the null check keeps any text stored that way.
        if (mText == null) {
            mText = "";
        }
    }

    public FadeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mText == null) {
            mText = "";
        }
    }

    /**
     * 设置强制显示
     */
    public void setForceToShow(boolean showing) {
        this.forceToShow = showing;
        invalidate();
    }

    @Override
    public CharSequence getText() {
        return mText;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mText = text;
        // 重置强制显示的状态
        forceToShow = false;
        spannableText = buildSpannable(text);
        super.setText(spannableText, BufferType.SPANNABLE);
        // 最后启动动画
        startAnimation();
    }

    @NonNull
    private SpannableString buildSpannable(CharSequence text) {
        // Empty or null text gets an empty spannable, so startAnimation finds no spans and returns
        // without creating an animator.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }
        SpannableString spannable = new SpannableString(text);
        int length = spannable.length();
        int i = 0;
        while (i < length) {
            // Only spans touching character i are checked; a reused span is narrowed to that
            // single character, so a span that covered several characters ends up on the first of
            // them and the later characters get new AlphaSpans.
            AlphaAdjustable[] spans = spannable.getSpans(i, i + 1, AlphaAdjustable.class);
            if (spans != null && spans.length > 0) {
                spannable.removeSpan(spans[0]);
                spannable.setSpan(spans[0], i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                AlphaSpan span = new AlphaSpan();
                spannable.setSpan(span, i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            i++;
        }
        return spannable;
    }

    private void startAnimation() {
        // Cancelling first stops the previous sweep from writing alphas into spans of text that
        // has since been replaced.
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        AlphaAdjustable[] alphaSpans = spannableText.getSpans(0, spannableText.length(), AlphaAdjustable.class);
        int length = alphaSpans.length;
        if (length == 0) {
            return;
        }
        // Example: three characters give max = 2, a 400 ms run (200 + 100 × 2) and values from 0
        // to 4, so the last span, index 2, reaches (4 − 2) / 2 = 1 exactly at the end.
        int max = length - 1;
        mValueAnimator = new ValueAnimator();
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(DURATION_BASE + DURATION_STEP * max);
        mValueAnimator.setFloatValues(0f, max + FADE_WIDTH);
        // The listener captures this call's span array, so a later setText cannot change which
        // spans it updates.
        mValueAnimator.addUpdateListener(animator -> updateAlphas(length, alphaSpans, animator));
        mValueAnimator.start();
    }

    private void updateAlphas(int length, AlphaAdjustable[] alphaSpans, ValueAnimator animator) {
        float animatedValue = (float) animator.getAnimatedValue();
        for (int i = 0; i < length; i++) {
            alphaSpans[i].setAlpha(computeAlpha(animatedValue, i));
        }
        invalidate();
    }

    /**
     * Span i starts fading once the value passes i and is opaque two units later; at value 3, span
     * 1 gets (3 − 1) / 2 = 1 and span 2 gets 0.5. A forceToShow change only shows up here, on the
     * next animator update.
     */
    private float computeAlpha(float value, int i) {
        return forceToShow ? 1f : Math.max(Math.min((value - i) / FADE_WIDTH, 1f), 0f);
    }

    public boolean isAnimating() {
        return mValueAnimator != null && mValueAnimator.isRunning();
    }

    public static class AlphaSpan extends CharacterStyle implements UpdateAppearance, AlphaAdjustable {
        /**
         * New spans stay fully transparent until the animator gives them an alpha.
         */
        private float mAlpha = 0F;

        /**
         * Set the alpha value.
         */
        @Override
        public void setAlpha(float alpha) {
            mAlpha = Math.max(Math.min(alpha, 1f), 0f);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            int cl = textPaint.getColor();
            // Replaces the paint's alpha byte with mAlpha scaled to 0–255, keeping the RGB and
            // discarding the color's own alpha; 0.5 gives (int) 127.5 = 127.
            cl = cl & 0x00ffffff | (int) (mAlpha * 255) << 24;
            textPaint.setColor(cl);
        }
    }
}
