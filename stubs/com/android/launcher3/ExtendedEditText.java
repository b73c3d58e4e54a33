/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;

/** An EditText that hands the back key to a listener. */
public class ExtendedEditText extends EditText {
    /** Back key listener. */
    public interface OnBackKeyListener {
        boolean onBackKey();
    }

    private OnBackKeyListener backKeyListener;
    private boolean blockTouch;

    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackKeyListener(OnBackKeyListener listener) {
        backKeyListener = listener;
    }

    public void setNeedBlockTouchEvent(boolean block) {
        blockTouch = block;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return dV();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    /** Dispatches the back key to the listener. */
    public boolean dV() {
        return backKeyListener != null && backKeyListener.onBackKey();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !blockTouch && super.onTouchEvent(event);
    }
}
