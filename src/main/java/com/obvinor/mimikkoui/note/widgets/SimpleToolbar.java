/*
 * A toolbar that inflates its own content: a back image, a title text and a menu text. The getters
 * return those views so callers set text, images and click handling on them directly. The toolbar
 * itself attaches no behaviour to them.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.defaulthome.R;

/**
 * A Toolbar that carries its own layout with a back icon, a title view and a menu view.
 */
public class SimpleToolbar extends Toolbar {

    private ImageView backView;
    private TextView titleView;
    private TextView menuView;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without attaching and then added as a child, so the three lookups run on the
        // content before it joins the toolbar.
        View view = LayoutInflater.from(context).inflate(R.layout.note_simple_toolbar, this, false);
        backView = view.findViewById(R.id.iv_note_toolbar_back);
        titleView = view.findViewById(R.id.iv_note_toolbar_title);
        menuView = view.findViewById(R.id.iv_note_toolbar_menu);
        this.addView(view);
    }

    /**
     * Returns the view found during construction, which is null if the layout has no view with
     * that id.
     */
    public ImageView getToolbarBackView() {
        return backView;
    }

    public TextView getToolbarMenuView() {
        return menuView;
    }

    public TextView getToolbarTitleView() {
        return titleView;
    }

}
