/*
 * A FrameLayout that lists search-history strings with a "clear all" footer and reports user
 * actions to one SearchHistoryListener. The constructor inflates the shared list layout, attaches
 * a SearchHistoryAdapter and adds the footer tinted in the skin color. It then routes row taps,
 * delete-icon taps and footer taps to the listener. setHistory replaces the whole list, and
 * setOnItemClickListener sets the single listener. Taps made before a listener is set are dropped.
 */
package com.obvinor.common.ui.search_history;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvinor.common.R;

import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

import java.util.List;

public class SearchHistoryView extends FrameLayout {
    private static final String TAG = "SearchHistoryView";
    SearchHistoryAdapter adapter;
    RecyclerView mRecyclerView;

    SearchHistoryListener listener;


    public SearchHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this view, so findViewById below can find recycler_view.
        LayoutInflater.from(context).inflate(R.layout.layout_common_list, this);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Zero padding overrides any padding the shared layout gives the list.
        mRecyclerView.setPadding(0, 0, 0, 0);
        adapter = new SearchHistoryAdapter(context);
        mRecyclerView.setAdapter(adapter);

        // Passes attachToRoot false because the adapter, not this FrameLayout, takes ownership of
        // the footer view.
        View clearAllView = LayoutInflater.from(context).inflate(R.layout.item_search_history_clear_all, this, false);
        TextView clearAllText = clearAllView.findViewById(R.id.text);
        // Uses the skin color for both the text's drawables and the text itself.
        ImageTintHelper.tintTextView(clearAllText, ThemeHelper.getInstance().getSkinColor());
        clearAllText.setTextColor(ThemeHelper.getInstance().getSkinColor());
        clearAllView.setOnClickListener(this::onClearAllClicked);
        adapter.setFooterView(clearAllView);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void onClearAllClicked(View view) {
        if (listener != null) {
            listener.onClearAll();
        }
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // Reads the item from the field adapter rather than the adapter1 parameter. Both refer to
        // the adapter set up in the constructor.
        String item = adapter.getItem(position);
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    /**
     * history_delete is the only child view the adapter registers for clicks, so a child click
     * here always means delete.
     */
    private void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
        String item = adapter.getItem(position);
        if (listener != null) {
            listener.onItemDelete(item);
        }
    }

    public void setOnItemClickListener(SearchHistoryListener listener) {
        this.listener = listener;
    }

    public void setHistory(@NonNull List<String> histories) {
        // Clears before adding, so the list is replaced, not appended to. An empty list leaves
        // only the footer.
        adapter.clearAll();
        adapter.addAll(histories);
    }

    public interface SearchHistoryListener {
        void onClearAll();

        void onItemSelected(String item);

        void onItemDelete(String item);
    }
}
