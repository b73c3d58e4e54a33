/*
 * Describes one row of a settings list as public fields, plus a bind step that copies them into a
 * PreferenceViewHolder. The static factories fill those fields through setupPreference, which
 * resets layout, type, selectability and the enabled state on a given or new instance. Each
 * factory then adjusts the layout and widget ids for its kind of row. Subclasses such as switch,
 * list, seek bar and text rows are built here and extend bindView, calling it first because it
 * sets visibility, icon, title, summary and the enabled state of the whole row tree.
 */
package app.defaulthome;

import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 组成 {@link PreferenceFragment} 的基础元素，展示一个 Setting 选项的布局
 */

public class Preference {
    public static final int TYPE_ITEM = 0;// 普通条目类型
    public static final int TYPE_CATEGORY = 1;// 种类条目类型
    /**
     * TYPE_ITEM for rows built through setupPreference, TYPE_CATEGORY for rows built by
     * createCategory.
     */
    public int viewType;// 条目类型
    public boolean fullSpan;// 是否铺满
    @LayoutRes
    public int layoutRes;// 条目布局
    @LayoutRes
    public int widgetLayoutRes;
    /**
     * SwitchPreference skips its widget entirely when this id is 0.
     */
    @IdRes
    public int widgetViewId;
    /**
     * 0 means untinted: bindView and the subclasses apply a tint only when this is non-zero.
     */
    @ColorInt
    protected int tintColor;// 主题色
    @DrawableRes
    public int iconRes;
    public boolean selectable;// 可选择的
    public String title;
    public String summary;
    /**
     * PreferenceFragment.onItemClick also requires that onPreferenceClick did not consume the
     * click before it starts the intent.
     */
    public String key;// Key，为空时点击会启动 intent
    protected boolean enable;// 可使用的
    public Intent intent;
    private boolean iconVisible = true;
    private boolean visible = true;// 是否可见
    private Object tag;

    public static Preference createCategory(String titleResId) {// 新建种类Preference
        return createCategory(titleResId, false, R.layout.preference_category);
    }

    public static Preference createSpace() {// 新建分割Preference
        // Empty title, layout 0, not selectable: a full-span category row with nothing to show.
        return createCategory("", false, 0);
    }

    /**
     * 设置Preference数据
     *
     * @param create   原Preference
     * @param iconRes  图标
     * @param titleRes 标题
     * @param summary  注释
     * @param intent   Intent
     */
    public static Preference setupPreference(Preference create, @DrawableRes int iconRes, String titleRes, String summary, Intent intent) {
        // A null instance is replaced with a plain Preference; otherwise the given subclass
        // instance is filled and returned, so callers can cast the result back to the type they
        // passed in.
        if (create == null) {
            create = new Preference();
        }
        // Each of these fields is overwritten, so factories that need a different layout or type
        // must assign it after this call.
        create.layoutRes = R.layout.preference_item;
        create.viewType = TYPE_ITEM;
        create.fullSpan = false;
        create.iconRes = iconRes;
        create.title = titleRes;
        create.summary = summary;
        create.selectable = true;
        create.enable = true;
        create.intent = intent;
        return create;
    }

    /**
     * 新建一个Preference
     */
    public static Preference createPreference(@DrawableRes int iconRes, String titleRes, String summary, Intent intent) {
        return setupPreference(null, iconRes, titleRes, summary, intent);
    }

    public static Preference createLayoutPreference(Preference create, @LayoutRes int layoutRes) {
        // create may be null, in which case setupPreference builds a plain Preference with no
        // icon, title, summary or intent.
        create = setupPreference(create, 0, null, null, null);
        create.layoutRes = layoutRes;
        create.viewType = TYPE_ITEM;
        create.fullSpan = false;
        return create;
    }

    /**
     * Same as the switch factory below, but the caller chooses the widget layout and id, so the
     * widget need not be a switch.
     */
    public static SwitchPreference createWidgetPreference(@DrawableRes int iconRes, String titleRes, String summary, @LayoutRes int widgetLayoutRes, @IdRes int widgetViewId) {
        SwitchPreference preference = (SwitchPreference) setupPreference(new SwitchPreference(), iconRes, titleRes, summary, null);
        preference.layoutRes = R.layout.preference_item;
        preference.widgetLayoutRes = widgetLayoutRes;
        preference.widgetViewId = widgetViewId;
        return preference;
    }

