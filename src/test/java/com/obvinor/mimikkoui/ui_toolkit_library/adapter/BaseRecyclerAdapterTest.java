/*
 * Checks BaseRecyclerAdapter inside a real RecyclerView. It covers rows from addAll, the single
 * load-failed row left by clearAll and showLoadFailedState, whose retry button reaches the retry
 * listener, and rows again once items arrive. NamesAdapter is a minimal subclass that binds each
 * string to the platform's one-line list item. The layout helper measures and lays the list out at
 * a fixed 480x800, so child views exist without waiting for a frame.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.defaulthome.R;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    /** A list of names, one text row each. */
    static class NamesAdapter extends BaseRecyclerAdapter<String> {
        NamesAdapter() {
            // The platform's simple_list_item_1 layout holds one TextView with the id text1.
            super(android.R.layout.simple_list_item_1);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // Called once for each bound row; it puts that row's name into text1.
            helper.setText(android.R.id.text1, item);
        }
    }

    @Test
    public void showsRowsThenTheLoadFailedPlaceholderWhoseRetryReachesTheListener() {
        // The activity gives the list a context and, through setContentView, a window to attach
        // to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NamesAdapter adapter = new NamesAdapter();
        list.setAdapter(adapter);
        activity.setContentView(list);
        AtomicInteger retries = new AtomicInteger();
        // Each retry tap adds one to the counter.
        adapter.setRetryListener(retries::incrementAndGet);

        adapter.addAll(Arrays.asList("Alarm", "Browser", "Camera"));
        layout(list);
        // The three rows fit in the 800-pixel height, so each is a laid-out child. The second
        // child shows "Browser".
        assertEquals(3, list.getChildCount());
        assertEquals("Browser", ((TextView) list.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        adapter.clearAll();
        adapter.showLoadFailedState();
        layout(list);
        assertEquals(1, list.getChildCount());
        // The single child is the placeholder, not a name row: it has no text1 but does have the
        // load-failed text.
        assertNull(list.getChildAt(0).findViewById(android.R.id.text1));
        assertNotNull(list.getChildAt(0).findViewById(R.id.text_load_failed));

        list.getChildAt(0).findViewById(R.id.error_btn).performClick();
        // A single tap is counted once.
        assertEquals(1, retries.get());

        // Adding an item after the failure leaves one child, showing "Clock", so the placeholder
        // is gone.
        adapter.addAll(Arrays.asList("Clock"));
        layout(list);
        assertEquals(1, list.getChildCount());
        assertEquals("Clock", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    /**
     * Measures with exact specs and lays out right away, so RecyclerView creates and binds its
     * children synchronously.
     */
    private static void layout(RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }
}
