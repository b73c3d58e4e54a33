/* Stands in for the Launcher3 launcher base (com.android.launcher3, obfuscated names as the project calls them), which no registry serves. */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.obvinor.common.config.enums.Docks;

import app.defaulthome.AppListServiceManager;

/** The row of apps at the bottom of the home screen; its middle rank holds the all-apps button. */
public class Hotseat extends FrameLayout {
    /** The launcher. */
    protected Launcher gY;
    private CellLayout content;
    private BubbleTextView allAppsButton;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gY = Launcher.P(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.layout);
        InvariantDeviceProfile grid = ad.Q(getContext()).getDeviceProfile().mn;
        content.setGridSize(grid.numHotseatIcons, 1);
        resetLayout();
        updateDockBackground();
    }

    /** Shows the dock style chosen in the launcher settings as the row's background. */
    public void updateDockBackground() {
        setBackgroundResource(Docks.from(AppListServiceManager.getInstance().getDockBar(getContext())).getResId());
    }

    public CellLayout getLayout() {
        return content;
    }

    /** Rank of a cell. */
    public int o(int x, int y) {
        // Always the column here. Launcher3 counts by row, from the bottom, for a vertical
        // hotseat.
        return x;
    }

    /** Clears the row and puts the all-apps button back. */
    public void resetLayout() {
        content.removeAllViews();
        InvariantDeviceProfile grid = ad.Q(getContext()).getDeviceProfile().mn;
        allAppsButton = new BubbleTextView(getContext());
        allAppsButton.setText(R.string.all_apps_button_label);
        allAppsButton.setContentDescription(getContext().getString(R.string.all_apps_button_label));
        android.graphics.drawable.Drawable icon = getContext().getDrawable(R.drawable.all_apps_button_icon);
        int size = ad.Q(getContext()).getDeviceProfile().mT;
        icon.setBounds(0, 0, size, size);
        allAppsButton.setCompoundDrawables(null, icon, null, null);
        allAppsButton.setOnClickListener(gY);
        int rank = grid.numHotseatIcons / 2;
        content.addViewToCellLayout(allAppsButton, -1, View.generateViewId(), new CellLayout.LayoutParams(rank, 0, 1, 1), true);
    }

    public boolean isAllAppsButton(View v) {
        return v == allAppsButton;
    }
}
