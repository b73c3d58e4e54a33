/*
 * Follows the library text helper in what it records, but resolves every colour and drawable
 * through app.defaulthome.SkinEngine instead of the library's own skin resources.
 */
package skin.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import app.defaulthome.SkinEngine;

/**
 * Stands in for skin.support (skin-support 3.x, not served): records a text view's text colour,
 * hint colour and compound-drawable resources (from android: attributes, its text appearance,
 * or the setters) and re-resolves them through the current skin on each applySkin.
 */
public class SkinCompatTextHelper {

    private static final int[] ATTRS = {
            android.R.attr.textAppearance, android.R.attr.textColor,
            android.R.attr.textColorHint, android.R.attr.drawableLeft,
            android.R.attr.drawableTop, android.R.attr.drawableRight,
            android.R.attr.drawableBottom, android.R.attr.drawableStart,
            android.R.attr.drawableEnd};

    private final TextView view;

    private int textColorResId;
    private int textColorHintResId;
    /**
     * Left, top, right, bottom; then start and end.
     */
    private final int[] drawableResIds = new int[6];

    private SkinCompatTextHelper(TextView view) {
        this.view = view;
    }

    /**
     * Always returns this base helper, whereas the library returns an API 17 subclass for start
     * and end drawables on newer devices; here this one class keeps start and end itself.
     */
    public static SkinCompatTextHelper create(TextView view) {
        return new SkinCompatTextHelper(view);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
        try {
            int appearance = a.getResourceId(0, 0);
            if (appearance != 0) {
                readTextAppearance(context, appearance);
            }
            textColorResId = a.getResourceId(1, textColorResId);
            textColorHintResId = a.getResourceId(2, textColorHintResId);
            for (int i = 0; i < drawableResIds.length; i++) {
                drawableResIds[i] = a.getResourceId(3 + i, 0);
            }
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetTextAppearance(Context context, int resId) {
        readTextAppearance(context, resId);
        applySkin();
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end,
            int bottom) {
        setDrawableIds(0, top, 0, bottom, start, end);
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right,
            int bottom) {
        setDrawableIds(left, top, right, bottom, 0, 0);
    }

    public void applySkin() {
        Context context = view.getContext();
        if (textColorResId != 0) {
            ColorStateList color = SkinEngine.getSkinColorStateList(context, textColorResId);
            if (color != null) {
                view.setTextColor(color);
            }
        }
        if (textColorHintResId != 0) {
            ColorStateList color = SkinEngine.getSkinColorStateList(context, textColorHintResId);
            if (color != null) {
                view.setHintTextColor(color);
            }
        }
        boolean relative = drawableResIds[4] != 0 || drawableResIds[5] != 0;
        boolean any = relative;
        for (int i = 0; i < 4; i++) {
            any |= drawableResIds[i] != 0;
        }
        if (!any) {
            return;
        }
        Drawable top = drawable(context, drawableResIds[1]);
        Drawable bottom = drawable(context, drawableResIds[3]);
        if (relative) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable(context, drawableResIds[4]),
                    top, drawable(context, drawableResIds[5]), bottom);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable(context, drawableResIds[0]),
                    top, drawable(context, drawableResIds[2]), bottom);
        }
    }

    private void setDrawableIds(int left, int top, int right, int bottom, int start, int end) {
        drawableResIds[0] = left;
        drawableResIds[1] = top;
        drawableResIds[2] = right;
        drawableResIds[3] = bottom;
        drawableResIds[4] = start;
        drawableResIds[5] = end;
        applySkin();
    }

    private void readTextAppearance(Context context, int resId) {
        TypedArray a = context.obtainStyledAttributes(resId,
                new int[]{android.R.attr.textColor, android.R.attr.textColorHint});
        try {
            textColorResId = a.getResourceId(0, textColorResId);
            textColorHintResId = a.getResourceId(1, textColorHintResId);
        } finally {
            a.recycle();
        }
    }

    private static Drawable drawable(Context context, int resId) {
        return resId == 0 ? null : SkinEngine.getSkinDrawable(context, resId);
    }
}
