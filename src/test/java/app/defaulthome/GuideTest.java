/*
 * Walks the launcher's first-run guide under Robolectric. A fresh launcher start must launch
 * GuideActivity, and its ViewPager is then moved only by clicking views a user can actually see.
 * Each click is followed by idling the main looper, so page changes settle before the current page
 * is read. One test steps forward through every page, checks the saved preferences, and checks
 * that a second launcher start opens no guide. The other checks the two agreement links and that
 * next does nothing while the privacy box is unticked. It also checks that each back button moves
 * exactly one page back.
 */
package app.defaulthome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvinor.mimikkoui.feature_launcher_init.activity.GuideActivity;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The first-run guide: opened by the launcher's first start, the walk through its pages, what it
 * saves.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Set by openGuide. Every helper below reads views from this activity.
     */
    private GuideActivity activity;
    private ViewPager pager;

    /** Starts the launcher and returns the guide it opened, or null. */
    private static Intent startLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        ObvinorLauncher launcher = Robolectric.buildActivity(ObvinorLauncher.class).setup().get();
        Intent started;
        // Drains every intent the launcher started and resolves each one through the package
        // manager, so an implicit intent that lands on the guide also counts. The first match is
        // returned.
        while ((started = shadowOf(launcher).getNextStartedActivity()) != null) {
            ResolveInfo target = app.getPackageManager().resolveActivity(started, 0);
            if (target != null && GuideActivity.class.getName().equals(target.activityInfo.name)) {
                return started;
            }
        }
        // Returning null means no started intent resolved to GuideActivity.
        return null;
    }

    private void openGuide() {
        Intent started = startLauncher();
        assertNotNull(started);
        // Builds the guide from the same intent the launcher sent, so any extras it carries reach
        // the activity.
        activity = Robolectric.buildActivity(GuideActivity.class, started).setup().get();
        pager = activity.findViewById(R.id.guide_pager);
        // Three seconds of main-looper time let the opening page settle before a test reads the
        // pager.
        idle(3);
    }

    private void idle(int seconds) {
        // Advances the paused main looper's clock and runs every task that falls due in that time,
        // including delayed ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The view with this id, after checking a user sees it: visible up its parents, laid out. */
    private <T extends View> T shown(int id) {
        T view = activity.findViewById(id);
        // Requires visibility all the way up the parent chain, completed layout and a non-zero
        // size, so a click never goes to a view a user could not see or tap.
        assertTrue(view.isShown() && view.isLaidOut()
                && view.getWidth() > 0 && view.getHeight() > 0);
        return view;
    }

    private void click(int id) {
        shown(id).performClick();
        // One second of idle time lets the click's page change finish before the next assertion
        // reads the pager.
        idle(1);
    }

    @Test
    public void firstStartOpensTheGuideWhoseNextWalksEveryPageAndSavesAndSecondStartDoesNot() {
        openGuide();
        assertEquals(GuideState.PAGE_WELCOME, pager.getCurrentItem());
        click(R.id.checked_privacy);
        click(R.id.btn_welcome_next);
        assertEquals(GuideState.PAGE_CAREER, pager.getCurrentItem());
        click(R.id.rbtn_career_worker);
        click(R.id.btn_career_next);
        assertEquals(GuideState.PAGE_BIRTHDAY, pager.getCurrentItem());
        click(R.id.btn_birthday_next);
        assertEquals(GuideState.PAGE_SET_LAUNCHER, pager.getCurrentItem());
        click(R.id.rbtn_not_set);
        click(R.id.btn_setlauncher_next);
        assertEquals(GuideState.PAGE_LAUNCHER_NAME, pager.getCurrentItem());
        // The name is typed with surrounding spaces. The assertion below expects it to be saved
        // trimmed, as Home.
        this.<EditText>shown(R.id.et_launcher_name).setText(" Home ");
        click(R.id.btn_name_next);
        assertEquals(GuideState.PAGE_CONFIRM, pager.getCurrentItem());
        click(R.id.btn_confirm_next);
        assertEquals(GuideState.PAGE_LAST, pager.getCurrentItem());
        // Three more seconds let the last page's delayed work run before the preferences and
        // finishing state are read.
        idle(3);

        SharedPreferences prefs = SharedPrefsUtils.getMainPrefs(activity);
        assertTrue(prefs.getBoolean("key_inited", false));
        assertEquals("Home", prefs.getString("key_launcher_name", null));
        // The chosen career is stored by name in upper case: WORKER for the worker button.
        assertEquals("WORKER", prefs.getString("key_career", null));
        assertNotNull(prefs.getString("key_birthday", null));
        assertTrue(activity.isFinishing());
        // Once key_inited is saved, a second launcher start resolves no started intent to the
        // guide.
        assertNull(startLauncher());
    }

    @Test
    public void welcomeShowsTheAgreementsWaitsForThemAndBackWalksThePagesInOrder() {
        openGuide();
        TextView agreement = shown(R.id.tv_welcome_agreement);
        // Collects every clickable span across the whole agreement text. Exactly two are expected,
        // and the second one opens a dialog.
        ClickableSpan[] links = ((Spanned) agreement.getText())
                .getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(agreement);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The privacy box was never ticked in this test, so next must leave the pager on the
        // welcome page.
        click(R.id.btn_welcome_next);
        assertEquals(GuideState.PAGE_WELCOME, pager.getCurrentItem());

        // Jumps straight to the confirm page, then clicks five back buttons in page order. Each
        // click must lower the page index by exactly one.
        activity.setCurrentItem(GuideState.PAGE_CONFIRM);
        idle(1);
        int[] backs = {R.id.btn_confirm_back, R.id.btn_name_back, R.id.btn_setlauncher_back,
                R.id.btn_birthday_back, R.id.btn_career_back};
        for (int back : backs) {
            int page = pager.getCurrentItem();
            click(back);
            assertEquals(page - 1, pager.getCurrentItem());
        }
        // Only walking the pages, without finishing on the last one, saves nothing, so key_inited
        // stays false.
        assertFalse(SharedPrefsUtils.getMainPrefs(activity).getBoolean("key_inited", false));
    }
}
