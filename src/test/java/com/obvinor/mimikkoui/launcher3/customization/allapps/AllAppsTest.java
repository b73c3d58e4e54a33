/*
 * Drives the launcher's app drawer under Robolectric on a 360 by 720 dp screen, covering letter
 * sections, launching and dragging an app, the column, text colour and background settings, the
 * letter bar, search, batch add, folder mode and hide mode. Every test starts with openDrawer,
 * which installs the apps, starts the launcher, opens the drawer with the first hotseat icon and
 * fills the shared fields that the other helpers read. The list is read by forcing a measure and
 * layout and then walking its attached rows, so only rows currently on screen are seen. settle
 * advances the main looper by one second after each action, so animations and delayed posts finish
 * before anything is asserted.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.collectLabels;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.findIcon;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.icons;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.idle;
import static com.obvinor.mimikkoui.launcher3.customization.LauncherHost.installApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;
import com.obvinor.mimikkoui.launcher3.customization.ObvinorLauncher;
import com.obvinor.common.utils.eventbus.RxEventBus;

import app.defaulthome.AppListServiceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class AllAppsTest {

    /**
     * Set by openDrawer and null until it runs; the helpers and closeLauncher all read these
     * fields.
     */
    private ActivityController<ObvinorLauncher> controller;
    private ObvinorLauncher launcher;
    private ObvinorAllAppsContainerView apps;
    private ObvinorAllAppRecyclerView list;

    /** Installs the apps, starts the launcher and opens the drawer with its "Apps" button. */
    private void openDrawer(String... labels) {
        // Each label becomes a package name, lowercased with spaces turned into dots, so "9 Gag"
        // gives com.example.9.gag and "App 03" gives com.example.app.03; all installs happen
        // before the activity is built.
        for (String label : labels) {
            installApp("com.example." + label.toLowerCase().replace(' ', '.'), label);
        }
        controller = Robolectric.buildActivity(ObvinorLauncher.class).setup();
        launcher = controller.get();
        idle();
        // Empties the queue of activities started while the launcher came up, so a later
        // getNextStartedActivity returns only what the test itself starts.
        while (shadowOf(launcher).getNextStartedActivity() != null) {
            // drained
        }
        apps = launcher.findViewById(R.id.obvinor_apps_view);
        list = apps.findViewById(R.id.obvinor_all_apps_recyclerview);
        // The first hotseat icon opens the drawer; settle then lets the opening animation finish.
        icons(launcher.getHotSeat().getLayout()).get(0).performClick();
        settle();
    }

    @After
    public void closeLauncher() {
        // Its views leave the window, so their event-bus subscriptions end with the test.
        controller.pause().stop().destroy();
    }

    private static void settle() {
        // Moves the main looper's clock forward one second and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The shown sections: "letter: labels" each, in list order. */
    private List<String> sections() {
        // Measures and lays out the list at its current size so the visible rows are bound before
        // they are read; rows scrolled out of view are not attached and are not reported.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.section_name);
            ViewGroup cells = row.findViewById(R.id.section_container);
            // A row without a section_name view is read as one TextView, such as the no-results
            // text, and is added as it is.
            if (name == null) {
                out.add(((TextView) row).getText().toString());
                continue;
            }
            // A hidden section name gives an empty letter, which is why a search result reads ":
            // Camera"; a row C holding camera and Clock reads "C: camera Clock".
            StringBuilder s = new StringBuilder(name.getVisibility() == View.VISIBLE ? name.getText() : "");
            s.append(":");
            for (int c = 0; c < cells.getChildCount(); c++) {
                s.append(' ').append(((RadioContainer) cells.getChildAt(c)).getIcon().getText());
            }
            out.add(s.toString());
        }
        return out;
    }

    private RadioContainer cell(String label) {
        // Calls sections() first so the rows are freshly bound, then checks each attached row's
        // container for an icon whose text matches the label exactly; rows with no container are
        // skipped.
        sections();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup cells = list.getChildAt(i).findViewById(R.id.section_container);
            for (int c = 0; cells != null && c < cells.getChildCount(); c++) {
                RadioContainer cell = (RadioContainer) cells.getChildAt(c);
                if (label.contentEquals(cell.getIcon().getText())) {
                    return cell;
                }
            }
        }
        // Only reached when no attached cell matches, for example when the app is scrolled out of
        // view.
        throw new AssertionError("no cell " + label);
    }

    private CellLayout currentPage() {
        // Casts the child at index getCurrentPage() of eU() to CellLayout.
        return (CellLayout) launcher.eU().getChildAt(launcher.eU().getCurrentPage());
    }

    @Test
    public void appsAreListedInLetterSectionsAndATapStartsTheApp() {
        openDrawer("Notes", "camera", "Clock", "Maps", "9 Gag");

        // The expected order files "9 Gag" under "#" ahead of the letters and sorts "camera" and
        // "Clock" together under C regardless of case.
        assertEquals("[#: 9 Gag, C: camera Clock, M: Maps, N: Notes]", sections().toString());

        // A tap on the icon starts the app, whose package comes from the name openDrawer derived
        // for "Maps".
        cell("Maps").getIcon().performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.maps", started.getComponent().getPackageName());

        // A long press drags the app out of the drawer onto the last cell of the page.
        CellLayout page = currentPage();
        cell("Maps").getIcon().performLongClick();
        assertEquals(View.GONE, apps.getVisibility());
        View ws = launcher.eU();
        // Cell size is the page's inner size divided by its column or row count; for example a 400
        // px wide page with no padding and 4 columns gives cellW 100, and x then lands at 300 + 50
        // = 350 px into the page, the centre of the last column.
        int cellW = (page.getWidth() - page.getPaddingLeft() - page.getPaddingRight()) / page.getCountX();
        int cellH = (page.getHeight() - page.getPaddingTop() - page.getPaddingBottom()) / page.getCountY();
        // x and y add the view and page offsets, and x also subtracts the horizontal scroll of
        // eU(), turning the cell centre into drag-layer coordinates for the bottom-right cell.
        int x = ws.getLeft() + page.getLeft() - ws.getScrollX() + page.getPaddingLeft()
                + cellW * (page.getCountX() - 1) + cellW / 2;
        int y = ws.getTop() + page.getTop() + page.getPaddingTop()
                + cellH * (page.getCountY() - 1) + cellH / 2;
        long t = SystemClock.uptimeMillis();
        View dragLayer = launcher.eR();
        // The press starts 50 px above the target and moves onto it 20 ms later, so the drag layer
        // sees a move before the release at the target.
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - 50, 0));
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y, 0));
        dragLayer.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
        settle();
        // After the drop the launcher must be back in WORKSPACE state at scale 1 with the hotseat
        // shown.
        assertEquals(Launcher.State.WORKSPACE, launcher.getLauncherState());
        assertEquals(1f, launcher.eU().getScaleX(), 0f);
        assertTrue(launcher.getHotSeat().isShown());
        // Two Maps icons are expected on the page, so the drop adds a copy next to one that is
        // already there.
        assertEquals(2, java.util.Collections.frequency(labels(page), "Maps"));
    }

    @Test
    public void theSettingsChangeColumnsTextColourAndBackground() {
        // All six labels start with "A", so they share the first section row that the checks below
        // read.
        openDrawer("App 1", "App 2", "App 3", "App 4", "App 5", "App 6");
        AppListServiceManager service = AppListServiceManager.getInstance();
        // The setting is read back as a String, and "4" is the expected default.
        assertEquals("4", service.getIconsPerRow());

        // With 5 per row, cells 0 and 4 share a top and cell 5 wraps to a lower row.
        service.setIconsPerRow(5);
        service.setAppListIconTextColor(Color.YELLOW);
        settle();
        // Re-lays out the list so the new column count is applied before the child tops are
        // compared.
        sections();
        ViewGroup cells = list.getChildAt(0).findViewById(R.id.section_container);
        assertEquals(cells.getChildAt(0).getTop(), cells.getChildAt(4).getTop());
        assertTrue(cells.getChildAt(5).getTop() > cells.getChildAt(0).getTop());
        // The cast assumes each cell is a RadioContainer; the colour is read from its icon's
        // current text colour.
        assertEquals(Color.YELLOW, ((RadioContainer) cells.getChildAt(0)).getIcon().getCurrentTextColor());
        assertEquals("5", service.getIconsPerRow());

        service.setIconsPerRow(4);
        service.setAppListIconTextColor(Color.WHITE);

        // With blur off, the next open shows the background colour behind the list.
        AppListSettings settings = AppListSettings.getInstance();
        settings.setAppListBlurRadius(0);
        settings.setAppListBackgroundColor(Color.BLUE);
        // Back closes the drawer and the hotseat icon reopens it, so the new background is checked
        // on a fresh open.
        launcher.onBackPressed();
        settle();
        icons(launcher.getHotSeat().getLayout()).get(0).performClick();
        settle();
        View background = apps.findViewById(R.id.obvinor_all_apps_blur_bg);
        assertEquals(View.VISIBLE, background.getVisibility());
        // The cast requires the background to be a ColorDrawable; any other drawable fails the
        // test with a ClassCastException.
        assertEquals(Color.BLUE, ((ColorDrawable) background.getBackground()).getColor());
        settings.setAppListBlurRadius(10);
        settings.setAppListBackgroundColor(Color.TRANSPARENT);
    }

    @Test
    public void theLetterBarScrollsToItsSection() {
        // Two apps per letter from A to Z give 52 apps and a bar of 26 letters.
        List<String> labels = new ArrayList<>();
        for (char c = 'A'; c <= 'Z'; c++) {
            labels.add(c + "pp one");
            labels.add(c + "pp two");
        }
        openDrawer(labels.toArray(new String[0]));
        SlideBar bar = apps.findViewById(R.id.slide_bar);
        assertEquals(26, bar.getLetters().size());

        // Far (J) and near: B is 11 px away after a small scroll, and is reached without overshoot.
        touchLetter(bar, 9, "J");
        // Returns to the top and settles first, so the 77 px scroll is measured from position 0.
        list.scrollToPosition(0);
        settle();
        list.scrollBy(0, 77);
        touchLetter(bar, 1, "B");
    }

    private void touchLetter(SlideBar bar, int row, String section) {
        long t = SystemClock.uptimeMillis();
        // Assumes the letters share the bar's height equally and aims at the centre of one; on a
        // 520 px bar, row 9 of 26 gives 520 × 9.5 / 26 = 190 px.
        float y = bar.getHeight() * ((row + 0.5f) / bar.getLetters().size());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
        // The first visible row must carry the chosen letter and sit with its top at 0, so the
        // section lands exactly at the top edge.
        int first = ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition();
        View row0 = list.findViewHolderForAdapterPosition(first).itemView;
        assertEquals(section, ((TextView) row0.findViewById(R.id.section_name)).getText());
        assertEquals(0, row0.getTop());
    }

    @Test
    public void aSearchNarrowsTheListAMissShowsTheEmptyTextAndTheImeActionSearches() {
        openDrawer("Camera", "Calendar", "Notes");
        TextView box = apps.findViewById(R.id.obvinor_search_box);

        box.setText("cam");
        settle();
        // "cam" keeps only Camera, and the result row shows no letter.
        assertEquals("[: Camera]", sections().toString());

        box.setText("zzz");
        settle();
        // A query with no match leaves one row holding the formatted no-results string.
        assertEquals("[" + launcher.getString(R.string.all_apps_no_search_results, "zzz") + "]",
                sections().toString());

        // The IME search action starts a web search with the box's text as the query.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertEquals("zzz", search.getStringExtra(SearchManager.QUERY));

        box.setText("");
        settle();
        // Clearing the box brings back the full list with its letter sections.
        assertEquals("[C: Calendar Camera, N: Notes]", sections().toString());
    }

    private static List<String> labels(CellLayout page) {
        // The text of every icon that LauncherHost.icons returns for the page, in that order.
        List<String> out = new ArrayList<>();
        for (BubbleTextView icon : icons(page)) {
            out.add(icon.getText().toString());
        }
        return out;
    }

    @Test
    public void batchAddPicksNoMoreAppsThanFreeCellsAndPutsThemOnTheDesktop() {
        String[] labels = new String[19];
        for (int i = 0; i < labels.length; i++) {
            // Zero-padded labels, App 00 to App 18, so text order matches numeric order.
            labels[i] = String.format("App %02d", i);
        }
        openDrawer(labels);
        CellLayout page = currentPage();
        // The page starts with all 19 apps on it.
        assertEquals(19, icons(page).size());

        // The first click on right_icon starts picking, and the second one below commits the
        // picks.
        apps.findViewById(R.id.right_icon).performClick();
        settle();
        cell("App 03").performClick();
        cell("App 07").performClick();
        assertTrue(cell("App 03").isRadioSelected());
        // Only one free cell is left on the page, so the second pick is refused while the first
        // stays selected.
        assertTrue("a second pick has no free cell", !cell("App 07").isRadioSelected());
        apps.findViewById(R.id.right_icon).performClick();
        settle();

        List<String> onPage = labels(page);
        // The committed app fills the free cell, appears last in icon order and the drawer closes.
        assertEquals(20, onPage.size());
        assertEquals("App 03", onPage.get(19));
        assertEquals(View.GONE, apps.getVisibility());
    }

    @Test
    public void theFolderModePutsThePickedAppsInANewFolder() {
        openDrawer("Camera", "Clock", "Notes");
        CellLayout page = currentPage();

        // batch_add_icon opens folder mode; the text typed into the search box then becomes the
        // folder's title, as the check on info.title shows.
        apps.findViewById(R.id.batch_add_icon).performClick();
        settle();
        TextView box = apps.findViewById(R.id.obvinor_search_box);
        box.setText("Tools");
        cell("Camera").performClick();
        cell("Notes").performClick();
        apps.findViewById(R.id.right_icon).performClick();
        settle();

        FolderIcon folder = null;
        // Checks every child, so if the page held several FolderIcons the last one would be kept.
        ViewGroup items = page.getShortcutsAndWidgets();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (items.getChildAt(i) instanceof FolderIcon) {
                folder = (FolderIcon) items.getChildAt(i);
            }
        }
        assertNotNull(folder);
        // The icon's tag is cast to com.android.launcher3.q, whose title must be "Tools" and whose
        // ou must hold two entries.
        com.android.launcher3.q info = (com.android.launcher3.q) folder.getTag();
        assertEquals("Tools", String.valueOf(info.title));
        assertEquals(2, info.ou.size());

        // A tap on the folder icon on the desktop opens the folder with its apps.
        assertTrue(folder.isShown());
        folder.performClick();
        settle();
        // The view that AbstractFloatingView.b returns must be a Folder whose labels read Camera
        // then Notes.
        View open = AbstractFloatingView.b(launcher);
        assertTrue(open instanceof Folder);
        List<String> shown = new ArrayList<>();
        collectLabels(open, shown);
        assertEquals("[Camera, Notes]", shown.toString());
    }

    @Test
    public void theHideModeMovesThePickedAppsToTheHiddenList() {
        openDrawer("Camera", "Clock", "Notes");
        // The drawer is closed first, so the visibility check below shows that the posts
        // themselves open it again.
        launcher.onBackPressed();
        settle();
        // What the app hider's "+" posts.
        RxEventBus.getInstance().postWithCode(196625, 8);
        RxEventBus.getInstance().postWithCode(196628, false);
        settle();
        assertEquals(View.VISIBLE, apps.getVisibility());

        // In this mode a tap picks the cell and right_icon commits the pick.
        cell("Clock").performClick();
        apps.findViewById(R.id.right_icon).performClick();
        settle();
        idle();

        // Exactly one app is hidden, and it is gone both from the drawer sections and from the
        // icons of eU().
        assertEquals(1, launcher.getCustomModel().getHiddenApps().size());
        assertEquals("Clock", launcher.getCustomModel().getHiddenApps().get(0).getTitle());
        assertEquals("[C: Camera, N: Notes]", sections().toString());
        assertNull(findIcon(launcher.eU(), "Clock"));
    }
}
