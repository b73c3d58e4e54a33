/*
 * Adapts sectioned app data to a RecyclerView in which each item is a whole section: a title view
 * plus a PlainCellLayout filled with one RadioContainer per app. Those containers come from a
 * shared ViewRecycler and return to it when the section is recycled. The mode picks plain icons,
 * hidden titles, or a selection mode in which selectionCallback collects HiddenAppInfo entries. In
 * selection mode the count can be capped by the free spots reported by ShortcutInserter, and the
 * remaining count is posted on RxEventBus. An empty section list shows a single status-message
 * row, but only in hide-titles mode.
 */
package com.obvinor.mimikkoui.launcher3.customization.allapps;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.R;
import com.android.launcher3.util.IntentUtils;

import app.defaulthome.ShortcutInserter;

import com.obvinor.common.utils.eventbus.RxEventBus;
import com.obvinor.mimikkoui.launcher3.customization.apphider.HiddenAppInfo;
import com.obvinor.mimikkoui.launcher3.customization.overpanel.ViewRecycler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SectionedAppAdapter extends RecyclerView.Adapter
        implements ViewRecycler.ViewFactory {

    private static final int NO_POSITION = -1;
    private static final int VIEW_TYPE_EMPTY_SEARCH = 1;
    /**
     * Gives the container pool a limit of 5 × 7 = 35 items.
     */
    private static final int ITEM_SPAN_COUNT = 5 * 7;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_HIDE_TITLES = 2;
    /**
     * setMode collapses any value carrying this bit to exactly MODE_SELECT_LIMIT. The count-limit
     * bit only has an effect when combined with it.
     */
    public static final int MODE_SELECT_LIMIT = 0x04;
    public static final int MODE_SELECT_COUNT_LIMIT = 0x08;
    private int mode = MODE_NORMAL;

    private final Launcher launcher;
    private final LayoutInflater mLayoutInflater;
    private final SectionedAppsList sectionProvider;

    private String statusMessage;
    private Intent searchIntent;
    private final ViewRecycler containerPool;

    private final View.OnClickListener clickListener;
    private final View.OnLongClickListener longClickListener;
    private View.OnFocusChangeListener focusChangeListener;

    private HashMap<String, PointF> textBoundsCache = new HashMap<>();
    private Rect mTmpBounds = new Rect();
    private int columnCount;
    private Paint titlePaint;
    private int titleColor = Color.WHITE;
    private Drawable selectedBackground;
    private Drawable unselectedBackground;
    private int maxSelectable;                           //选择的图标限制
    private boolean limitedByCount = false;              //是否有最大可选数目限制
    /**
     * Holds the entries picked in selection mode, in the order they were picked. It is emptied
     * only by clearSelection or takeSelectedApps.
     */
    private List<HiddenAppInfo> selectedApps = new ArrayList<>(4);
    private RadioContainer.RadioCallback selectionCallback = new RadioContainer.RadioCallback() {
        @Override
        public void onRadioChanged(boolean isSelected, Object item) {
            if (isSelected) {
                // 需要检查可选参数是否已到上限
                if (limitedByCount) {
                    // 可选数目减一
                    int available = maxSelectable - selectedApps.size() - 1;
                    RxEventBus.getInstance().postWithCode(196627, available < 0 ? 0 : available);
                    if (available < 0) {
                        return;
                    }
                }
                selectedApps.add((HiddenAppInfo) item);
            } else {
                selectedApps.remove(item);
                if (limitedByCount) {
                    // Posts what is left after the removal, e.g. limit 3 with 1 still picked posts
                    // 2, matching the add path.
                    RxEventBus.getInstance().postWithCode(196627, maxSelectable - selectedApps.size());
                }
            }
        }

        @Override
        public boolean isSelectable() {
            // Without a count limit maxSelectable is Integer.MAX_VALUE, so this stays true for any
            // realistic list size.
            return maxSelectable - selectedApps.size() >= 1;
        }
    };
    /**
     * -1 means the icon's top padding has not been measured yet. bindSectionTitle measures it once
     * and reuses it for every title.
     */
    private int iconPaddingTop = -1;
    private int titleSize;

    public static class SectionHolder extends RecyclerView.ViewHolder {
        TextView sectionNameView;
        PlainCellLayout sectionContainer;

        public SectionHolder(View itemView) {
            super(itemView);
        }
    }

    public SectionedAppAdapter(Launcher launcher, SectionedAppsList sectionProvider, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        Resources res = launcher.getResources();
        this.launcher = launcher;
        this.sectionProvider = sectionProvider;
        this.statusMessage = res.getString(R.string.all_apps_loading_message);
        this.mLayoutInflater = LayoutInflater.from(launcher);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.titlePaint = new Paint();
        // This paint is only used to measure title text in measureTitle; it never draws.
        titlePaint.setTextSize(res.getDimensionPixelSize(R.dimen.all_apps_grid_section_text_size));
        titlePaint.setAntiAlias(true);

        containerPool = new ViewRecycler();
        containerPool.setMaxItems(ITEM_SPAN_COUNT);
        // The pool builds new RadioContainers through newItemView below.
        containerPool.setFactory(this);

        selectedBackground = res.getDrawable(R.drawable.ic_line_all_apps_seleted);
        unselectedBackground = res.getDrawable(R.drawable.ic_line_all_apps_unselected);
        titleSize = launcher.getResources().getDimensionPixelSize(R.dimen.obvinor_default_app_list_title_size);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY_SEARCH) {
            TextView emptyView = new TextView(launcher);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setTextColor(titleColor);
            // Pads the message down by one cell height so it does not sit at the very top of the
            // list.
            emptyView.setPadding(0, launcher.getDeviceProfile().allAppsCellHeightPx, 0, 0);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(emptyView) {
            };
        }
        return createSectionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_EMPTY_SEARCH) {
            ((TextView) holder.itemView).setText(statusMessage);
            return;
        }
        // Every other view type is a SectionHolder built by createSectionHolder.
        bindSection((SectionHolder) holder, position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof SectionHolder) {
            recycleSection((SectionHolder) holder);
        }
    }

    /**
     * A search that matches nothing shows one row with the status message.
     */
    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position, so all rows share a type at any
        // time.
        return sectionProvider.getSectionList().isEmpty() ? VIEW_TYPE_EMPTY_SEARCH : 0;
    }


    public SectionHolder createSectionHolder(ViewGroup parent, int viewType) {

        // The section layout must provide section_name and section_container, which are stored on
        // the holder for binding.
        View section = mLayoutInflater.inflate(R.layout.obvinor_all_apps_section, parent, false);
        TextView child = section.findViewById(R.id.section_name);
        PlainCellLayout container = section.findViewById(R.id.section_container);
        SectionHolder sectionHolder = new SectionHolder(section);
        sectionHolder.sectionNameView = child;
        sectionHolder.sectionContainer = container;
        return sectionHolder;
    }


    public void bindSection(SectionHolder holder, int position) {
        // Items and section info are looked up by the same adapter position.
        final List<com.android.launcher3.allapps.e.a> items = sectionProvider.getItemsInSection(position);
        com.android.launcher3.allapps.e.b sectionInfo = sectionProvider.getSectionList().get(position);

        //给每个格子都添加一个RadioContainer
        holder.sectionContainer.setColumnPerRow(columnCount);
        for (int i = 0; i < items.size(); i++) {
            // Pooled containers may carry state from an earlier app, and bindIcon resets all of
            // it.
            RadioContainer container = (RadioContainer) containerPool.obtainItem();
            final AppInfo launchInfo = items.get(i).appInfo;
            bindIcon(container, launchInfo);
            holder.sectionContainer.addView(container);
        }

        //设置标题
        RadioContainer container = (RadioContainer) holder.sectionContainer.getChildAt(0);
        bindSectionTitle(holder.sectionNameView, container, sectionInfo.HE);
        holder.sectionNameView.setTextColor(titleColor);
    }

    @Override
    public int getItemCount() {
        // Apart from hide-titles mode, an empty section list gives zero rows, so the status
        // message is not shown.
        if (mode == MODE_HIDE_TITLES && sectionProvider.getSectionList().isEmpty()) {
            return 1;
        }
        return sectionProvider.getSectionList().size();
    }


    public void recycleSection(SectionHolder holder) {
        // Each child goes back to the pool before removeAllViews detaches them, so bindSection can
        // reuse them.
        super.onViewRecycled(holder);
        final int viewCount = holder.sectionContainer.getChildCount();
        for (int i = 0; i < viewCount; i++) {
            final View v1 = holder.sectionContainer.getChildAt(i);
            containerPool.recycleItem(v1);
        }
        holder.sectionContainer.removeAllViews();
    }

    @Override
    public View newItemView() {
        // The view is inflated with no parent; bindIcon sets its layout params before it is added
        // to a section.
        return mLayoutInflater.inflate(R.layout.obvinor_radio_container, null);
    }

    @Override
    public ViewGroup newContainer() {
        return null;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Pooled views and cached text bounds are released with the adapter.
        containerPool.clear();
        textBoundsCache.clear();
    }

    /**
     * Rebinds every listener, text style, background, callback and radio state, because a pooled
     * container may still hold another app's values.
     */
    private void bindIcon(RadioContainer container, AppInfo launchInfo) {
        BubbleTextView icon = container.getIcon();
        icon.setTextColor(titleColor);
        icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        icon.setOnClickListener(clickListener);
        icon.setOnLongClickListener(longClickListener);
        icon.setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
        icon.setOnFocusChangeListener(focusChangeListener);
        icon.applyFromApplicationInfo(launchInfo);
        PlainCellLayout.LayoutParams lp = new PlainCellLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, launcher.getDeviceProfile().allAppsCellHeightPx);
        lp.gravity = Gravity.CENTER;
        container.setLayoutParams(lp);
        container.setSelelctedBackground(selectedBackground);
        container.setUnSelectedBackground(unselectedBackground);
        container.setCallback(selectionCallback);
        // Plain modes put the container in state 1. Selection mode uses 3 for apps already in
        // selectedApps and 2 for the rest.
        if (mode == MODE_NORMAL || mode == MODE_HIDE_TITLES) {
            container.setRadioState(1);
        } else {
            if (selectedApps.contains(launchInfo)) {
                container.setRadioState(3);
            } else {
                container.setRadioState(2);
            }
        }
        container.setTag(launchInfo);
    }

    private PointF measureTitle(String title) {
        // Bounds are cached by title text and stay valid only while titlePaint's size is
        // unchanged. x holds the advance width and y the bounds height.
        PointF bounds = textBoundsCache.get(title);
        if (bounds == null) {
            titlePaint.getTextBounds(title, 0, title.length(), mTmpBounds);
            float width = titlePaint.measureText(title);
            bounds = new PointF(width, mTmpBounds.height());
            textBoundsCache.put(title, bounds);
        }
        return bounds;
    }


    private void bindSectionTitle(TextView titleView, RadioContainer container, String title) {
        if (mode == MODE_HIDE_TITLES) {
            // INVISIBLE rather than GONE keeps the title's space in the section layout.
            titleView.setVisibility(View.INVISIBLE);
            return;
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);

        if (container == null) {
            return;
        }
        if (iconPaddingTop == -1) {
            // The first container is measured with the cell height as an UNSPECIFIED spec, which
            // is enough to read its icon padding.
            int spec = View.MeasureSpec.makeMeasureSpec(launcher.getDeviceProfile().allAppsCellHeightPx, View.MeasureSpec.UNSPECIFIED);
            container.measure(spec, spec);
            iconPaddingTop = container.getIconPaddingTop();
        }
        int space = launcher.getDeviceProfile().allAppsIconSizePx;

        // 按首个图标的位置调整标题的上边距
        PointF bounds = measureTitle(title);
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 29.6 becomes 30.
        int textHeight = (int) (0.5f + bounds.y);
        // Places the bottom of the title text near the first icon's vertical middle. With an icon
        // size of 96, a text height of 30 and a top padding of 12, the padding is 48 - 30 + 12 =
        // 30.
        int pad = (space / 2 - textHeight + iconPaddingTop);
        titleView.setPadding(titleView.getPaddingLeft(), pad, titleView.getPaddingRight(), titleView.getPaddingBottom());
    }

    public void updateSearchResults(String query) {
        // Only the text for the empty-result row changes here, and nothing is redrawn until the
        // adapter is notified.
        statusMessage = launcher.getResources().getString(R.string.all_apps_no_search_results, query);
        searchIntent = IntentUtils.createSearchIntent(launcher, query);
    }

    public void setColumnCount(int columns) {
        // The new count reaches sections only when they are next bound.
        if (this.columnCount == columns) {
            return;
        }
        this.columnCount = columns;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener onFocusChange) {
        this.focusChangeListener = onFocusChange;
    }

    public List<HiddenAppInfo> takeSelectedApps() {
        // The copy is returned before the selection is cleared, so the caller keeps the list while
        // the adapter starts empty.
        List<HiddenAppInfo> result = new ArrayList<>(selectedApps);
        clearSelection();
        return result;
    }

    public void clearSelection() {
        selectedApps.clear();
    }

    /**
     * For example, MODE_SELECT_LIMIT | MODE_SELECT_COUNT_LIMIT caps picks at findFreeSpot(), while
     * MODE_SELECT_LIMIT alone allows any number. Both are stored as MODE_SELECT_LIMIT, and
     * existing picks are kept.
     */
    public void setMode(int mode) {
        this.mode = mode;
        limitedByCount = false;
        if ((mode & MODE_SELECT_LIMIT) != 0) {
            if ((mode & MODE_SELECT_COUNT_LIMIT) != 0) {
                maxSelectable = ShortcutInserter.getInstance().findFreeSpot();
                limitedByCount = true;
            } else {
                maxSelectable = Integer.MAX_VALUE;
            }
            this.mode = MODE_SELECT_LIMIT;
        }
        // Rebinds every section so each container takes the radio state of the new mode.
        notifyDataSetChanged();
    }

    public boolean isSectionHidden() {
        return this.mode == MODE_HIDE_TITLES;
    }

    public void setTitleColor(int cellTitleColor) {
        // Like setTitleSize, this affects only views bound afterwards.
        titleColor = cellTitleColor;
    }

    public void setTitleSize(int size) {
        this.titleSize = size;
    }

}
