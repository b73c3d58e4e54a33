/*
 * A Hotseat that is also its own HotSeatHost. Every constructor runs init, which creates and
 * starts a HotSeatPresenter for this view, so the presenter reads this view's height, layout and
 * workspace. getLayout is inherited from Hotseat. onDestroy hands teardown to the presenter.
 */
package com.obvinor.mimikkoui.launcher3.customization.hotseat;

import android.content.Context;
import android.util.AttributeSet;

import com.android.launcher3.Hotseat;
import com.obvinor.mimikkoui.launcher3.customization.workspace.WorkspaceView;

public class ObvinorHotSeat extends Hotseat implements HotSeatHost {

    private HotSeatPresenter presenter;

    public ObvinorHotSeat(Context context) {
        super(context);
        init();
    }

    public ObvinorHotSeat(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public ObvinorHotSeat(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        initLayoutParams();
        createPresenter();
        initListeners();
    }

    private void createPresenter() {
        this.presenter = new HotSeatPresenter(getContext(), this);
        this.presenter.start();
    }

    public void onDestroy() {
        presenter.destroy();
    }

    public HotSeatPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getHotSeatHeight() {
        // getHeight is the laid-out height, so before the first layout it is 0 and transition
        // progress moves the layout nowhere.
        return getHeight();
    }

    @Override
    public WorkspaceView getWorkspace() {
        // The cast throws ClassCastException if gY.eU() returns anything other than a
        // WorkspaceView.
        return (WorkspaceView) gY.eU();
    }

    private void initLayoutParams() {

    }

    private void initListeners() {

    }
}
