/*
 * Settings page for the desktop grid size and for the icon and text scale percentages.
 * loadGridSizes builds a map from grid ids to labels out of two resource arrays, drops the large
 * sizes on screens that are not long, and reads the stored grid id. createPreferences reads that
 * map, so loadGridSizes must run first. A grid choice is saved and a launcher reload requested at
 * once, while seek bar moves only update iconScale and textScale; onPause writes those and reloads
 * when they differ from the saved values.
 */
package app.defaulthome;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;

import com.obvinor.common.settings.SettingsProvider;
import com.obvinor.common.utils.PreferenceUtils;
import com.obvinor.mimikkoui.feature_launcher_settings.R;

import java.util.List;

public class GridSizeSettingsFragment extends PreferenceFragment implements SeekBarPreference.ValueChangedListener {

    /**
     * Seek bar range for both scales, in percent of normal size; 100 is the stored default.
     */
    private static final int MIN_SCALE_PERCENT = 75;

    private static final int MAX_SCALE_PERCENT = 125;

    private EditTextPreference gridSizeItem;

    private SeekBarPreference iconScaleItem, textScaleItem;

    private SparseArray<String> gridSizes;

    private int gridSizeId;

    private int iconScale;

    private int textScale;

    /**
     * Values last read from or written to preferences; onPause compares against them to skip
     * writes and reloads when nothing changed.
     */
    private int savedIconScale;

    private int savedTextScale;

    @Override
    protected void onPreferenceListReady() {
        setEnabled(false);
        loadGridSizes();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes and asks the launcher to reload only when a scale differs from the value last
        // saved; both keys are written together.
        if (savedIconScale != iconScale || savedTextScale != textScale) {
            SharedPreferences.Editor editor = PreferenceUtils.getPreferences(getContext()).edit();
            editor.putInt("settings_key_desktop_icon_size_scale", iconScale);
            editor.putInt("settings_key_desktop_icon_text_size_scale", textScale);
            editor.apply();
            savedIconScale = iconScale;
            savedTextScale = textScale;

            notifyLauncherReload();
        }
    }

    @Override
    protected void createPreferences() {
        SharedPreferences preferences = PreferenceUtils.getPreferences(getContext());
        if (preferences != null) {
            // Missing keys read as 100; if no preferences object is returned, the fields keep
            // their current values.
            iconScale = savedIconScale = preferences.getInt("settings_key_desktop_icon_size_scale", 100);
            textScale = savedTextScale = preferences.getInt("settings_key_desktop_icon_text_size_scale", 100);
        }

        gridSizeItem = Preference.createPreference(R.drawable.ic_menu_desktop_settings_20dp,
                getString(R.string.settings_title_grid_size),
                getString(R.string.settings_title_grid_size_desc),
                gridSizes.get(gridSizeId));
        addPreference(gridSizeItem);


        iconScaleItem = Preference.createSeekBarPreference(0,
                getString(R.string.drawer_app_icon_scale), savedIconScale, MIN_SCALE_PERCENT, MAX_SCALE_PERCENT, this);
        updateScaleSummary(iconScaleItem);


        addPreference(iconScaleItem);
        textScaleItem = Preference.createSeekBarPreference(0,
                getString(R.string.drawer_app_icon_text_scale), savedTextScale, MIN_SCALE_PERCENT, MAX_SCALE_PERCENT, this);
        updateScaleSummary(textScaleItem);

        addPreference(textScaleItem);
    }

    private void loadGridSizes() {
        Resources resources = getResources();
        int[] values = resources.getIntArray(R.array.grid_size_values);
        String[] entries = resources.getStringArray(R.array.grid_size_entries);

        gridSizes = new SparseArray<>(values.length);

        for (int i = 0; i < values.length; i++) {
            // values[i] pairs with entries[i], so the entries array needs at least as many items
            // as values; a repeated value keeps the later label.
            gridSizes.put(values[i], entries[i]);
        }

        // 2 is used when no grid id has been stored.
        gridSizeId = PreferenceUtils.getInt(getActivity(),
                "settings_key_desktop_grid_size_id", 2);

        if (!ScreenUtils.isLongScreen(mContext)) {
            // Ids listed as large are dropped unless the screen is long; remove ignores ids that
            // are not present.
            for (Integer i : resources.getIntArray(R.array.large_grid_size_values)) {
                gridSizes.remove(i);
            }
        }
    }

    @Override
    public boolean onPreferenceClick(@NonNull View clickedView, @NonNull Preference preference, int position) {
        if (preference == gridSizeItem) {
            showGridSizeDialog();
            return true;
        }
        // Other items are not handled here, and the super implementation is not called.
        return false;
    }

    private void showGridSizeDialog() {
        // SparseArray keeps its keys in ascending order, so label i belongs to the i-th smallest
        // id and the dialog index doubles as a SparseArray index.
        final List<String> gridSizeLabels = Observable2.range(0, gridSizes.size())
                .map(this::formatGridSize)
                .toList();

        final int current = PreferenceUtils.getInt(getActivity(), "settings_key_desktop_grid_size_id", 2);
        // This is negative when the stored id is not in the map, for example after the large sizes
        // were removed.
        final int currentIndex = gridSizes.indexOfKey(current);

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_title_grid_size)
                .setSingleChoiceItems(gridSizeLabels, currentIndex,
                        (dialog, which) -> onGridSizeSelected(currentIndex, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private String formatGridSize(Integer index) {
        return gridSizes.valueAt(index);
    }

    private void onGridSizeSelected(int currentIndex, DialogInterface dialog, int which) {
        // Choosing the current size, or a negative index, returns without saving or dismissing.
        if (which == currentIndex || which < 0) {
            return;
        }

        // Maps the dialog index back to an id: with ids {1, 2, 3} left, index 2 gives id 3.
        int gridSizeId = gridSizes.keyAt(which);
        PreferenceUtils.putInt(getActivity(), "settings_key_desktop_grid_size_id", gridSizeId);

        gridSizeItem.setValue(gridSizes.get(gridSizeId));
        refreshPreference(gridSizeItem);

        dialog.dismiss();

        notifyLauncherReload();
    }

    private void notifyLauncherReload() {
        SettingsProvider.callAction(mContext.getContentResolver(), "method_reload_launcher");
    }

    @Override
    public void onValueChanged(@NonNull SeekBarPreference preference) {
        if (preference == iconScaleItem) {
            // Only the fields change here; nothing is saved until onPause.
            iconScale = preference.getProgress();
        } else if (preference == textScaleItem) {
            textScale = preference.getProgress();
        }
        updateScaleSummary(preference);
    }

    private void updateScaleSummary(SeekBarPreference preference) {
        // A progress of 110 shows as "110%".
        preference.summary = preference.getProgress() + "%";
    }
}
