/*
 * Builds and runs the launcher's settings screen: a preference list in launcher, system and about
 * categories, plus two dismissable header tips about the default home app and notification access.
 * onPreferenceListReady loads the state that createPreferences reads (icon pack, current dock,
 * effect names and stored effect), so it has to run first. Clicks go through onPreferenceClick,
 * which matches a preference by identity or by title and opens a dialog, or falls back to routing
 * by the preference key. The dock dialog, its callbacks and the cancel path share dockList,
 * currentDock and selectedDock. Icon pack changes report back through ThemeApplyListener, and
 * mDialog tracks one dialog at a time.
 */
package def;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvinor.common.config.enums.Docks;
import com.obvinor.common.utils.IntentUtils;
import com.obvinor.common.utils.PreferenceUtils;
import com.obvinor.mimikkoui.desktopresolver.DeskHomeCallback;
import com.obvinor.mimikkoui.desktopresolver.LauncherHelper;
import com.obvinor.mimikkoui.feature_launcher_settings.R;
import com.obvinor.mimikkoui.feature_launcher_settings.beans.Dock;
import com.obvinor.mimikkoui.providers.IEyeShieldProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import app.defaulthome.*;

public class LauncherSettingsView extends PreferenceFragment implements ThemeApplyListener {

    /**
     * Log tag used by the two tip dismiss handlers.
     */
    private static final String TAG = "LauncherSettingFragment";

    /**
     * Route passed as the about item's key, so a click reaches it through the key fallback in
     * onPreferenceClick.
     */
    private static final String ABOUT_PATH = "/launcher_settings/about";

    /**
     * SHOW_ABOUT_SETTINGS decides whether createPreferences adds the about category.
     */
    public static final boolean SHOW_DOCK_SETTINGS = true;
    public static final boolean SHOW_EFFECT_SETTINGS = true;
    public static final boolean SHOW_ABOUT_SETTINGS = true;
    public static final boolean SHOW_DEBUG_SETTINGS = false;

    public static final int DURATION_MS = 200;

    /**
     * Notification listener access is treated as available from API 23 (M) on. This gates both the
     * system-category item and the notification header tip.
     */
    public static final boolean SUPPORTS_NOTIFICATION_LISTENER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    /**
     * Items kept as fields so their shown value can be changed later, such as the icon pack name
     * after a theme is applied or the effect name after a pick.
     */
    private EditTextPreference iconPackItem;
    private EditTextPreference effectItem;
    private EditTextPreference dockItem;
    private EditTextPreference versionItem;
    private EditTextPreference unusedItem;
    /**
     * Maps each transition effect value to its display name. SparseArray keeps keys sorted, so the
     * effect dialog lists names in ascending value order, not resource order. For example, values
     * {3,1} with names {A,B} are listed as B then A.
     */
    private SparseArray<String> effectNames;

    /**
     * Put in front of the app version name in the version item's summary.
     */
    private static final String VERSION_PREFIX = "版本 ";

    /**
     * One Dock per Docks constant, with the saved one flagged selected. It is handed to each
     * DockAdapter and reset when the dock dialog is cancelled.
     */
    List<Dock> dockList = new ArrayList<>();
    /**
     * currentDock is the saved dock. selectedDock is the pending pick in an open dock dialog and
     * is copied into currentDock only on OK.
     */
    private Docks currentDock;
    private Dock selectedDock;
    private ThemeInfo iconPack;
    /**
     * The one tracked dialog, either the loading dialog or the lock-home-key notice. dismissDialog
     * closes it and clears the field.
     */
    private Dialog mDialog;
    /**
     * Stored transition effect value, used as a key into effectNames.
     */
    private int effectType;

    private LauncherSettingsPresenter presenter;
    private ViewGroup headerContainer;
    private View defaultHomeTip;
    private View notificationTip;