    public static SwitchPreference createSwitchPreference(@DrawableRes int iconRes, String titleRes, String summary) {// 新建Switch Preference
        SwitchPreference preference = (SwitchPreference) setupPreference(new SwitchPreference(), iconRes, titleRes, summary, null);
        preference.layoutRes = R.layout.preference_item;
        preference.widgetLayoutRes = R.layout.preference_item_widget_switch;
        preference.widgetViewId = R.id.switch_button;
        return preference;
    }

    public static SwitchPreference createSwitchPreference(String titleRes, String summary, boolean checked, boolean enabled, Object tag) {
        // Icon 0 makes bindView hide both the icon and its frame.
        SwitchPreference preference = createSwitchPreference(0, titleRes, summary);
        preference.setChecked(checked);
        preference.setEnabled(enabled);// 是否使能
        preference.setTag(tag);
        return preference;
    }

    public static SwitchPreference createSwitchPreference(String titleRes, boolean checked, boolean enabled, Object tag) {
        return createSwitchPreference(titleRes, null, checked, enabled, tag);
    }

    public static ListPreference createListPreference(@DrawableRes int iconRes/*图标*/, String titleRes, String[] entries/*详细数据*/, int value, @Nullable ListPreference.OnListChangedListener listener) {
        ListPreference preference = (ListPreference) setupPreference(new ListPreference(), iconRes, titleRes, null, null);
        preference.layoutRes = R.layout.preference_item;
        preference.setEntries(entries);
        preference.setValue(value);
        preference.setOnListChangedListener(listener);
        return preference;
    }

    public static ListPreference createListPreference(@DrawableRes int iconRes/*图标*/, String titleRes, @NonNull SparseArray<String> entries/*详细数据*/, int value, @Nullable ListPreference.OnListChangedListener listener) {
        ListPreference preference = (ListPreference) setupPreference(new ListPreference(), iconRes, titleRes, null, null);
        preference.layoutRes = R.layout.preference_item;
        // Differs from the array form only in which setter receives the entries.
        preference.setSparseEntries(entries);
        preference.setValue(value);
        preference.setOnListChangedListener(listener);
        return preference;
    }

    public static SeekBarPreference createSeekBarPreference(@DrawableRes int iconRes/*图标*/, String titleRes, int progress/*进度条当前值*/, int min, int max, SeekBarPreference.ValueChangedListener listener/*监听*/) {
        SeekBarPreference preference = (SeekBarPreference) setupPreference(new SeekBarPreference(progress, min, max, listener), iconRes, titleRes, null, null);
        // Not selectable, so bindView leaves the row unclickable and input goes to the seek bar;
        // progress, min and max were already given to the constructor.
        preference.selectable = false;
        preference.layoutRes = R.layout.preference_item_seekbar;
        return preference;
    }

    /**
     * Overrides must call super, since isEnabled and bindView read the field set here.
     */
    @CallSuper
    public void setEnabled(boolean enabled) {// 设置是否可使用
        this.enable = enabled;
    }

    public boolean isEnabled() {
        return enable;
    }

    /**
     * PreferenceFragment.onItemClick ignores clicks on rows whose type returns true here.
     */
    public boolean isHeaderLike() {
        return false;
    }

    public void setTintColor(@ColorInt int tintColor) {// 设置主题色
        this.tintColor = tintColor;
    }

    public void setIconVisible(boolean isIconVisible) {// 设置图标是否可见
        iconVisible = isIconVisible;
    }

    @SuppressWarnings("unused")
    public void setSummary(String summary) {// 设置注释
        this.summary = summary;
    }

    private void setSummaryText(TextView summaryView, String text) {// 设置注释文字
        if (summaryView != null) {
            // A null or empty summary hides the view with GONE, so it takes no space in the
            // layout.
            summaryView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            summaryView.setText(text);
        }
    }

