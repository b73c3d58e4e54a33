/*
 * Shows the apps hidden from the launcher in a swipeable list. Tapping a row launches that app,
 * and swiping a row reveals a delete action that removes the row and removes the entry from the
 * app hider. The toolbar add icon posts two bus events and closes the screen. onPreCreate installs
 * a fallback inflater so the layout's SwipeMenuRecyclerView is built as the skin-aware subclass.
 * initView then configures that list, and initData loads the hidden apps and attaches an adapter
 * that keeps its own copy of the entries.
 */
package com.obvinor.mimikkoui.launcher3.customization.apphider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.R;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.mimikkoui.ui_toolkit_library.view.base.activities.BaseSkinActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import app.defaulthome.Logger;
import app.defaulthome.PreferenceViewHolderBase;
import app.defaulthome.RoutePath;
import app.defaulthome.ScreenUtils;
import app.defaulthome.SkinViewInflater;
import app.defaulthome.ThemeHelper;

import java.util.ArrayList;
import java.util.List;

@RoutePath(path = "/apphider/main")
public class AppHiderActivity extends BaseSkinActivity {
    private static final String TAG = "AppHiderActivity";
    /**
     * Set in initView and read by initData, so initView has to have run before initData.
     */
    private SwipeMenuRecyclerView appList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_hider;
    }

    @Override
    protected void onPreCreate() {
        // Returns early when there is no skin interceptor, so no fallback inflater is set in that
        // case.
        SkinViewInflater inflater = (SkinViewInflater) ThemeHelper.getInstance().findSkinInterceptor();
        if (inflater == null) return;
        inflater.setFallbackInflater((context, name, attrs) -> createCustomView(context, name, attrs));
    }

    /**
     * Matches the fully qualified tag name exactly: only the library's SwipeMenuRecyclerView is
     * swapped for SkinSwipeMenuRecyclerView, and every other name gets null.
     */
    private static View createCustomView(Context context, String name, AttributeSet attrs) {
        if (name.equals("com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView")) {
            return new SkinSwipeMenuRecyclerView(context, attrs, 0);
        }
        return null;
    }

    @Override
    public void initView() {
        setNavigationIconVisible(true);
        appList = findViewByIdRes(R.id.list);
        DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.preference_divider);
        // The preference divider is used only when the drawable resolves; otherwise
        // DividerItemDecoration keeps its own default divider.
        if (divider != null){
            decor.setDrawable(divider);
        }
        appList.addItemDecoration(decor);
        // Every row, whatever its view type, gets exactly one delete item in its right-hand menu.
        appList.setSwipeMenuCreator(this::addDeleteMenu);
        setMenuIconClickListener(R.drawable.ic_add_white_20dp, this::onAddClick);
    }

    private void addDeleteMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
        SwipeMenuItem deleteItem = createDeleteMenuItem();
        rightMenu.addMenuItem(deleteItem);
    }

    private void onAddClick(View v) {
        // Posts two coded events on the RxEventBus, then finishes this activity.
        RxEventBus.getInstance().postWithCode(196625, 8);
        RxEventBus.getInstance().postWithCode(196628, false);
        this.finish();
    }

    @Override
    public void initData() {
        LauncherApplication app = LauncherApplication.getInstance(getApplicationContext());
        List<HiddenAppInfo> data = app.getAppHider().getRepository().getHiddenApps();
        // Both click listeners close over this same list and index into it with the adapter
        // position they receive.
        appList.setSwipeItemClickListener((view, position) -> onItemClick(data, view, position));
        appList.setSwipeMenuItemClickListener(bridge -> onMenuItemClick(data, bridge));
        ((SimpleItemAnimator) appList.getItemAnimator()).setSupportsChangeAnimations(false);
        listAdapter = new AppListAdapter(this, data);
        appList.setAdapter(listAdapter);
    }

    private void onItemClick(List<HiddenAppInfo> data, View view, int position) {
        // The range check drops clicks that report a position outside the list, such as a negative
        // one.
        if (position >= 0 && position < data.size()) {
            HiddenAppInfo appInfo = data.get(position);
            launchApp(appInfo);
        }
    }

    private void onMenuItemClick(List<HiddenAppInfo> data, SwipeMenuBridge bridge) {
        // The open menu is closed before its row is removed.
        bridge.closeMenu();
        int postion = bridge.getAdapterPosition();
        if (postion >= 0 && postion < data.size()) {
            HiddenAppInfo appInfo = data.get(postion);
            // The row leaves the adapter first; then the app hider is asked to remove the entry.
            listAdapter.remove(postion);
            LauncherApplication app = LauncherApplication.getInstance(getApplicationContext());
            app.getAppHider().removeHiddenApp(appInfo);
        }
    }

    private void launchApp(HiddenAppInfo appInfo) {
        // Without a component there is nothing to start, so the entry is only logged.
        if (appInfo == null || appInfo.getComponentName() == null) {
            Logger.d(TAG, "startActivitySafely" + " appInfo=" + appInfo);
            return;
        }

        // Builds a launcher-style main intent that starts in a new task and resets that task if
        // needed.
        Intent i = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(appInfo.getComponentName())
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            // Entries with a user start through LauncherAppsCompat for that profile, which takes
            // only the component, not the intent's flags. The source bounds are null because none
            // were set.
            if (appInfo.getUser() != null) {
                LauncherAppsCompat.getInstance(this).startActivityForProfile(
                        i.getComponent(), appInfo.getUser(), i.getSourceBounds(), null);
            } else {
                startActivity(i);
            }
            // Reached only when the start call returned without throwing.
            onPackageLaunched(appInfo.getComponentName().getPackageName());
        } catch (Exception e) {
            // Any exception from either start path ends here as a short toast.
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Builds a delete item at full row height, with its width taken from
     * app_hider_slide_menu_width and white text on a fixed background colour.
     */
    private SwipeMenuItem createDeleteMenuItem() {
        SwipeMenuItem deleteItem = new SwipeMenuItem(this);
        deleteItem.setBackgroundColor(0xFFFF4444);
        deleteItem.setText(R.string.app_hider_app_delete);
        deleteItem.setTextSize(13);
        deleteItem.setTextColor(Color.WHITE);
        deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        int width = getResources().getDimensionPixelSize(R.dimen.app_hider_slide_menu_width);
        deleteItem.setWidth(width);
        return deleteItem;
    }

    /**
     * Replaces the adapter's entries. listAdapter is assigned only in initData, so this needs
     * initData to have run.
     */
    public void setAppList(List<HiddenAppInfo> newList) {
        listAdapter.setNewData(newList);
    }

    private AppListAdapter listAdapter;

    /**
     * Binds hidden-app entries to item_app_hider rows that show the icon and title, with each row
     * forced to the screen width.
     */
    class AppListAdapter extends RecyclerView.Adapter<PreferenceViewHolderBase> {
        List<HiddenAppInfo> mData = new ArrayList<>();
        int itemWidth;

        public AppListAdapter(Context context, List<HiddenAppInfo> apps) {
            // Copies the incoming entries into mData, so later changes to the caller's list do not
            // reach the adapter.
            mData.addAll(apps);
            // Read once at construction and applied to every row this adapter creates.
            itemWidth = ScreenUtils.getScreenWidth(context);
        }

        public void setNewData(List<HiddenAppInfo> newData) {
            mData.clear();
            mData.addAll(newData);
            notifyDataSetChanged();
        }

        @Override
        public PreferenceViewHolderBase onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with attachToRoot false gives the layout the parent's layout params, whose
            // width is then overwritten.
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_hider, parent, false);
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.width = itemWidth;
            layout.setLayoutParams(params);
            return new PreferenceViewHolderBase(layout);
        }

        @Override
        public void onBindViewHolder(PreferenceViewHolderBase holder, int position) {
            HiddenAppInfo info = mData.get(position);
            holder.setImageBitmap(R.id.app_image, info.getIconBitmap())
                    .setText(R.id.app_name, info.getTitle());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        /**
         * Example: with five entries, removing position 1 leaves four, notifies the removal, then
         * calls notifyItemRangeChanged(1, 3) so rows 1 to 3 rebind with their new positions. When
         * the last entry goes, a full data-set refresh also runs and the range call gets a count
         * of zero.
         */
        public void remove(int position) {
            mData.remove(position);
            notifyItemRemoved(position);
            if (mData.size() == 0) {
                notifyDataSetChanged();
            }
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    @Override
    public void initEvent() {

    }

    /**
     * Called by launchApp after a start call returns, with the launched component's package name;
     * its body is empty here.
     */
    public void onPackageLaunched(String packageName) {
    }

    @Override
    protected void onSkinApplied(int state, int type, int stateType, int typeType) {

    }
}
