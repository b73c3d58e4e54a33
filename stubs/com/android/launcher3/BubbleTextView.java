/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** An icon with its label under it: an app on the desktop, the hotseat or all-apps. */
public class BubbleTextView extends TextView {
    private boolean stayPressed;
    private int longPressTimeout;
    private int progressLevel = 100;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(Color.WHITE);
        setShadowLayer(4, 0, 1, 0x88000000);
        setSingleLine(true);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        int pad = Math.round(6 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, 0);
        setCompoundDrawablePadding(pad / 2);
    }

    private void applyIconAndLabel(Bitmap icon, CharSequence label) {
        int size = ad.Q(getContext()).getDeviceProfile().mT;
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * ad.Q(getContext()).getDeviceProfile().iconTextScale);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
        drawable.setBounds(0, 0, size, size);
        setCompoundDrawables(null, drawable, null, null);
        setText(label);
        setContentDescription(label);
    }

    public void applyFromShortcutInfo(bb info) {
        applyIconAndLabel(info.qJ, info.title);
        setTag(info);
    }

    public void applyFromApplicationInfo(e info) {
        applyIconAndLabel(info.qJ, info.title);
        setTag(info);
    }

    /** Applies the item again (after its icon changed). */
    public void a(aa info, boolean promiseStateChanged) {
        if (info instanceof bb) {
            applyFromShortcutInfo((bb) info);
        } else if (info instanceof e) {
            applyFromApplicationInfo((e) info);
        }
    }

    /** Install progress, 0..100; the icon is dimmed until it is done. */
    public void D(int level) {
        progressLevel = level;
        // Unlike Launcher3, which draws install progress on the icon, this stub only fades it:
        // level 50 gives alpha 0.5 + 50/200 = 0.75.
        setAlpha(level >= 100 ? 1f : 0.5f + level / 200f);
    }

    public void setStayPressed(boolean stayPressed) {
        this.stayPressed = stayPressed;
        refreshDrawableState();
        setPressed(stayPressed);
    }

    public void setLongPressTimeout(int timeout) {
        // This stub stores the timeout but never reads it, while Launcher3 hands it to the icon's
        // long-press helper.
        longPressTimeout = timeout;
    }
}
