/*
 * Robolectric tests that start the launcher, find the service page on the workspace's first page,
 * and check its cards, its greeting card, the skin card's route and a round trip through the card
 * editor. Before each test, the static instance field of ServiceCardManager is set to null so
 * every test builds a fresh manager. start() boots the launcher and clears the activities it
 * queued. cards() finds the page's list and lays it out so its rows exist. shown() and withText()
 * then read the adapter's models or search the rows for text. One test changes the default time
 * zone, which the @After step puts back.
 */
package com.obvinor.mimikkoui.launcher_info_assistant.ui.servicepage;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.Workspace;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit.ItemDragCallback;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit.ServiceCardEditActivity;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit.ServiceCardEditAdapter;
import com.obvinor.mimikkoui.launcher_info_assistant.ui.usercard.UserCard;
import com.obvinor.mimikkoui.launcher_info_assistent.providers.CardProviderInfo;
import com.obvinor.mimikkoui.skin.SelectedSkinActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.defaulthome.R;
import app.defaulthome.SharedPrefsUtils;

/**
 * The service page left of the home pages: its cards, the greeting card, the quick-menu cards and
 * the card editor, as the launcher shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicePageTest {

    /**
     * Captured when the test object is built, before any test changes the default, so restoreZone
     * can put back the zone the run began with.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<ObvinorLauncher> controller;
    private ObvinorLauncher launcher;

    @Before
    public void resetCardManager() throws Exception {
        // The manager is a process singleton; each test runs in a new application.
        Field instance = ServiceCardManager.class.getDeclaredField("instance");
        // The declared field may not be public, so access is opened before writing. Because the
        // field is static, the write passes null as its target object.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private void start() {
        // setup() drives the launcher through create, start and resume, so the workspace and its
        // pages exist before they are read.
        controller = Robolectric.buildActivity(ObvinorLauncher.class).setup();
        launcher = controller.get();
        idle();
        // getNextStartedActivity removes one queued intent per call and returns null once none are
        // left. The empty loop therefore empties the queue, so later tests see only the intents
        // their own taps start.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // the start's own screens (guide, notification access)
        }
    }

    private RecyclerView cards() {
        Workspace workspace = launcher.getWorkspace();
        // Requires the value an gives for page 0 to be -1001 before page 0 is searched, so the
        // search below runs on that page.
        assertEquals(-1001L, workspace.an(0));
        ServicePageView page = find((ViewGroup) workspace.getChildAt(0), ServicePageView.class);
        assertNotNull(page);
        return layout(page.findViewById(R.id.recycler_view));
    }

    private static RecyclerView layout(RecyclerView list) {
        // Exact 720x1280 specs followed by layout make the RecyclerView bind and attach its rows.
        // Without this step, the view searches would find no children.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /**
     * Depth-first search in child order. A child is tested before its own children are searched.
     * The first match wins, and null is returned when the subtree has none.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String shown(RecyclerView list) {
        // Each position becomes "type-subType", or "edit" where the adapter gives no model. For
        // example, three cards and the edit card join to "0-0,2-1,2-2,edit".
        ServiceCardAdapter adapter = (ServiceCardAdapter) list.getAdapter();
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            CardProviderInfo model = adapter.getCardModel(i);
            cards.add(model == null ? "edit" : model.type + "-" + model.subType);
        }
        return String.join(",", cards);
    }

    private static View withText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares the characters of any CharSequence, so styled text still
            // matches a plain string.
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = withText((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void servicePageIsTheFirstPageAndShowsTheDefaultCardsAndTheEditCard() {
        start();
        RecyclerView list = cards();
        // DEFAULT_CARDS without the cards no provider offers (1-0, 2-0, 2-3), then the edit card.
        assertEquals("0-0,2-1,2-2,edit", shown(list));
        assertNotNull(find(list, UserCard.class));
        assertNotNull(withText(list, "皮肤"));
        assertNotNull(withText(list, "设置"));
        assertNotNull(withText(list, launcher.getString(R.string.service_card_edit_custom)));
    }

    @Test
    public void greetingCardGreetsTheUserByHourOnScrollInAndOnATapForFiveSeconds() throws Exception {
        // A zone where it is now 14:xx: the afternoon greetings (13 to 17).
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Finds the whole-hour offset, from -11 to +12, that puts local time at 14. For utcHour 3:
        // (11+24+11)%24-11 = 11, giving GMT+11:00. For utcHour 20: Java's % keeps the sign, so
        // -6+24+11 = 29, 29%24-11 = -6, giving GMT-06:00.
        int offset = ((14 - utcHour) % 24 + 24 + 11) % 24 - 11;
        // %+03d always writes a sign and two digits, such as "+11" or "-06", which TimeZone
        // accepts in a GMT id.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        start();
        UserCard card = find(cards(), UserCard.class);
        // Looking up R.id.top_title from the card returns the ViewPager. The welcome page below
        // holds a TextView with the same id, so that title is found from the page view, not from
        // the card.
        android.support.v4.view.ViewPager pager = card.findViewById(R.id.top_title);
        // Child 1 is the greeting page. Child 0 is the time page, which the tap later in this test
        // clicks.
        View welcome = pager.getChildAt(1);
        TextView title = welcome.findViewById(R.id.top_title);
        TextView greeting = welcome.findViewById(R.id.sub_title);
        List<String> afternoon = new ArrayList<>();
        for (String item : launcher.getResources().getStringArray(R.array.greeting)) {
            JSONObject model = new JSONObject(item);
            // Only the entry that starts at hour 13 adds its strings, so the list holds just the
            // afternoon greetings.
            if (model.getInt("startTime") == 13) {
                JSONArray content = model.getJSONArray("content");
                for (int i = 0; i < content.length(); i++) {
                    afternoon.add(content.getString(i));
                }
            }
        }
        // Polls at most 50 times, 20 ms apart: about one second for the background load to post
        // its result.
        for (int i = 0; i < 50 && !afternoon.contains(greeting.getText().toString()); i++) {
            Thread.sleep(20); // the greetings load on an io thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The shown text is passed as the failure message, so a wrong greeting is printed when the
        // check fails.
        assertTrue(greeting.getText().toString(), afternoon.contains(greeting.getText().toString()));
        assertEquals(String.format(launcher.getString(R.string.hello_label),
                launcher.getString(R.string.text_luancher_name)), title.getText().toString());

        // The guide, which comes after this first resume, saves the name in its store (GuidePrefs).
        SharedPrefsUtils.getSkinPrefs(launcher).getString("key_launcher_name", null).set("Alice");

        // Scrolling onto the service page shows the new greeting, then the time again after 5 s.
        assertEquals(0, pager.getCurrentItem());
        // Moving to page 0 brings the service page into view. The idle below runs the work this
        // posts, which turns the pager to the greeting with the newly saved name.
        launcher.getWorkspace().setCurrentPage(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(String.format(launcher.getString(R.string.hello_label), "Alice"), title.getText().toString());
        // Advances the main looper's clock by five seconds, so the delayed switch back to the time
        // page runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());

        // A tap on the time shows the greeting, for 5 s.
        pager.getChildAt(0).performClick();
        // Runs the work the tap on the time page posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void skinCardRoutesToTheSkinScreen() {
        start();
        ((View) withText(cards(), "皮肤").getParent()).performClick();
        // start() emptied the queue, so the next intent is the one the skin card's click started.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SelectedSkinActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void editedCardsShowOnThePageAfterResumeAndRemovingTheLastLeavesNone() {
        start();
        withText(cards(), launcher.getString(R.string.service_card_edit_custom)).performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ServiceCardEditActivity.class.getName(), started.getComponent().getClassName());
        // The editor is built from the intent the launcher sent, so it gets the same action and
        // extras.
        ServiceCardEditActivity editor = Robolectric.buildActivity(ServiceCardEditActivity.class, started)
                .setup().get();
        RecyclerView rows = layout(editor.findViewById(R.id.rlv_service_card_edit));
        // Rows: edit header, "added" title, user card, skin, settings, "can add" title.
        ServiceCardEditAdapter adapter = (ServiceCardEditAdapter) rows.getAdapter();
        // Calls the drag callback directly with rows 3 and 4 (skin and settings) to stand in for a
        // drag gesture.
        new ItemDragCallback(adapter).onMove(rows, rows.findViewHolderForAdapterPosition(3),
                rows.findViewHolderForAdapterPosition(4));
        // The adapter's rows follow the drag (settings now before skin).
        assertEquals(2, ((com.obvinor.mimikkoui.launcher_info_assistant.ui.cardedit.CardEditModel)
                adapter.getData().get(2)).model.subType);
        // Lays out again so the views match the moved rows before the text search.
        layout(rows);
        // The settings title sits two levels below the row view, so two getParent calls reach the
        // row that holds the edit icon.
        View settingsRow = (View) withText(rows, "设置").getParent().getParent();
        // Clicking the settings row's icon removes that card. After the resume, the page shows 0-0
        // and 2-1 but no 2-2.
        settingsRow.findViewById(R.id.iv_service_card_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Pausing and resuming makes the page show the list the editor saved.
        controller.pause().resume();
        idle();
        assertEquals("0-0,2-1,edit", shown(cards()));

        // A saved empty list reads back as no cards, not as every card.
        ServiceCardManager.getInstance(launcher).updateCardModels(Collections.emptyList());
        // refreshModels reads the saved list back, so the next line checks the stored empty list
        // rather than the one held in memory.
        ServiceCardManager.getInstance(launcher).refreshModels();
        assertTrue(ServiceCardManager.getInstance(launcher).getCardModels().isEmpty());
    }
}