    /**
     * Result of setDefaultHome, used by both the system item and the header tip. A false result
     * opens the set-default guide.
     */
    private DeskHomeCallback mIDefaultHomeCallBack = (isDeskHome) ->
            onDefaultHomeResult(isDeskHome);

    @Override
    public void onResume() {
        super.onResume();
        updateDefaultHomeTip();
        updateNotificationTip();
    }

    @Override
    protected void onPreferenceListReady() {
        presenter = new LauncherSettingsPresenter(this);
        setTintColor(ThemeHelper.getInstance().getSkinColor());
        iconPack = ThemeManager.getInstance().getCurrentTheme(mContext, null);
        currentDock = Docks.from(AppListServiceManager.getInstance().getDockBar(getActivity()));
        selectedDock = new Dock(currentDock, true);
        // The values and names arrays pair by index. names must be at least as long as values, or
        // the loop throws.
        Resources res = getResources();
        int[] values = res.getIntArray(R.array.transition_effect_values);
        String[] names = res.getStringArray(R.array.transition_effect_entries);
        effectNames = new SparseArray<>(values.length);
        for (int i = 0; i < values.length; i++) {
            effectNames.put(values[i], names[i]);
        }
        // Falls back to the first effect value, so transition_effect_values must not be empty.
        effectType = PreferenceUtils.getInt(getActivity(),
                "settings_key_effect_type", values[0]);
        // Fills dockList in Docks declaration order, flagging the entry whose type matches
        // currentDock.
        Observable2
                .of(Arrays.asList(Docks.values()))
                .forEach(docks -> {
                            addDock(docks);
                        }
                );

        // Without an activity, headerContainer stays null and both tip updaters return at once.
        if (getActivity() != null) {
            headerContainer = getActivity().findViewById(R.id.include_launcher_setting_header);
        }
    }

    /**
     * Compares by type, so exactly the entries sharing currentDock's type are flagged.
     */
    private void addDock(Docks docks) {
        boolean selected = false;
        if (currentDock.getType() == docks.getType())
            selected = true;
        dockList.add(new Dock(docks, selected));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.onStart();
    }

    @Override
    protected void createPreferences() {
        addLauncherItems();
        addSystemItems();
        if (SHOW_ABOUT_SETTINGS) {
            addAboutItems();
        }
    }

