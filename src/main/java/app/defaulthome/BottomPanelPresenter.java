/*
 * Builds the bottom panel's grid of entries and turns taps on them into launcher actions. bindHost
 * stores the launcher host and only then gives the panel a GridPagerAdapter built from five fixed
 * items, so host is already set when the adapter's click and decorate callbacks use it. Each item
 * carries one of the TYPE_ codes, and the same code comes back in onItemClick to pick the action
 * and in onItemDecorate to pick the decoration.
 */
package app.defaulthome;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.android.launcher3.R;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.overpanel.CellBottomPanel;
import com.obvinor.mimikkoui.launcher3.customization.overpanel.CellPagerAdapter;
import com.obvinor.mimikkoui.launcher3.customization.overpanel.GridPagerAdapter;
import com.obvinor.mimikkoui.launcher3.customization.overpanel.PanelItem;

import java.util.ArrayList;
import java.util.List;

public class BottomPanelPresenter implements CellBottomPanel.ItemClickListener, BottomPanelView {

    private Context context;
    private CellBottomPanel panel;
    private CustomLauncherInterface host;

    /**
     * Codes shared by the PanelItem entries, onItemClick and onItemDecorate; the values skip 5 and
     * are not in declaration order, so a new code must be checked against every number already
     * used.
     */
    public static final int TYPE_SHORTCUT = 0;
    public static final int TYPE_FOLDER = 1;
    public static final int TYPE_WIDGET = 2;
    public static final int TYPE_SETTINGS = 3;
    public static final int TYPE_SIGN = 4;
    public static final int TYPE_UPDATE = 6;
    public static final int TYPE_EVENT = 7;
    public static final int TYPE_SYSTEM_SETTINGS = 8;
    public static final int TYPE_HIDE_APPS = 11;
    public static final int TYPE_LOCK = 9;
    public static final int TYPE_UNLOCK = 10;

    /**
     * Passed to GridPagerAdapter.configure, minimum first.
     */
    private static final int PANEL_MAX_ITEMS = 6;
    private static final int PANEL_MIN_ITEMS = 3;

    private boolean pendingRefresh = false;

    public BottomPanelPresenter(Context context, CellBottomPanel panel) {
        this.context = context;
        this.panel = panel;
    }

    @Override
    public void bindHost(CustomLauncherInterface host) {
        this.host = host;
        panel.setAdapter(createAdapter());
    }

    @Override
    public void onPageOffset(int page, int dataIndex) {
    }

    @Override
    public void onItemClick(View view, int type) {
        switch (type) {
            case TYPE_WIDGET:
                host.onClickAddWidgetButton(view);
                break;
            case TYPE_SETTINGS:
                MRouter.getInstance().build("/launcher_settings/main").navigate(context);
                break;
            case TYPE_SIGN:
                MRouter.getInstance().build("/checkin/sign").navigate(context);
                break;
            case TYPE_EVENT:
            case TYPE_UPDATE:
                // Update and event taps share bus code 196625 and differ only in payload, 4 for
                // update and 16 for event, and both then show the apps view.
                int type2 = type == TYPE_UPDATE ? 4 : 16;
                RxEventBus.getInstance().postWithCode(196625, type2);
                host.showAppsView(true);
                break;
            case TYPE_SYSTEM_SETTINGS:
                // Started through the host activity rather than the stored context; an activity
                // start does not need the FLAG_ACTIVITY_NEW_TASK flag that Android requires from a
                // non-activity context.
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                host.getActivity().startActivity(intent);
                break;


            case TYPE_HIDE_APPS:
                MRouter.getInstance().build("/apphider/password").navigate(host.getActivity());
                break;
            // Any other code does nothing.
            default:
                break;
        }
    }

    /**
     * Five entries in display order; the third argument numbers them 1 to 5, and the last is the
     * TYPE_ code that must match a case in onItemClick to do anything.
     */
    private List<PanelItem> buildPanelItems() {
        List<PanelItem> items = new ArrayList<>();
        items.add(new PanelItem(getString(R.string.bottom_panel_widgets), R.drawable.ic_entry_widget, 1, TYPE_WIDGET));
        items.add(new PanelItem(getString(R.string.bottom_panel_desktop_setting), R.drawable.ic_entry_desktop_setting, 2, TYPE_SETTINGS));
        items.add(new PanelItem(getString(R.string.bottom_panel_sign), R.drawable.ic_entry_sign, 3, TYPE_SIGN));
        items.add(new PanelItem(getString(R.string.bottom_panel_hide_apps), R.drawable.ic_bottom_panel_entry_hide_apps, 4, TYPE_HIDE_APPS));
        items.add(new PanelItem(getString(R.string.bottom_panel_system_setting), R.drawable.ic_system_setting_26dp, 5, TYPE_SYSTEM_SETTINGS));

        return items;
    }

    private String getString(int res) {
        return context.getResources().getString(res);
    }

    private CellPagerAdapter createAdapter() {
        // The presenter itself goes in as the adapter's ItemClickListener, and the decorator is
        // set before configure runs.
        GridPagerAdapter adapter = new GridPagerAdapter(context, this, buildPanelItems());
        adapter.setDecorator(itemDecorator);
        adapter.configure(PANEL_MIN_ITEMS, PANEL_MAX_ITEMS);
        return adapter;
    }

    /**
     * Gives the view of the TYPE_WIDGET entry to host.setWidgetButton and leaves every other entry
     * untouched.
     */
    private GridPagerAdapter.ItemDecorator itemDecorator = new GridPagerAdapter.ItemDecorator() {
        @Override
        public void onItemDecorate(View view, int type) {
            if (type == TYPE_WIDGET)
                host.setWidgetButton(view);
        }
    };
}