    private void setTitleText(TextView titleView, String text) {// 设置标题文字
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    /**
     * Applies the flag to the view and, depth first, to every descendant, so a disabled row also
     * disables its title, icon and widget; each child is handled on its own, so the reverse loop
     * order does not change the result.
     */
    private void setViewEnabled(View v, boolean enabled) {// 是否可用
        v.setEnabled(enabled);

        if (v instanceof ViewGroup) {
            ViewGroup containerView = (ViewGroup) v;
            for (int i = containerView.getChildCount() - 1; i >= 0; i--) {
                View child = containerView.getChildAt(i);
                setViewEnabled(child, enabled);
            }
        }
    }

    @CallSuper
    public void bindView(PreferenceViewHolder holder) {// 绑定布局
        // Runs on every bind, so a recycled holder takes this row's visibility, span and
        // clickability instead of keeping those of an earlier row.
        holder.itemView.setVisibility(isVisible() ? View.VISIBLE : View.GONE);
        holder.fullSpan = fullSpan;
        holder.itemView.setClickable(selectable);

        // Layouts lacking the icon or its frame skip this block; otherwise the icon shows only
        // when iconRes is non-zero and setIconVisible has not turned it off, e.g. a row with
        // iconRes 0 keeps both views GONE.
        if (holder.icon != null && holder.iconFrame != null) {
            if (iconRes != 0 && iconVisible) {
                holder.icon.setVisibility(View.VISIBLE);// 显示
                holder.iconFrame.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(iconRes);// 设置图片
                if (tintColor != 0) {
                    ImageTintHelper.tintImageView(holder.icon, tintColor);
                }
            } else {
                holder.icon.setVisibility(View.GONE);// 不显示
                holder.iconFrame.setVisibility(View.GONE);
            }
        }

        setTitleText(holder.titleView, title);
        setSummaryText(holder.summaryView, summary);
        if (holder.titleView != null) {
            // The summary doubles as the title's content description, so accessibility services
            // announce the summary on the title; a null summary clears it.
            holder.titleView.setContentDescription(summary);
        }

        // Calls isEnabled rather than reading the field, so a subclass overriding it decides the
        // state of the row.
        setViewEnabled(holder.itemView, isEnabled());
    }

    /**
     * 新建Preference种类数据
     */
    public static Preference createCategory(String title, boolean selectable, @LayoutRes int layoutRes) {
        // Categories skip setupPreference, so iconRes stays 0 and enable keeps its default false;
        // fullSpan true is copied to the holder in bindView, which makes shouldDrawDivider true
        // except at adapter position 0.
        CategoryPreference create = new CategoryPreference();
        create.viewType = TYPE_CATEGORY;
        create.fullSpan = true;
        create.title = title;
        create.selectable = selectable;
        create.layoutRes = layoutRes;
        return create;
    }

    public static Preference createCategoryNoIcon(String title) {
        return createCategory(title, false, R.layout.preference_category_no_icon);
    }

    public static EditTextPreference createFullPreference(
            @DrawableRes int icon/*图标*/,
            String title, String summaryRes, String valueRes,
            @LayoutRes int itemLayoutRes, @LayoutRes int widgetLayoutRes, @IdRes int widgetViewId,
            Intent intent, String key) {
        // The cast holds because setupPreference returns the EditTextPreference it was given; the
        // caller's layout, key and widget then replace the defaults that call set.
        EditTextPreference preference = (EditTextPreference)
                setupPreference(new EditTextPreference(), icon, title, summaryRes, intent);

        preference.layoutRes = itemLayoutRes;
        preference.key = key;
        preference.widgetLayoutRes = widgetLayoutRes;
        preference.widgetViewId = widgetViewId;// 设置View
        preference.setValue(valueRes);

        return preference;
    }

    public static Preference createHorizontalPreference(@DrawableRes int icon/*图标*/, String title, String summaryRes) {
        // Widget layout and id are 0, so the row has no trailing widget; value, intent and key are
        // all null.
        return createFullPreference(icon, title, summaryRes, null, R.layout.preference_item_horizontal, 0, 0, null, null);
    }

    public static EditTextPreference createPreference(@DrawableRes int iconRes/*图标*/, String titleRes, String summary, String valueRes, Intent intent, String key) {
        // Standard value row: the value targets the view with id value inside the horizontal
        // widget layout.
        return createFullPreference(
                iconRes, titleRes, summary, valueRes,
                R.layout.preference_item, R.layout.preference_item_horizontal_widget, R.id.value,
                intent, key);
    }

    public static EditTextPreference createPreference(@DrawableRes int iconRes/*图标*/, String titleRes, String summary/*注释*/, String valueRes/*值*/, Intent intent) {
        return createPreference(iconRes, titleRes, summary, valueRes, intent, null);
    }

    /**
     * 创建Preference
     * @param iconRes 图标
     * @param titleRes 题目
     * @param summary 注释
     * @param valueRes 值
     */
    public static EditTextPreference createPreference(@DrawableRes int iconRes/*图标*/, String titleRes, String summary/*注释*/, String valueRes, String key) {
        return createPreference(iconRes, titleRes, summary, valueRes, null, key);
    }

    public static EditTextPreference createPreference(@DrawableRes int iconRes/*图标*/, String titleRes, String summary, String valueRes) {
        return createPreference(iconRes, titleRes, summary, valueRes, null, null);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object isChecked) {
        tag = isChecked;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean isVisible) {
        visible = isVisible;
    }
}
