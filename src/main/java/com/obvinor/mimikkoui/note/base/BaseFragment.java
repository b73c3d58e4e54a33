/*
 * Gives note screens one startup sequence: onAttach keeps the context in mContext, onCreateView
 * inflates the subclass's layout without attaching it, and onViewCreated calls the three init
 * hooks on the inflated root. The fragment is also a click listener with an empty onClick, so
 * subclasses can register it on their views and override onClick to handle them.
 */
package com.obvinor.mimikkoui.note.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the note screens: inflates getLayoutId(), then runs initViews, initData and
 * initListeners in that order, since each step uses what the one before made.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing true would attach the layout here and return the container instead of the
        // inflated root.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initData();
        initListeners();
    }

    @Override
    public void onClick(View v) {
    }

    protected abstract @LayoutRes int getLayoutId();

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    protected abstract void initListeners();
}
