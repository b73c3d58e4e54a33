package app.defaulthome;

import android.widget.TextView;

/**
 * A row with a value shown in its widget (R.id.value), e.g. the chosen icon pack or grid size.
 */
public class EditTextPreference extends Preference {
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void bindView(PreferenceViewHolder holder) {
        super.bindView(holder);
        // Zero means the row has no widget view. A null value shows empty text, and setValue
        // appears only on the next bind.
        if (widgetViewId != 0) {
            TextView valueView = holder.getView(widgetViewId);
            if (valueView != null) {
                valueView.setText(value);
            }
        }
    }
}
