/*
 * A toolbar built on the given context wrapped in a fixed theme, whose title also responds to the
 * navigation listener. When that listener is set, the first TextView child gets the same listener
 * plus extra padding from a dimension resource.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.defaulthome.R;

public class NoteListCompatToolbar extends Toolbar {

    public NoteListCompatToolbar(Context context) {
        this(context, null);
    }

    public NoteListCompatToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoteListCompatToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, R.style.NoteListToolbarTheme), attrs, defStyleAttr);
    }

    @Override
    public void setNavigationOnClickListener(final OnClickListener listener) {
        super.setNavigationOnClickListener(listener);
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            final View view = getChildAt(i);
            // Only TextViews already added when this runs are found, so the title must exist
            // before the listener is set for it to react.
            if (view instanceof TextView) {
                view.setOnClickListener(listener);
                int index = getResources().getDimensionPixelSize(R.dimen.note_title_margin_start);
                // The margin is added to the current left, top and bottom padding, so each call
                // adds it again.
                view.setPadding(view.getPaddingLeft() + index,view.getPaddingTop() + index,
                        view.getPaddingRight(),view.getPaddingBottom() + index);
                break;
            }
        }
    }
}
