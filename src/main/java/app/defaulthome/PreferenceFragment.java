/*
 * Shows a list of Preference rows in a RecyclerView and routes row clicks. onViewCreated fixes the
 * order of steps: it finds the list, calls the onListCreated hook, and builds the adapter through
 * createAdapter, which clears mPreferences and calls the subclass's createPreferences. It then
 * adds decorations and applies any header or footer that was stored before the adapter existed.
 * Preference indexes are shifted by one before reaching the adapter when a header is present.
 */
package app.defaulthome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表样式界面 展示一系列标题加值的 Preference
 */

public abstract class PreferenceFragment extends Fragment implements
        PreferenceAdapter.PreferenceAdapterListener {
    private static final String TAG = "PreferenceFragment";

    public RecyclerView mRecyclerView;
    protected Context mContext;
    private PreferenceAdapter mAdapter;
    private View mHeaderView;
    private View footerView;
    private List<Preference> mPreferences;
    private boolean mDividerEnabled = true;
    /**
     * Read only by refreshPreferences, which passes it to setIconVisible on each preference.
     */
    private boolean mEnabled = true;// 是否显示图标
    @ColorInt
    private int tintColor;// 主题色

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    public Context getPreferenceContext() {
        return mContext;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.preference_list_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Runs before the adapter exists, so header and footer views set from
        // onPreferenceListReady land in the pending fields and are attached below.
        onListCreated(mRecyclerView);
        // With change animations off, notifyItemChanged rebinds a row in place instead of
        // cross-fading old and new views.
        if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        mAdapter = createAdapter();
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        initDecorations();

        // Pending views are dropped once handed over, so later calls to setHeaderView or
        // setFooterView go straight to the adapter.
        if (mHeaderView != null) {
            mAdapter.setHeaderView(mHeaderView);
            mHeaderView = null;
        }
        if (footerView != null) {
            mAdapter.setFooterView(footerView);
            footerView = null;
        }
    }

    protected void onListCreated(ViewGroup rootView) {
        onPreferenceListReady();
    }

    /**
     * 添加一个 {@link Preference}
     */
    protected final void addPreference(@NonNull Preference preference) {
        // Before createAdapter creates the list this does nothing, so preferences belong in
        // createPreferences.
        if (mPreferences != null)
            mPreferences.add(preference);
    }

    /**
     * Only updates the preference objects; rows show the change on their next bind, e.g. after
     * notifyDataSetChanged.
     */
    void refreshPreferences() {// 刷新Preferences
        if (mPreferences == null) {
            return;
        }
        for (Preference preference : mPreferences) {
            preference.setIconVisible(mEnabled);
            preference.setTintColor(ThemeHelper.getInstance().getSkinColor());
        }
    }

    private void initPreferences() {
        createPreferences();
        refreshPreferences();
    }

    protected PreferenceAdapter createAdapter() {
        // The list instance is kept and cleared rather than replaced, so a re-created view
        // rebuilds its preferences into the same list.
        if (mPreferences == null) {
            mPreferences = new ArrayList<>();
        } else {
            mPreferences.clear();
        }
        initPreferences();
        return new PreferenceAdapter(getActivity(), mPreferences);
    }

    protected abstract void createPreferences();

    /**
     * Preference 列表被创建完成，可以在此设置业务相关的 HeaderView 或 FooterView
     */
    protected void onPreferenceListReady() {
    }

    public void clearPreferences() {
        if (mPreferences != null) {
            mPreferences.clear();
        }
    }

    protected void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void notifyItemChanged(int position) {
        if (mAdapter != null) {
            // Converts a preference index to an adapter position: with a header, index 2 becomes
            // position 3.
            if (mAdapter.hasHeaderView()) {
                position += 1;
            }
            mAdapter.notifyItemChanged(position);
        }
    }

    @SuppressWarnings("unused")
    protected void notifyPreferenceTitleChanged(@Nullable CharSequence title) {
        if (mPreferences != null) {
            for (int i = 0; i < mPreferences.size(); i++) {
                // TextUtils.equals treats two nulls as equal; only the first matching row is
                // refreshed.
                if (TextUtils.equals(title, mPreferences.get(i).title)) {
                    notifyItemChanged(i);
                    return;
                }
            }
        }
    }

    protected void addPreferences(@NonNull Preference... preferences) {
        for (Preference i : preferences) {
            addPreference(i);
        }
    }

    protected void refreshPreference(@Nullable Preference preference) {// 更新单个Preference
        if (mPreferences != null) {
            // A null or absent preference gives -1 and nothing is notified.
            int index = mPreferences.indexOf(preference);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * Subclass hook; returning true consumes the click, so the intent in onItemClick is not
     * started.
     */
    public boolean onPreferenceClick(@NonNull View v, @NonNull Preference preference, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        Preference preference = mAdapter.getPreference(position);
        if (preference != null) {
            // Disabled and header-like rows ignore clicks; a row with an intent starts it only
            // when its key is empty.
            if (preference.isEnabled() && !preference.isHeaderLike()) {
                if (onPreferenceClick(view, preference, position)) {
                    return;
                }
                if (preference.intent != null && TextUtils.isEmpty(preference.key)) {
                    startActivitySafe(preference.intent, null);
                }
            }
        } else {
            Log.e(TAG, "onItemClick error position=" + position);
        }
    }

    /**
     * Any exception from starting the activity, such as no matching activity, is logged with the
     * intent and not rethrown.
     */
    private void startActivitySafe(Intent intent, Bundle bundle) {
        try {
            if (bundle != null) {
                startActivity(intent, bundle);
            } else {
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG, "startActivitySafe error intent=" + intent);
        }
    }

    public void setTintColor(@ColorInt int tintColor) {// 设置主题色
        // This setter and setEnabled both refresh only when the value actually changes.
        if (this.tintColor != tintColor) {
            this.tintColor = tintColor;
            refreshPreferences();// 刷新Preferences显示
        }
    }

    public void setEnabled(boolean enabled) {
        if (mEnabled != enabled) {
            mEnabled = enabled;
            refreshPreferences();
        }
    }

    /**
     * initDecorations reads this once in onViewCreated, so it must be set before the view is
     * created to have an effect.
     */
    public void setDividerEnabled(boolean enabled) {
        mDividerEnabled = enabled;
    }

    private void initDecorations() {// 初始化装饰
        // The space decoration is added unconditionally; the divider is added second, and only
        // when enabled.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.preference_header_item_space)));
        if (mDividerEnabled) {
            DividerDecoration decoration = new DividerDecoration();
            decoration.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.preference_divider));
            mRecyclerView.addItemDecoration(decoration);
        }
    }

    /**
     * 设置 HeaderView，交由 {@link PreferenceFragment} 管理
     */
    protected final void setHeaderView(View headerView) {
        // Before onViewCreated the view is held in a field and attached once the adapter is built.
        if (mAdapter != null) {
            mAdapter.setHeaderView(headerView);
        } else {
            mHeaderView = headerView;
        }
    }

    /**
     * 设置 FooterView，交由 {@link PreferenceFragment} 管理
     */
    public final void setFooterView(View view) {
        if (mAdapter != null) {
            mAdapter.setFooterView(view);
        } else {
            footerView = view;
        }
    }

    @NonNull
    protected final List<Preference> getPreferences() {//获取Preference列表
        // Returns a copy, so changes to it do not reach the adapter's list; it is empty when no
        // list exists yet.
        return mPreferences != null ? new ArrayList<Preference>(mPreferences) : new ArrayList<Preference>();
    }
}
