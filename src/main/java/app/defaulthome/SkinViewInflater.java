/*
 * Creates skin-aware replacements for three view classes while layouts are inflated, chosen by the
 * exact class name in the layout. The recycler view name and two text view names map to their skin
 * widgets. Any other name goes to the optional fallback inflater, and without one the result is
 * null.
 */
package app.defaulthome;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.obvinor.mimikkoui.ui_toolkit_library.skin.widget.SkinCompatMarqueeTextView;
import com.obvinor.mimikkoui.ui_toolkit_library.skin.widget.SkinCompatRecyclerView;
import com.obvinor.mimikkoui.ui_toolkit_library.skin.widget.SkinVectorCompatTextView;
import skin.support.app.SkinLayoutInflater;

public class SkinViewInflater implements SkinLayoutInflater {

    private static final String TAG = "SkinCompatViewInflater";
    private FallbackInflater mFallbackInflater;

    /**
     * createView reads this on each call, so it may be set at any time; null turns the fallback
     * off.
     */
    public void setFallbackInflater(FallbackInflater fallbackInflater) {
        this.mFallbackInflater = fallbackInflater;
    }

    @Override
    public View createView(@NonNull Context context, String name, @NonNull AttributeSet attrs) {
        View view;
        // Names must match in full; a bare tag such as RecyclerView without its package falls to
        // the default branch.
        switch (name) {
            case "android.support.v7.widget.RecyclerView":
                view = new SkinCompatRecyclerView(context, attrs);
                break;
            case "com.obvinor.mimikkoui.toolkit.widget.VectorCompatTextView":
                view = new SkinVectorCompatTextView(context, attrs);
                break;
            case "com.obvinor.mimikkoui.toolkit.widget.MarqueeTextView":
                view = new SkinCompatMarqueeTextView(context, attrs);
                break;

            default:
                view = null;
        }
        // The fallback only creates what the switch does not.
        if (view == null && mFallbackInflater != null) {
            return mFallbackInflater.createView(context, name, attrs);
        }

        return view;
    }

    public interface FallbackInflater {

        View createView(@NonNull Context context, String name,
                        @NonNull AttributeSet attrs);
    }
}