    private void addLauncherItems() {
        addPreference(Preference.createCategoryNoIcon(getString(R.string.launcher_settings)));
        String title;
        // themeType 0 is the default icon pack, the same type onIconPackSelected applies for the
        // default entry. Otherwise the pack's name is shown.
        if (iconPack.themeType == 0) {
            title = getString(R.string.icon_pack_default);
        } else {
            title = iconPack.name;
        }
        iconPackItem = Preference.createPreference(R.drawable.ic_launcher_setting_icon_pack_28dp,
                getString(R.string.settings_icon_pack),
                getString(R.string.settings_icon_pack_desc),
                title);
        addPreference(iconPackItem);
        // Has no route. A click is recognised by its title in onPreferenceClick and opens the
        // clear-cache dialog.
        addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_icon_cache_28dp,
                getString(R.string.settings_clear_icon_cache),
                getString(R.string.settings_clear_icon_cache_desc),
                (String) null));
        // The last argument is a route, opened through MRouter by the key fallback on click.
        addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_icon_layout_28dp,
                getString(R.string.settings_title_desktop_setting),
                getString(R.string.settings_title_desktop_setting_desc),
                null, "/launcher_settings/desktop_setting"));

        // Kept as a field and handled by title match, which opens the dock dialog.
        dockItem = Preference.createPreference(R.drawable.ic_launcher_setting_drawer_icon_28dp,
                getString(R.string.settings_title_dock),
                getString(R.string.settings_title_dock_desc),
                (String) null);
        addPreference(dockItem);
        addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_drawer_layout_28dp,
                getString(R.string.settings_launcher_drawer),
                getString(R.string.settings_launcher_drawer_desc),
                null, "/launcher_settings/drawer"));
        effectItem = Preference.createPreference(R.drawable.ic_launcher_setting_slide_effect_28dp,
                getString(R.string.settings_transition_effect),
                getString(R.string.text_scroll_setting_effect_desc),
                effectNames.get(effectType));
        addPreference(effectItem);
        // The lock-home-key switch appears only when setting the default home is blocked. Its
        // initial state comes from the stored boolean, false if unset.
        if (ResolverUtil.isSetDefaultBlocked(mContext)) {

            SwitchPreference switchPreference = Preference.createSwitchPreference(R.drawable.ic_launcher_setting_debug_28dp,
                    getString(R.string.settings_title_lock_home_key),
                    getString(R.string.settings_title_lock_home_key_desc));
            boolean lockHomeKey = PreferenceUtils.getBoolean(mContext, "settings_key_enable_lock_home_key", false);
            switchPreference.setChecked(lockHomeKey);
            addPreference(switchPreference);
        }
        // The eye-shield item is optional. No provider, or a disabled one, means no item. Its name
        // sits where the other items pass their route, so a click goes through the key fallback.
        IEyeShieldProvider eyeShieldProvider = ServiceLocator.get(IEyeShieldProvider.class);
        if (eyeShieldProvider != null && eyeShieldProvider.enable()) {
            addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_eye_shield_28dp,
                    eyeShieldProvider.getImagePath(mContext),
                    eyeShieldProvider.getConfigPath(mContext),
                    null,
                    eyeShieldProvider.getName()));
        }
    }

    private void addSystemItems() {
        addPreference(Preference.createCategoryNoIcon(getString(R.string.settings_title_system)));
        addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_default_desktop_28dp,
                getString(R.string.settings_default_launcher),
                getString(R.string.settings_default_launcher_desc),
                (String) null));
        // Only added where notification listener settings are supported. The tip uses the same
        // flag.
        if (SUPPORTS_NOTIFICATION_LISTENER) {
            addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_notice_permission_28dp,
                    getString(R.string.text_setting_inform),
                    getString(R.string.text_setting_inform_desc),
                    (String) null));
        }
    }

    private void addAboutItems() {
        addPreference(Preference.createCategoryNoIcon(getString(R.string.setting_title_launcher)));
        // Passes an Intent for this app's system details screen instead of a route.
        addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_application_info_28dp,
                getString(R.string.settings_obvinor_application),
                getString(R.string.settings_obvinor_application_desc),
                null,
                createAppDetailsIntent()));
        addPreference(Preference.createPreference(R.drawable.ic_launcher_setting_about_28dp,
                getString(R.string.settings_about),
                getString(R.string.settings_about_desc),
                null, ABOUT_PATH));
        versionItem = Preference.createPreference(R.drawable.ic_launcher_setting_version_code_28dp,
                getString(R.string.settings_current_version),
                VERSION_PREFIX + AppUtils.getAppVersionName(getActivity()),
                (String) null);
        addPreference(versionItem);
        // Disabled so the version row is display-only.
        versionItem.setEnabled(false);
    }

    @Override
    public boolean onPreferenceClick(@NonNull View view, @NonNull Preference preference, int position) {
        if (preference == effectItem) {
            showEffectDialog();
            return true;
        }

        if (preference.title.equals(getString(R.string.settings_default_launcher))) {
            LauncherHelper.getInstance().setDefaultHome(getActivity(), mIDefaultHomeCallBack);
            return true;
        }

        if (preference.title.equals(getString(R.string.settings_icon_pack))) {
            showIconPackDialog();
            return true;
        }

        if (TextUtils.equals(preference.title, getString(R.string.settings_clear_icon_cache))) {
            showClearCacheDialog();
            return true;
        }

        // The dock and notification branches do not return here. They fall through to the key
        // check, which returns false for items without a key.
        if (preference.title.equals(getString(R.string.settings_title_dock))) {
            showDockDialog();
        } else if (preference.title.equals(getString(R.string.text_setting_inform))) {
            openNotificationSettings();
        } else if (TextUtils.equals(preference.title, getString(R.string.settings_title_lock_home_key))) {
            onLockHomeKeyClicked(preference);
            return true;
        }

        // Covers route items such as the desktop, drawer and about entries, and the eye-shield
        // item.
        if (!TextUtils.isEmpty(preference.key)) {
            MRouter.getInstance().build(preference.key).navigate(getActivity());
            return true;
        }

        return false;
    }

    /**
     * Redraws the switch first, then saves its checked state under the lock-home-key preference
     * key.
     */
    private void saveLockHomeKey(SwitchPreference preference) {
        refreshPreference(preference);

        PreferenceUtils.putBoolean(mContext,
                "settings_key_enable_lock_home_key",
                preference.checked);
    }

    private void showDockDialog() {
        // Two-column grid over the shared dockList. Tapping a tile only records selectedDock. OK
        // saves it, while Cancel or dismissing the dialog restores the saved choice.
        ViewGroup root = (ViewGroup) getLayoutInflater()
                .inflate(R.layout.layout_recycleview, null);
        RecyclerView picker = root.findViewById(R.id.layout_recycler);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        picker.setLayoutManager(layoutManager);
        picker.setHasFixedSize(true);
        picker.setNestedScrollingEnabled(false);
        DockAdapter adapter = new DockAdapter(getActivity(), dockList);
        picker.setAdapter(adapter);
        // Only records the pending pick. Nothing is saved until the positive button.
        adapter.setOnDockClickListener((dock, position) -> setSelectedDock(dock, position));
        AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.settings_title_dock_dialog_title)
                .setView(root)
                .setPositiveButton(R.string.ok, (dialog, which) -> confirmDockSelection(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) -> cancelDockSelection(adapter, dialog, which))
                .setOnCancelListener(dialog -> cancelDockSelection(adapter, dialog, DialogInterface.BUTTON_NEGATIVE))
                .create();
        alertDialog.show();
    }

    private void setSelectedDock(Dock dock, int position) {
        selectedDock = dock;
    }

    private void confirmDockSelection(DialogInterface dialog, int which) {
        // Turns the pending Dock back into a Docks and saves its type through
        // AppListServiceManager.
        currentDock = Docks.from(selectedDock.getType());
        AppListServiceManager.getInstance().setDockBar(getActivity(), currentDock.getType());
        dialog.dismiss();
    }

    private void cancelDockSelection(DockAdapter adapter, DialogInterface dialog, int which) {
        // Discards the pending pick and re-flags the dockList entries to match currentDock. It
        // then notifies the open adapter so its tiles match the saved dock again.
        selectedDock = new Dock(currentDock, true);
        Observable2.of(dockList)
                .forEach(dock -> {
                    updateDockSelection(dock);
                });
        adapter.notifyDataSetChanged();
        dialog.dismiss();
    }

    private void updateDockSelection(Dock dock) {
        // Clears first, then sets only on a type match, leaving one flag per matching type.
        dock.setSeleted(false);
        if (dock.getType() == currentDock.getType()) {
            dock.setSeleted(true);
        }
    }

    /**
     * Builds an intent for the system application-details screen of this package.
     */
    private Intent createAppDetailsIntent() {
        final Intent intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void showIconPackDialog() {
        // Builds the choices as: index 0 is the default pack, 1..n are the installed packs, and
        // the last is "get more". selectedIndex is the position of the pack whose package matches
        // the current theme, or 0 if none matches. With packs [A,B] and B current, items are
        // [default,A,B,more] and selectedIndex is 2.
        List<AppInfo> iconPacks = IconPackHelper.queryIconPacks(getActivity());
        ThemeInfo themeInfo = iconPack;
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.icon_pack_default));
        int index = 0, selectedIndex = 0;
        for (AppInfo info : iconPacks) {
            index++;
            items.add(info.name);
            if (info.pkg.equals(themeInfo.packageName)) {
                selectedIndex = index;
            }
        }
        items.add(getString(R.string.icon_pack_get_more));
        // Copied into a separate local so the lambda captures an effectively final value.
        int checkedIndex = selectedIndex;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.icon_pack_dailog_title)
                .setNegativeButton(R.string.cancel, null)
                .setSingleChoiceItems(items,
                        selectedIndex,
                        (dialog, which) -> onIconPackSelected(checkedIndex, items, iconPacks, dialog, which))
                .create()
                .show();
    }

    private void onIconPackSelected(int selectedIndex, List<String> items, List<AppInfo> iconPacks, DialogInterface dialog, int which) {
        // Tapping the already-checked entry or getting a negative index does nothing and leaves
        // the dialog open.
        if (which == selectedIndex || which < 0) {
            return;
        }
        String demand = null;
        // Middle entries map to iconPacks at which-1 and are applied as type 2. With items
        // [default,A,B,more], which 2 applies B.
        if (which > 0 && which < items.size() - 1) {
            demand = items.get(which);
            new ThemeApplyEvent()
                    .setThemeType(2)
                    .setThemePkgName(iconPacks.get(which - 1).pkg)
                    .setThemeName(demand)
                    .setListener(this)
                    .apply(getActivity());
        } else if (which == 0) {
            demand = getString(R.string.icon_pack_default);
            new ThemeApplyEvent()
                    .setThemeType(0)
                    .setThemeName(demand)
                    .setListener(this)
                    .apply(getActivity());
        } else if (which == items.size() - 1) {
            IconPackHelper.openIconPackStore(getActivity());
        }
        // Shows the new pack name right away. The theme apply then reports progress through
        // onApplyStart and onApplyEnd.
        if (!TextUtils.isEmpty(demand)) {
            iconPackItem.setValue(demand);
            refreshPreference(iconPackItem);
        }
        dialog.dismiss();
    }

    private void onDefaultHomeResult(boolean isDeskHome) {
        // Only a false result leads anywhere, to the set-default guide.
        if (!isDeskHome) {
            MRouter.getInstance()
                    .build("/launcher/set_default_guide")
                    .navigate(getActivity());
        }
    }

    private void showClearCacheDialog() {
        // Closes any tracked dialog first. The confirmation dialog itself is not stored in
        // mDialog.
        dismissDialog();
        new AlertDialog.Builder(getActivity())
                .setIcon(R.drawable.ic_prompt_clean_100dp)
                .setMessage(R.string.agree_clear_icon_cache)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialog, which) -> clearIconCache(dialog, which))
                .create()
                .show();
    }

    private void clearIconCache(DialogInterface dialog, int which) {
        // Cache clearing is started by having the presenter bind its service.
        presenter.bindService();
    }

    /**
     * Re-applies the current icon pack with its stored type, package and name, with this fragment
     * as the listener.
     */
    private void requestIconPackChange() {
        new ThemeApplyEvent()
                .setThemeType(iconPack.themeType)
                .setThemePkgName(iconPack.packageName)
                .setThemeName(iconPack.name)
                .setListener(this)
                .apply(getActivity());
    }

    /**
     * Unbinds from the host activity, so it needs the fragment to be attached.
     */
    public void unbindService(ServiceConnection connection) {
        getActivity().unbindService(connection);
    }

    @Override
    public void onApplyStart() {
        showLoadingDialog();
    }

    @Override
    public void onApplyEnd() {
        // Only while the activity is alive: it shows a finish toast, closes the loading dialog,
        // starts the launcher and closes the settings activity.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            ToastUtils.showMessage(getActivity(), R.string.icon_pack_change_finish);
            dismissDialog();
            IntentUtils.startLauncher(getActivity());
            getActivity().finish();
        }
    }

    public void showLoadingDialog() {
        // Closes any previous dialog so mDialog tracks only the new one.
        dismissDialog();
        mDialog = LoadingDialogHelper.createLoadingDialog(getActivity());
    }

    public void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public void onFinish() {
        // Finishes the host activity only if it exists and is not already destroyed.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any tracked dialog and stops the presenter before the fragment is torn down.
        dismissDialog();
        presenter.onDestroy();
        super.onDestroy();
    }

    private void showEffectDialog() {
        // The index of the stored effect in the sorted keys. indexOfKey gives a negative value if
        // the stored type is not among them.
        int checkedItem = effectNames.indexOfKey(effectType);
        List<String> items = new ArrayList<>();
        // Names are added in key order, so a dialog index maps back to a value through keyAt.
        for (int i = 0; i < effectNames.size(); i++) {
            items.add(effectNames.valueAt(i));
        }
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.settings_transition_effect_dialog_title)
                .setSingleChoiceItems(items,
                        checkedItem, (dialog, which) -> onEffectSelected(checkedItem, items, dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    private void onEffectSelected(int checkedItem, List<String> items, DialogInterface dialog, int which) {
        // Ignores a re-tap of the checked entry and negative indices.
        if (which == checkedItem || which < 0 || which > items.size()) {
            return;
        }
        // With keys {0,1,2}, tapping index 2 stores type 2 and shows that name.
        int type = effectNames.keyAt(which);
        PreferenceUtils.putInt(getActivity(), "settings_key_effect_type", type);
        effectType = type;
        effectItem.setValue(effectNames.get(type));
        refreshPreference(effectItem);
        dialog.dismiss();
    }

    private void onLockHomeKeyClicked(Preference preference) {

        SwitchPreference switchPreference = (SwitchPreference) preference;
        // Turning the lock on needs confirmation in a notice dialog. Turning it off is applied and
        // saved at once.
        if (!switchPreference.checked) {
            // Kept in mDialog so dismissDialog, including the one in onDestroy, can close it.
            mDialog = new AlertDialog.Builder(mContext)
                    .setTitle("开启须知")
                    .setMessage(R.string.text_open_lock_home_key_tip)
                    .setIconId(Gravity.START)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> toggleLockHomeKey(switchPreference, dialog, which))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else {
            switchPreference.setChecked(false);
            saveLockHomeKey(switchPreference);
        }
    }

    private void toggleLockHomeKey(SwitchPreference preference, DialogInterface dialog, int which) {
        // Only reached from the notice dialog, which is shown when the switch is off, so this
        // turns it on.
        preference.setChecked(!preference.checked);
        saveLockHomeKey(preference);
    }

    private void updateDefaultHomeTip() {
        if (headerContainer == null) {
            return;
        }

        // A tip is needed when the user has not dismissed it, this app is not the default home,
        // and setting the default is not blocked.
        boolean needTip = !PreferenceUtils.getBoolean(mContext, "settings_key_never_show_launcher_default", false)
                && !LauncherHelper.getInstance().isDefaultHome(mContext)
                && !ResolverUtil.isSetDefaultBlocked(mContext);
        // The first time a tip is needed, the ViewStub is inflated and wired. After that, later
        // calls only toggle visibility.
        if (defaultHomeTip == null && needTip) {
            View viewStub = headerContainer.findViewById(R.id.tip_launcher_default);
            // After inflation the stub is no longer in the tree, so a non-stub result returns
            // without building the tip again.
            if (!(viewStub instanceof ViewStub)) {
                return;
            }
            defaultHomeTip = ((ViewStub) viewStub).inflate();
            View view = defaultHomeTip.findViewById(R.id.icon);
            ImageView icon = defaultHomeTip.findViewById(R.id.icon);
            TextView title = defaultHomeTip.findViewById(R.id.title);
            TextView summary = defaultHomeTip.findViewById(R.id.summary);
            View iconFrame = defaultHomeTip.findViewById(R.id.icon_frame);
            iconFrame.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_launcher_setting_tip_28dp);
            // The tip icon is tinted white.
            ImageTintHelper.tint(icon, Color.WHITE);
            title.setText(R.string.launcher_setting_tip_launcher_default_title);
            summary.setText(R.string.launcher_setting_tip_launcher_default_summary);
            defaultHomeTip.setOnClickListener(this::onDefaultTipClicked);
            defaultHomeTip.findViewById(R.id.delete)
                    .setOnClickListener(this::onDefaultTipDismissed);
        } else if (defaultHomeTip != null) {
            defaultHomeTip.setVisibility(needTip ? View.VISIBLE : View.GONE);
        }
    }

    private void onDefaultTipClicked(View view) {
        LauncherHelper.getInstance().setDefaultHome(getActivity(), mIDefaultHomeCallBack);
    }

    /**
     * Saves a permanent opt-out that updateDefaultHomeTip checks, then hides the tip.
     */
    private void onDefaultTipDismissed(View view) {
        LogUtil.d(TAG, "tryShowDefaultLauncherTip: tryShowDefaultLauncherTip close tip");

        PreferenceUtils.putBoolean(mContext,
                "settings_key_never_show_launcher_default",
                true);

        defaultHomeTip.setVisibility(View.GONE);
    }

    private void updateNotificationTip() {
        if (headerContainer == null) {
            return;
        }

        // Same pattern as the default-home tip. It shows when notification listening is supported,
        // not dismissed, and this app is not an enabled listener.
        boolean needTip = SUPPORTS_NOTIFICATION_LISTENER
                && !PreferenceUtils.getBoolean(mContext, "settings_key_never_show_launcher_notification", false)
                && !isNotificationListenerEnabled();
        if (notificationTip == null && needTip) {
            View viewStub = headerContainer.findViewById(R.id.tip_launcher_notification);
            if (!(viewStub instanceof ViewStub)) {
                return;
            }
            notificationTip = ((ViewStub) viewStub).inflate();
            View view = notificationTip.findViewById(R.id.icon);
            ImageView icon = notificationTip.findViewById(R.id.icon);
            TextView title = notificationTip.findViewById(R.id.title);
            TextView summary = notificationTip.findViewById(R.id.summary);
            View iconFrame = notificationTip.findViewById(R.id.icon_frame);
            iconFrame.setVisibility(View.VISIBLE);
            icon.setImageResource(R.drawable.ic_launcher_setting_tip_28dp);
            ImageTintHelper.tint(icon, Color.WHITE);
            title.setText(R.string.launcher_setting_tip_launcher_notification_title);
            summary.setText(R.string.launcher_setting_tip_launcher_notification_summary);
            notificationTip.setOnClickListener(this::onNotificationTipClicked);
            notificationTip.findViewById(R.id.delete)
                    .setOnClickListener(this::onNotificationTipDismissed);
        } else if (notificationTip != null) {
            notificationTip.setVisibility(needTip ? View.VISIBLE : View.GONE);
        }
    }

    private void onNotificationTipClicked(View view) {
        openNotificationSettings();
    }

    /**
     * Saves the notification tip opt-out and hides the tip.
     */
    private void onNotificationTipDismissed(View view) {
        LogUtil.d(TAG, "tryShowLauncherNotificationTip: tryShowDefaultLauncherTip close tip");

        PreferenceUtils.putBoolean(mContext,
                "settings_key_never_show_launcher_notification",
                true);

        notificationTip.setVisibility(View.GONE);
    }

    /**
     * True if this package is among the enabled notification listener packages. Below API 23 it
     * always returns false.
     */
    private boolean isNotificationListenerEnabled() {
        boolean enabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Set<String> sets = NotificationManagerCompat.getEnabledListenerPackages(mContext);
            for (String name : sets) {
                boolean flag = name.equals(mContext.getPackageName());
                enabled |= flag;
            }
        }
        return enabled;
    }

    private void openNotificationSettings() {
        // Opens the system notification listener settings through IntentUtils.startActivitySafely.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        IntentUtils.startActivitySafely(getActivity(), intent);
    }
}
