/*
 * Records one background resource id and re-resolves it on each applySkin, like the library
 * helper, but the lookup goes through app.defaulthome.SkinEngine instead of the library's own skin
 * resources.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import app.defaulthome.SkinEngine;

/**
 * Stands in for skin.support (skin-support 3.x, not served): records a view's background
 * resource (android:background, or setBackgroundResource) and re-resolves it through the
 * current skin on each applySkin.
 */
public class SkinCompatBackgroundHelper {

    private final View view;

    private int backgroundResId;

    public SkinCompatBackgroundHelper(View view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.background}, defStyleAttr, 0);
        try {
            backgroundResId = a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    public void onSetBackgroundResource(int resId) {
        backgroundResId = resId;
        applySkin();
    }

    public void applySkin() {
        if (backgroundResId == 0) {
            return;
        }
        Drawable drawable = SkinEngine.getSkinDrawable(view.getContext(), backgroundResId);
        if (drawable != null) {
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            view.setBackground(drawable);
            view.setPadding(left, top, right, bottom);
        }
    }
}
