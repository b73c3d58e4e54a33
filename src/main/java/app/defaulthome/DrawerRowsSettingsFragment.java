/*
 * Settings page with one item showing the app list's icons-per-row value from
 * AppListServiceManager. Clicking it opens a single-choice dialog of 3, 4 or 5, and picking a
 * different value updates the item's summary and sends the number to the service.
 */
package app.defaulthome;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;

import com.obvinor.mimikkoui.feature_launcher_settings.R;

import java.util.Arrays;
import java.util.List;

public class DrawerRowsSettingsFragment extends PreferenceFragment {

    private List<String> rowOptions =  Arrays.asList("3", "4", "5");
    private Preference rowsItem;

    @Override
    protected void onPreferenceListReady() {
    }

    @Override
    protected void createPreferences() {
        rowsItem = Preference.createHorizontalPreference(0, getString(R.string.drawer_list_change_row_per_page), AppListServiceManager.getInstance().getIconsPerRow());
        addPreference(rowsItem);
    }

    @Override
    public boolean onPreferenceClick(@NonNull View clickedView, @NonNull Preference preference, int position) {
        // The item is recognized by its title text, not by object reference.
        if (preference.title.equals(getString(R.string.drawer_list_change_row_per_page))){
            showRowsDialog(preference.summary);
            return true;
        }
        return super.onPreferenceClick(clickedView, preference, position);
    }


    /**
     * Any exception, including one from a null or non-numeric string, yields the default.
     */
    private int parseIntOr(String str, int defaultR) {
        try {
            return Integer.parseInt(str);
        } catch (Exception ignored) {
        }
        return defaultR;
    }

    private void showRowsDialog(String summary) {
        //如果是null，就选第一项。
        int currentInt = parseIntOr(summary, rowOptions.size()) - rowOptions.size();
        // The checked index is the summary minus the option count. This lines up because the
        // options start at 3 and there are three of them: "5" gives 5 - 3 = 2, and an empty
        // summary falls back to 3 - 3 = 0.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_title_dialog_grid)
                .setSingleChoiceItems(rowOptions,
                        currentInt,
                        (dialog, which) -> onRowsSelected(summary, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void onRowsSelected(String summary, DialogInterface dialog, int which) {
        // Compares with the summary captured when the dialog opened; picking that same value
        // returns without dismissing.
        if (summary.equals(rowOptions.get(which))) return;
        rowsItem.setSummary(rowOptions.get(which));
        refreshPreference(rowsItem);

        try {
            // All options are numeric strings, so the parse succeeds for each of them.
            AppListServiceManager.getInstance().setIconsPerRow(Integer.parseInt(rowOptions.get(which)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }
}
