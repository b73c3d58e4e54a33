/*
 * Hosts a text colour panel and a text size panel stacked in one frame and switches between them.
 * The toggle methods treat each panel's visibility as the only state. Tapping the open panel hides
 * it. Asking for the other panel while one is open hides the open one through the animation
 * helper, with a callback that shows the requested panel. The remaining public methods forward
 * selections and listeners to the matching panel.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.defaulthome.LogUtil;
import app.defaulthome.ViewAnimationHelper;

public class ControllerLayout extends FrameLayout {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created in initViews and added as children in this order. Both start GONE.
     */
    TextColorLayout textColorLayout;
    TextSizeLayout textSizeLayout;

    public ControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public ControllerLayout(@NonNull Context context) {
        this(context, null);
    }

    public ControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        textColorLayout = new TextColorLayout(getContext());
        textSizeLayout = new TextSizeLayout(getContext());
        this.addView(textColorLayout);
        this.addView(textSizeLayout);
        // Both panels start hidden, so nothing shows until a toggle is called.
        textSizeLayout.setVisibility(GONE);
        textColorLayout.setVisibility(GONE);
        hideAllLayouts();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After the frame's own pass, each child is measured again against the parent's specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * True only when the colour panel is VISIBLE. GONE and INVISIBLE both count as closed.
     */
    public boolean getSelectorTextColorsStatus() {
        if (textColorLayout == null) {
            return false;
        }
        return textColorLayout.getVisibility() == VISIBLE;
    }

    public boolean getSelectorTextSizeStatus() {
        if (textSizeLayout == null) {
            return false;
        }
        return textSizeLayout.getVisibility() == VISIBLE;
    }

    public void hideTextColorLayout() {
        if (getSelectorTextColorsStatus()) {
            ViewAnimationHelper.hideView(textColorLayout);
        }
    }

    public void hideTextSizeLayout() {
        if (getSelectorTextSizeStatus()) {
            ViewAnimationHelper.hideView(textSizeLayout);
        }
    }

    public void hideAllLayouts() {
        hideTextColorLayout();
        hideTextSizeLayout();
    }

    /**
     * 颜色选择
     */
    public void toggleTextColorLayout() {
        if (textColorLayout == null) {
            return;
        }
        if (getSelectorTextColorsStatus()) {
            ViewAnimationHelper.hideView(textColorLayout);
        } else {
            if (getSelectorTextSizeStatus()) {
                // Switching from size to colour: the size panel is hidden with a callback that
                // then shows the colour panel.
                ViewAnimationHelper.hideWithAnimation(textSizeLayout, () -> showTextColorLayout());
            } else {
                ViewAnimationHelper.showView(textColorLayout);
            }
        }
    }

    private void showTextColorLayout() {
        ViewAnimationHelper.showView(textColorLayout);
    }

    /**
     * 字号选择
     */
    public void toggleTextSizeLayout() {
        if (textColorLayout == null || textSizeLayout == null) {
            LogUtil.d(TAG, " mTextColorLayout , mNotePaperLayout Or mTextSizeLayout is null ");
            return;
        }
        if (getSelectorTextSizeStatus()) {
            ViewAnimationHelper.hideView(textSizeLayout);
        } else {
            if (getSelectorTextColorsStatus()) {
                // Mirror of the colour toggle: the open colour panel is hidden with a callback
                // that shows the size panel.
                ViewAnimationHelper.hideWithAnimation(textColorLayout, () -> showTextSizeLayout());
            } else {
                ViewAnimationHelper.showView(textSizeLayout);
            }
        }
    }

    private void showTextSizeLayout() {
        ViewAnimationHelper.showView(textSizeLayout);
    }

    /**
     * 设置text color 状态
     */
    public void setSelectedTextColor(int color, boolean methodCall) {
        if (textColorLayout == null) {
            return;
        }
        // With methodCall false, only the swatch marks change and the colour listener is not
        // called. With true, the listener also receives the colour.
        textColorLayout.setSelectedColors(color, methodCall);
    }

    /**
     * 设置text size  状态
     */
    public void setSelectedTextSize(int size, boolean methodCall) {
        if (textSizeLayout == null) {
            return;
        }
        // Same rule for size: false only changes which size label is selected, and true also calls
        // the size listener.
        textSizeLayout.setSelectedTextSize(size, methodCall);
    }

    /**
     * 颜色改变监听
     */
    public void setOnTextColorChangedListener(TextColorLayout.OnTextColorChangedListener onTextColorChangedListener) {
        if (textColorLayout == null) {
            return;
        }
        textColorLayout.setOnTextColorChangedListener(onTextColorChangedListener);
    }

    /**
     * 字号改变监听
     */
    public void setOnTextSizeChangedListener(TextSizeLayout.OnTextSizeChangedListener onTextSizeChangedListener) {
        if (textSizeLayout == null) {
            return;
        }
        textSizeLayout.setOnTextSizeChangedListener(onTextSizeChangedListener);
    }
}
