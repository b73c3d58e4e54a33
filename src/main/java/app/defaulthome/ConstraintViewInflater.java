package app.defaulthome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;

import skin.support.app.SkinLayoutInflater;

/**
 * Stands in for skin.support's constraint-layout inflater (skin-support-constraint-layout, not
 * served), renamed into this package: creates ConstraintLayout by tag; the skin engine then
 * tracks its background.
 */
public class ConstraintViewInflater implements SkinLayoutInflater {

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        // Only the fully qualified support tag matches. Any other name gets null from here.
        if ("android.support.constraint.ConstraintLayout".equals(name)) {
            return new ConstraintLayout(context, attrs);
        }
        return null;
    }
}
