/*
 * A card view that hands all greeting and time logic to a UserCardPresenter. The presenter is
 * built and initialised once inflation finishes, since init looks up the pager among this view's
 * children. It then follows window attach and detach, so receivers and pending page switches live
 * only while the card is on screen.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 小部件欢迎语卡片
 */

public class UserCard extends FrameLayout {

    private UserCardPresenter presenter;

    public UserCard(@NonNull Context context) {
        this(context, null);
    }

    public UserCard(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public UserCard(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void initAttributes(Context context, AttributeSet attributeSet) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        presenter = new UserCardPresenter(getContext(), this);
        presenter.init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        presenter.onAttach();
        presenter.refreshIfAlive(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.onDetach();
    }
}
