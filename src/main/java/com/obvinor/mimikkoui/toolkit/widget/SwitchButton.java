package com.obvinor.mimikkoui.toolkit.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * An on/off switch whose change listener is given the switch itself.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Told each time the checked state changes, by the user or by setChecked.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This is an overload; the inherited method taking a CompoundButton listener still exists and
     * replaces this wrapper.
     */
    public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
        // A null clears the listener; otherwise the callback gets this SwitchButton rather than
        // the plain compound button.
        super.setOnCheckedChangeListener(listener == null ? null
                : (button, isChecked) -> listener.onCheckedChanged(this, isChecked));
    }
}
