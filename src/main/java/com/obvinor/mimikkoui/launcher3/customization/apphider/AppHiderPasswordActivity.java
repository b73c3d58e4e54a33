/*
 * Shows the app hider's lock screen over the blurred wallpaper and routes each completed entry
 * from the pattern view to a PasswordController. The controller looks up the screen's views,
 * registers its own listeners and runs the password state machine. This activity only passes it
 * whole entries and reflects the result on the pattern view, marking a refused entry as wrong.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;

import com.android.launcher3.R;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.BaseActivity;
import com.uchia.patternview.UltimatePatternView;
import com.uchia.patternview.rules.enums.DisplayMode;

import app.defaulthome.DrawableUtils;
import app.defaulthome.RoutePath;
import app.defaulthome.StatusBarUtils;
import app.defaulthome.WallpaperBlur;

@RoutePath(path = "/apphider/password")
public class AppHiderPasswordActivity extends BaseActivity implements UltimatePatternView.c {

    private PasswordController passwordController;
    private UltimatePatternView patternView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_hider_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setNavigationBarTransparent(this);
        hideActionBar();
        // The controller's constructor looks up views by id, so the layout has to be in place by
        // this point.
        passwordController = new PasswordController(this);
        // The blurred wallpaper is the bottom layer, and the colour drawable is drawn over it as a
        // tint.
        Bitmap wallpaperBlurred = WallpaperBlur.createBlurredWallpaper(this, 15);
        ColorDrawable colorDrawable = new ColorDrawable(0x33000000);
        LayerDrawable layerDrawable  = new LayerDrawable(new Drawable[] {
            new BitmapDrawable(wallpaperBlurred),
                colorDrawable
        });
        findViewById(R.id.root).setBackground(layerDrawable);
        patternView = findViewById(R.id.pattern_view);
        patternView.setOnPatternDetectedListener(this);
        patternView.setDeleteIcon(DrawableUtils.getDrawable(this, R.drawable.ic_app_hider_number_delete));
    }

    /**
     * Receives each entry the pattern view reports through the listener set in onCreate and lets
     * the controller judge it. A refused entry switches the view to the Wrong display mode; an
     * accepted one leads to the Sq call.
     */
    @Override
    public void bN(String password) {
        // False here also covers a failed confirmation and a wrong old password during reset or a
        // type switch. New always returns true.
        if(!passwordController.checkPassword(password) ) {
            patternView.setDisplayMode(DisplayMode.Wrong);
        } else {
            patternView.Sq();
        }
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }
}
