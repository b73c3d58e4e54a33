package skin.support.app;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands in for skin.support (skin-support 3.x, not served): the obfuscated view-inflater type
 * of the skin engine. An inflater creates the view for a tag name, or returns null to pass.
 */
public interface e {

    View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs);
}
