/*
 * A Preference with an on/off widget whose state lives in the checked field. bindView pushes that
 * state and the tint into the widget after the base bind. setCheckedWithView updates the field
 * and, when given the row view, updates the widget at once without a rebind.
 */
package app.defaulthome;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.obvinor.mimikkoui.toolkit.widget.SwitchButton;

public class SwitchPreference extends Preference {
    public boolean checked;

    /**
     * Changes only the field; the widget shows it on the next bindView.
     */
    public void setChecked(boolean checked) { this.checked = checked; }

    public void setCheckedWithView(@Nullable View view, boolean checked) {// 设置状态
        this.checked = checked;

        if (view != null && widgetViewId != 0) {
            View foundChildView = view.findViewById(widgetViewId);

            // Only a SwitchButton found under widgetViewId is updated; a missing view or any other
            // type is left as it is.
            if (foundChildView != null && foundChildView instanceof SwitchButton) {
                // 递归设置所有 Checkable
                setCheckedRecursive(foundChildView, checked);
            }
        }
    }

    private void setCheckedRecursive(@NonNull View root,/*主体*/ boolean isChecked) {
        // Groups are walked into, and only non-group Checkable views are set.
        if (root instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) root;
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                setCheckedRecursive(parent.getChildAt(i), isChecked);
            }
        } else if (root != null && root instanceof Checkable) {
            ((Checkable) root).setChecked(isChecked);
        }
    }

    @Override
    public void bindView(PreferenceViewHolder holder) {// 绑定布局
        super.bindView(holder);
        if (widgetViewId != 0) {
            holder.setChecked(widgetViewId, checked);
            // color
            if (tintColor != 0) {
                tintSwitch(holder.getView(widgetViewId), tintColor);
            }
        }
    }

    private void tintSwitch(View view, int tintColor) {// 设置开关颜色
        if (view instanceof SwitchButton) {
            boolean uncheckedByTint = !ThemeHelper.getInstance().isUncheckedTintDisabled();
            ImageTintHelper.tintSwitchButton((SwitchButton) view, tintColor, uncheckedByTint);
        }
    }
}
