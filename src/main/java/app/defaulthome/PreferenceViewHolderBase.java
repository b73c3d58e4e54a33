package app.defaulthome;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;

/**
 * Row holder of the preference list: finds child views by id (cached) and sets checkable ones.
 */
public class PreferenceViewHolderBase extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public PreferenceViewHolderBase(View itemView) {
        super(itemView);
    }

    public boolean isNormalItem() {
        return true;
    }

    public boolean isCategoryItem() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setChecked(int id, boolean checked) {
        View view = getView(id);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }
}
