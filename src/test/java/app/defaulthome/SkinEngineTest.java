/*
 * Checks the order SkinViewInflater follows. For the support RecyclerView tag it returns its own
 * SkinCompatRecyclerView, and the fallback inflater set on it builds only the names it does not
 * create itself, here x.Custom.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.obvinor.mimikkoui.ui_toolkit_library.skin.widget.SkinCompatRecyclerView;

/**
 * The skin inflater that ThemeHelper.init sets up makes the skinnable views of a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinEngineTest {

    @Test
    public void fallbackOnlyCreatesWhatTheSkinInflaterDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        // An empty attribute set is enough, because only the class of each created view is
        // checked.
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        SkinViewInflater inflater = new SkinViewInflater();
        // The fallback builds a plain View for x.Custom and returns null for every other name, so
        // the RecyclerView result must come from the skin inflater itself.
        inflater.setFallbackInflater((c, name, a) -> name.equals("x.Custom") ? new View(c) : null);

        assertTrue(inflater.createView(context, "android.support.v7.widget.RecyclerView", attrs)
                instanceof SkinCompatRecyclerView);
        assertEquals(View.class, inflater.createView(context, "x.Custom", attrs).getClass());
    }
}
