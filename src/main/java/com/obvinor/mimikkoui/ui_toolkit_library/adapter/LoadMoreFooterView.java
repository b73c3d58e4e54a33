/*
 * Tells the quick adapter's load-more footer which layout and view ids to use for its loading,
 * failed and ended states.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.adapter;

import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import app.defaulthome.R;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.ThemeHelper;

public class LoadMoreFooterView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.include_default_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override public void convert(BaseViewHolder viewHolder) {
        super.convert(viewHolder);
        // After the base class binds the footer, the progress bar is tinted with the skin colour,
        // but only while the status is loading.
        if (getLoadMoreStatus() == LoadMoreView.STATUS_LOADING) {
            ProgressBar progressBar = viewHolder.getView(R.id.loading_progress);
            ImageTintHelper.tintProgressBar(progressBar, ThemeHelper.getInstance().getSkinColor());
        }
    }
}
