/*
 * Process-wide singleton that sends drawer layout settings (icons per row, icon text color, text
 * size, rows per page) to an IObvinorAppListService, and stores the dock bar choice in
 * preferences. Every service call goes through getService, which loads the service once and caches
 * it. If the service is still null, the call logs an error and does nothing, and getIconsPerRow
 * returns an empty string. The dock bar methods never touch the service.
 */
package app.defaulthome;

import android.content.Context;

import com.obvinor.common.settings.SettingsProvider;
import com.obvinor.common.utils.PreferenceUtils;
import com.obvinor.mimikkoui.launcher_core_service.IObvinorAppListService;

public class AppListServiceManager {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built instance that
     * another thread published.
     */
    private volatile static AppListServiceManager instance;

    private IObvinorAppListService appListService;

    private AppListServiceManager() {

    }

    public static AppListServiceManager getInstance() {
        if (instance == null) {
            synchronized (AppListServiceManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the block.
                if (instance == null)
                    instance = new AppListServiceManager();
            }
        }
        return instance;
    }

    public String getIconsPerRow() {
        IObvinorAppListService appListService = getService();
        if (appListService == null) {
            Logger.e("IObvinorAppListService == null");
            // Callers get an empty string, not a number, when the service is missing, so anything
            // parsing this value has to handle that case.
            return "";
        }
        return String.valueOf(appListService.getAppIconPerRow());
    }

    public void setIconsPerRow(int value) {
        IObvinorAppListService appListService = getService();
        if (appListService == null) {
            Logger.e("IObvinorAppListService == null");
            return;
        }
        appListService.setAppIconsPerRow(value);
    }

    public void setAppListIconTextColor(int color) {
        IObvinorAppListService appListService = getService();
        if (appListService == null) {
            Logger.e("IObvinorAppListService == null");
            return;
        }
        appListService.setAppListIconTextColor(color);
    }

    public void setAppListTextSize(int size) {
        IObvinorAppListService appListService = getService();
        if (appListService == null) {
            Logger.e("IObvinorAppListService == null");
            return;
        }
        appListService.setAppListTextSize(size);
    }

    public void setRowsPerPage(int rowsPerPage) {
        IObvinorAppListService appListService = getService();
        if (appListService == null) {
            Logger.e("IObvinorAppListService == null");
            return;
        }
        appListService.setRowsPerPage(rowsPerPage);
    }

    public IObvinorAppListService getService() {
        // Only a non-null result is kept: a null from loadService leaves the field null, so the
        // next call tries again.
        if (appListService == null) {
            appListService = IntentUtils.loadService(IObvinorAppListService.class);
        }
        return appListService;
    }

    public int getDockBar(Context context) {
        // Falls back to 0 when no dock bar position has been stored yet.
        return PreferenceUtils.getInt(context, "settings_key_dock_bar", 0);
    }

    public void setDockBar(Context context, int position) {
        PreferenceUtils.putInt(context, "settings_key_dock_bar", position);
        // The preference is written first, so whatever handles this action reads the new position.
        SettingsProvider.callAction(context.getContentResolver(), "changed_hotseat_drawable");
    }
}
