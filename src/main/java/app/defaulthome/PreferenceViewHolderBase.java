package app.defaulthome;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder whose setters look up a child view by id and return the holder, so calls chain.
 */
public class PreferenceViewHolderBase extends RecyclerView.ViewHolder {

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
}
