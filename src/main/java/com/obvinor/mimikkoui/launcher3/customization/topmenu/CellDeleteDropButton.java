/*
 * Holds the delete icon of the top menu bar. The icon is tinted with the skin colour when
 * a(dragObject) is called and reset to white when c(dragObject) is called. cL reports true only
 * while the button is marked active and launcher.fd().kV() is at least the drag_distanceThreshold
 * dimension. c(Rect) reports the button's hit area moved to coordinates supplied by
 * launcher.eR().b.
 */
package com.obvinor.mimikkoui.launcher3.customization.topmenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.m;

import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

/**
 * 屏幕删除按钮
 */
public class CellDeleteDropButton extends FrameLayout implements m {

    private Launcher launcher;
    private ImageView deleteImage;

    private boolean active;
    private int dragThreshold;

    public CellDeleteDropButton(@NonNull Context context) {
        this(context, null);
    }

    public CellDeleteDropButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CellDeleteDropButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        launcher = Launcher.P(context);

        // Converted to whole pixels once here, then compared with kV() on every cL call.
        dragThreshold = getResources().getDimensionPixelSize(R.dimen.drag_distanceThreshold);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children can only be found after inflation, so the icon is looked up here and not in the
        // constructor.
        deleteImage = findViewById(R.id.cell_delete_image);
    }

    @Override
    public boolean d(m.a dragObject) {
        return false;
    }

    @Override
    public void c(Rect targetRect) {
        // getHitRect gives the rectangle in the parent's coordinates. offsetTo moves it to the
        // coordinates written by eR().b and keeps its size. For example, (10,20)-(110,80) with
        // coordinates (300,40) becomes (300,40)-(400,100).
        super.getHitRect(targetRect);
        int[] coordinates = new int[2];
        launcher.eR().b(this, coordinates);
        targetRect.offsetTo(coordinates[0], coordinates[1]);
    }

    /**
     * TopMenuBar sets this to true in its d callback and to false in cM.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void cN() {

    }

    @Override
    public void a(m.a dragObject) {
        // The skin colour is read at call time, so a skin change between calls is picked up.
        ImageTintHelper.setImageColor(deleteImage, ThemeHelper.getInstance().getSkinColor());
    }

    @Override
    public void c(m.a dragObject) {
        ImageTintHelper.setImageColor(deleteImage, Color.WHITE);
    }

    @Override
    public boolean cL() {
        // Both conditions must hold. For example, with a 30 px threshold, a kV() of 25 gives false
        // even while active, and 30 gives true.
        return active && launcher.fd().kV() >= dragThreshold;
    }

    @Override
    public void b(m.a dragObject) {

    }

    @Override
    public void e(m.a dragObject) {

    }

}
