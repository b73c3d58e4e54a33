/*
 * Checks that ApplicationDelegate runs the modules named in the manifest meta-data by priority.
 * Only class names whose value is ModuleLoader.MODULE_VALUE are modules, and a module whose
 * enable() returns false is skipped. Every Recording subclass appends to the one static calls
 * list. The test clears that list, runs attachBaseContext and then onCreate on the delegate, and
 * compares the recorded order.
 */
package com.obvinor.mimikkoui.toolkit.applife;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The modules the manifest registers run by priority, highest first; disabled ones are skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationDelegateTest {

    /**
     * Shared by every Recording instance, whichever code creates it. It must be cleared before
     * each run, because it outlives a single test.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Records its lifecycle calls under its simple name.
     */
    public abstract static class Recording extends AppLife {
        @Override
        public void attachApplication(Application app) {
            // Calls super first, so the base class attaches before the call is recorded.
            super.attachApplication(app);
            calls.add("attach " + getClass().getSimpleName());
        }

        @Override
        public void onCreate() {
            calls.add("create " + getClass().getSimpleName());
        }
    }

    public static class Highest extends Recording {
        @Override
        public int getPriority() {
            // Integer.MAX_VALUE and Integer.MIN_VALUE in Lowest set the two ends of the int range,
            // so Highest must come first and Lowest last.
            return Integer.MAX_VALUE;
        }
    }

    public static class Lowest extends Recording {
        @Override
        public int getPriority() {
            return Integer.MIN_VALUE;
        }
    }

    public static class Disabled extends Recording {
        @Override
        public int getPriority() {
            // 20000 would place Disabled between the other two. Its absence from calls therefore
            // shows it was skipped, not merely ordered later.
            return 20000;
        }

        @Override
        public boolean enable() {
            return false;
        }
    }

    @Test
    public void modulesRunByPriorityHighestFirst() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // The modules are added out of priority order, so the order in calls has to come from
        // getPriority.
        metaData.putString(Lowest.class.getName(), ModuleLoader.MODULE_VALUE);
        metaData.putString(Disabled.class.getName(), ModuleLoader.MODULE_VALUE);
        metaData.putString(Highest.class.getName(), ModuleLoader.MODULE_VALUE);
        // A key with any other value is not a module and must produce no calls.
        metaData.putString("some.other.Key", "not a module");
        calls.clear();

        ApplicationDelegate delegate = new ApplicationDelegate();
        delegate.attachBaseContext(app);
        delegate.onCreate();

        // Expected order: every attach before any create, each stage highest priority first, and
        // Disabled in neither.
        assertEquals(Arrays.asList("attach Highest", "attach Lowest",
                "create Highest", "create Lowest"), calls);
        // The loader reports four modules for this meta-data, not only the two that ran.
        assertEquals(4, new ModuleLoader(app).loadModules().size());
    }
}
