/*
 * Gives a RecyclerView row helpers that reach child views by id: setText and setImageBitmap look
 * the child up on every call and return the holder so calls chain, while getView and setChecked
 * share a per-holder cache of lookups.
 */
package app.defaulthome;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder whose setters look up a child view by id and return the holder, so calls chain.
 */
public class PreferenceViewHolderBase extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public PreferenceViewHolderBase(View itemView) {
        super(itemView);
    }

    public PreferenceViewHolderBase setImageBitmap(int viewId, Bitmap bitmap) {
        ((ImageView) itemView.findViewById(viewId)).setImageBitmap(bitmap);
        return this;
    }

    public PreferenceViewHolderBase setText(int viewId, CharSequence text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
        return this;
    }

    public boolean isNormalItem() {
        return true;
    }

    public boolean isCategoryItem() {
        return false;
    }

    /** A child view by id (looked up once). */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // A cached id is answered from the SparseArray; a miss, including an id whose earlier
        // lookup found nothing and stored null, searches itemView again.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public void setChecked(int id, boolean checked) {
        View view = getView(id);
        // A missing view, or one that is not Checkable, is left as it is with no error.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }
}
