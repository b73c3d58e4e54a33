/*
 * RecyclerView adapter that shows each Dock as an icon with a check box reflecting its selected
 * flag, tinting the checked mark with the current skin color. A row click first tells the optional
 * OnDockClickListener. Unless the clicked dock was already selected, the adapter then visits every
 * dock so that only docks sharing the clicked dock's type end up selected, and refreshes the
 * changed rows. The Dock objects are changed in place, so any holder of the same list sees the new
 * selection.
 */
package app.defaulthome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.obvinor.mimikkoui.feature_launcher_settings.R;
import com.obvinor.mimikkoui.feature_launcher_settings.beans.Dock;

import java.util.List;

public class DockAdapter extends RecyclerView.Adapter {
     List<Dock> docks;

     Context mContext;

    private LayoutInflater mLayoutInflater;

    OnDockClickListener listener;

    public DockAdapter(Context context, List<Dock> docks){
        this.mContext=context;
        this.docks=docks;
        mLayoutInflater = LayoutInflater.from(context);
    }


    public  DockViewHolder createDockViewHolder(ViewGroup parent, int type){
        View view=mLayoutInflater.inflate(R.layout.item_dock,parent,false);
        return new DockViewHolder(view);
    }

    public  void bindDock(DockViewHolder holder, int position){
        Dock dock=docks.get(position);
        // A null entry is skipped, which leaves the recycled row's previous icon, check state and
        // click listener in place.
        if (dock!=null){
            holder.iconView.setImageResource(dock.getResId());
            holder.checkBox.setChecked(dock.isSeleted());

            applyCheckBoxDrawable(holder.checkBox);
            // The lambda captures this bind's position, which onDockClicked uses as the row to
            // refresh.
            holder.itemView.setOnClickListener(v->onDockClicked(dock,position,v));
        }
    }



    private void onDockClicked(final Dock o, final int position, View v) {
        if (this.listener != null) {
            this.listener.onItemClick(o,position);
        }

        // Clicking an already selected dock only notifies the listener; the selection is left
        // unchanged.
        if (o.isSeleted()) {
            return;
        }

        Observable2.of(docks)
                .forEach((Dock dock) ->updateSelection(o, position, dock));
    }
    private void updateSelection(Dock o,int position,Dock c){
        // Clearing comes first, so an already selected dock of the clicked type is cleared and
        // then set again by the next check.
        if (c.isSeleted()){
            c.setSeleted(false);
            notifyItemChanged(docks.indexOf(c));
        }

        // Example: docks of types A, B, A with the middle one selected. Clicking the first clears
        // the middle one and selects both A docks.
        if (o.getType()==c.getType() && !c.isSeleted()){
            c.setSeleted(true);
            // Refreshes the clicked row's position, not the index of c.
            notifyItemChanged(position);
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDockViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDock((DockViewHolder) holder,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return docks == null ? 0 : docks.size();
    }

    public class DockViewHolder extends RecyclerView.ViewHolder{

        private ImageView iconView;
        private CheckBox checkBox;
        public DockViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_item);
            checkBox = itemView.findViewById(R.id.cb_item);

        }
    }


    public interface  OnDockClickListener{
        void onItemClick(Dock o,int position);
    }

    public void setOnDockClickListener(OnDockClickListener listener){
        this.listener = listener;
    }
    private void applyCheckBoxDrawable(CheckBox checkBox) {
        // New drawables are built on every bind, so each check box gets its own instances and the
        // tint on the checked one is not shared.
        VectorDrawableCompat uncheckedDrawable = VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_title_not_choice, mContext.getTheme());
        VectorDrawableCompat checkedDrawable = VectorDrawableCompat.create(mContext.getResources(), R.drawable.ic_title_choice, mContext.getTheme());
        checkedDrawable.setTint(ThemeHelper.getInstance().getSkinColor());
        Drawable background = DrawableUtils.createCheckedStateDrawable(uncheckedDrawable, checkedDrawable);
        checkBox.setButtonDrawable(background);
    }

}
