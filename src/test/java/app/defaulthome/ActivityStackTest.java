package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvinor.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityStackTest {

    @Test
    public void finishAllClosesEveryTrackedScreenAndForgetsThem() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack stack = ActivityStack.getInstance();
        stack.addActivity(first);
        stack.addActivity(second);

        stack.finishAll();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        stack.finishAll();
        assertFalse(third.isFinishing());
    }

    @Test
    public void appLabelComesFromTheCompiledResources() {
        assertEquals("Launcher", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
