package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import com.obvinor.mimikkoui.ui_toolkit_library.skin.widget.SkinCompatRecyclerView;

import skin.support.widget.SkinCompatSupportable;

/**
 * The skin engine that ThemeHelper.init sets up skins the views of a skinnable activity.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinEngineTest {

    public static class SkinnedActivity extends AppCompatActivity implements SkinCompatSupportable {
        int skinApplied;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(android.support.v7.appcompat.R.layout.tooltip);
        }

        @Override
        public void applySkin() {
            skinApplied++;
        }
    }

    /**
     * Replaces every drawable with plain red and every colour with green.
     */
    static class RedStrategy extends SkinStrategyBase {
        @Override
        public ColorStateList getColorStateList(Context context, String skinName, int resId) {
            return ColorStateList.valueOf(Color.GREEN);
        }

        @Override
        public Drawable getDrawable(Context context, String skinName, int resId) {
            return new ColorDrawable(Color.RED);
        }

        @Override
        public int getType() {
            return 7;
        }
    }

    @Test
    public void loadedSkinReachesInflatedViewsAndActivityUntilDefaultIsRestored() throws Exception {
        SkinEngine engine = SkinEngine.getInstance().addStrategy(new RedStrategy());
        SkinnedActivity activity = Robolectric.buildActivity(SkinnedActivity.class).setup().get();
        TextView message = activity.findViewById(android.support.v7.appcompat.R.id.message);
        assertTrue(message instanceof AppCompatTextView);
        assertFalse(message.getBackground() instanceof ColorDrawable);

        List<String> events = new ArrayList<>();
        engine.loadSkin("red", new SkinEngine.SkinLoaderListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed(String errMsg) {
                events.add("failed");
            }
        }, 7).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("start", "success"), events);
        assertEquals("red", SkinPreferences.getInstance().getSkinName());
        assertEquals(Color.RED, ((ColorDrawable) message.getBackground()).getColor());
        assertEquals(Color.GREEN, message.getCurrentTextColor());
        assertEquals(1, activity.skinApplied);

        engine.restoreDefaultTheme();

        assertFalse(message.getBackground() instanceof ColorDrawable);
        assertNotEquals(Color.GREEN, message.getCurrentTextColor());
        assertEquals(2, activity.skinApplied);
    }

    @Test
    public void fallbackOnlyCreatesWhatTheSkinInflaterDoesNot() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet().build();
        SkinViewInflater inflater = new SkinViewInflater();
        inflater.setFallbackInflater((c, name, a) -> name.equals("x.Custom") ? new View(c) : null);

        assertTrue(inflater.createView(context, "android.support.v7.widget.RecyclerView", attrs)
                instanceof SkinCompatRecyclerView);
        assertEquals(View.class, inflater.createView(context, "x.Custom", attrs).getClass());
    }

    @Test
    public void skinWithUnknownStrategyFails() throws Exception {
        List<String> events = new ArrayList<>();
        SkinEngine.getInstance().loadSkin("custom", new SkinEngine.SkinLoaderListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed(String errMsg) {
                events.add(errMsg);
            }
        }, 42).get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("no skin strategy 42"), events);
        assertEquals("", SkinPreferences.getInstance().getSkinName());
    }
}
