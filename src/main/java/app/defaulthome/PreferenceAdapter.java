package app.defaulthome;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Shows a list of {@link Preference}: each row is its layoutRes with the widget layout put in
 * its widget frame, bound by {@link Preference#bindView}; an optional header and footer row.
 */
public class PreferenceAdapter extends RecyclerView.Adapter<PreferenceViewHolder> {
    /**
     * Negative so they can never clash with a preference view type, which is an index of 0 or
     * more.
     */
    private static final int TYPE_HEADER = -1;
    private static final int TYPE_FOOTER = -2;

    private final LayoutInflater inflater;
    private final List<Preference> preferences;
    private PreferenceAdapterListener listener;
    private View headerView;
    private View footerView;

    public interface PreferenceAdapterListener {
        void onItemClick(View view, int position);
    }

    public PreferenceAdapter(Context context, List<Preference> preferences) {
        inflater = LayoutInflater.from(context);
        this.preferences = preferences;
    }

    public void setListener(PreferenceAdapterListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // A header shifts every preference position by one, so the whole list is rebound.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    /**
     * The preference at an adapter position, or null for the header, the footer or a position
     * out of range.
     */
    public Preference getPreference(int position) {
        // With a header, position 0 is the header and preference i sits at position i + 1, so
        // position 3 is index 2.
        int index = hasHeaderView() ? position - 1 : position;
        return index >= 0 && index < preferences.size() ? preferences.get(index) : null;
    }

    @Override
    public int getItemCount() {
        // Example: 5 preferences with a header and a footer give 7 rows, and the footer is always
        // the last one.
        return preferences.size() + (headerView != null ? 1 : 0) + (footerView != null ? 1 : 0);
    }

    /**
     * Rows of a header or footer have their own type; every preference row its own (its index),
     * since each may use another layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeaderView() && position == 0) {
            return TYPE_HEADER;
        }
        Preference preference = getPreference(position);
        // Any position past the preferences is taken as the footer. indexOf matches by equals, so
        // equal preferences share the first one's index and layout.
        return preference == null ? TYPE_FOOTER : preferences.indexOf(preference);
    }

    @Override
    public PreferenceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new PreferenceViewHolder(headerView, viewType);
        }
        if (viewType == TYPE_FOOTER) {
            return new PreferenceViewHolder(footerView, viewType);
        }
        // Here the view type is an index into preferences; the header and footer types were
        // returned above.
        Preference preference = preferences.get(viewType);
        // A preference with no layoutRes gets an empty plain View.
        View view = preference.layoutRes != 0 ? inflater.inflate(preference.layoutRes, parent, false)
                : new View(parent.getContext());
        ViewGroup widgetFrame = view.findViewById(R.id.widget_frame);
        if (widgetFrame != null) {
            // Without a widget layout the frame is hidden so it takes no room.
            if (preference.widgetLayoutRes != 0) {
                inflater.inflate(preference.widgetLayoutRes, widgetFrame, true);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        // The holder gets the preference's own viewType, not the adapter's index-based type.
        return new PreferenceViewHolder(view, preference.viewType);
    }

    @Override
    public void onBindViewHolder(final PreferenceViewHolder holder, int position) {
        Preference preference = getPreference(position);
        // Header and footer views are shown as they were set and are not bound here.
        if (preference == null) {
            return;
        }
        preference.bindView(holder);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time because rows can move after binding; for a
                // removed row it is NO_POSITION (-1).
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setClickable(preference.selectable);
    }
}
