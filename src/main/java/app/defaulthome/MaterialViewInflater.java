package app.defaulthome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/**
 * Stands in for skin.support's design-library inflater (skin-support-design, not served), renamed
 * into this package: creates the design widgets by tag; the skin engine then tracks their
 * skinnable attributes.
 */
public class MaterialViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        // Only these exact class names match, so the same widgets under another package name are
        // not created here.
        switch (name) {
            case "android.support.design.widget.CoordinatorLayout":
                return new CoordinatorLayout(context, attrs);
            case "android.support.design.widget.AppBarLayout":
                return new AppBarLayout(context, attrs);
            case "android.support.design.widget.TabLayout":
                return new TabLayout(context, attrs);
            case "android.support.design.widget.FloatingActionButton":
                return new FloatingActionButton(context, attrs);
            default:
                // Null means this inflater does not create the view.
                return null;
        }
    }
}
