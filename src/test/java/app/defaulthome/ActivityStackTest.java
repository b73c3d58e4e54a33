/*
 * Checks that the shared ActivityStack finishes every activity added to it through addActivity
 * when finishAll is called.
 */
package app.defaulthome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        // The third activity is never added, so a later finishAll must leave it running. finishAll
        // reaches only the screens that were registered with the stack.
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        stack.finishAll();
        assertFalse(third.isFinishing());
    }
}
