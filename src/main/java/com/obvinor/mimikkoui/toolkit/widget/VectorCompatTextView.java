package com.obvinor.mimikkoui.toolkit.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * A text view whose compound drawables may be vector drawables.
 */
public class VectorCompatTextView extends AppCompatTextView {

    public VectorCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // Adds no behaviour of its own beyond AppCompatTextView.
        super(context, attrs, defStyleAttr);
    }
}
