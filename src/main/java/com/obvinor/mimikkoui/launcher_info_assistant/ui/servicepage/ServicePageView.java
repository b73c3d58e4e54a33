/*
 * Serves as the root view type of the service page layout and inherits all behaviour from
 * OverScrollDecor; its three constructors cover creation from code and inflation from XML.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.servicepage;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.obvinor.mimikkoui.launcher_info_assistant.widget.overscroll.OverScrollDecor;

public class ServicePageView extends OverScrollDecor {
    public ServicePageView(Context context) {
        super(context);
    }

    public ServicePageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ServicePageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
