/*
 * Holds one row's view and its standard child views, found by id once at construction so each bind
 * can reach them; any child missing from the layout is null, which Preference.bindView checks for.
 */
package app.defaulthome;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class PreferenceViewHolder extends PreferenceViewHolderBase {
    public TextView titleView;
    public TextView summaryView;
    public View itemView;
    public ImageView icon;// 图标
    public View iconFrame;
    public int viewType;// 条目类型
    public boolean fullSpan;// 全屏显示

    public PreferenceViewHolder(View itemView) {
        this(itemView, 0);
    }

    public PreferenceViewHolder(View itemView, int viewType) {
        super(itemView);
        this.itemView = itemView;
        this.viewType = viewType;

        titleView = itemView.findViewById(R.id.title);
        summaryView = itemView.findViewById(R.id.summary);
        icon = itemView.findViewById(R.id.icon);
        iconFrame = itemView.findViewById(R.id.icon_frame);
    }

    @Override
    @CallSuper
    public boolean isNormalItem() {// 正常条目
        return viewType == Preference.TYPE_ITEM;
    }

    /**
     * True for category or full-span rows at any adapter position except 0, e.g. a category at
     * position 0 gets no divider while one at position 4 does.
     */
    public boolean shouldDrawDivider() {// 应该画出分割
        // 第一个不画分隔线
        return getAdapterPosition() != 0 && (viewType == Preference.TYPE_CATEGORY || fullSpan);
    }

    public void setViewType(int type) {// 设置类型
        viewType = type;
    }

    @Override
    public boolean isCategoryItem() {// 是种类item
        return false;
    }
}
