/*
 * Shows the available letter papers in a horizontal scrolling list. The papers are read once from
 * the note database while the view is built and passed to an adapter. The only public method
 * forwards a paper click listener to that adapter.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.defaulthome.R;
import app.defaulthome.LetterModel;
import app.defaulthome.LogUtil;
import app.defaulthome.NoteDbManager;

import com.obvinor.mimikkoui.note.adapter.NotePaperAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 信纸的recycler view
 */
public class NotePaperLayout extends FrameLayout {

    private final String TAG = this.getClass().getSimpleName();

    private List<LetterModel> papers = new ArrayList<>();
    private RecyclerView recyclerView;
    private NotePaperAdapter paperAdapter;

    public NotePaperLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public NotePaperLayout(@NonNull Context context) {
        this(context, null);
    }

    public NotePaperLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // Inflated with attachToRoot false and added afterwards, so the recycler view is found and
        // configured before the content joins this frame.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_papers, this, false);
        initRecyclerView(context,view);
        this.addView(view);
    }

    private void initRecyclerView(Context context,View view) {
        recyclerView = view.findViewById(R.id.rlv_note_paper);
        // Declares that adapter changes never alter the recycler view's own size, so it can skip
        // relaying itself out on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //进行数据填充
        papers.addAll(NoteDbManager.getInstance().getLetters(context));
        paperAdapter = new NotePaperAdapter(getContext(),papers);
        recyclerView.setAdapter(paperAdapter);
    }

    /**
     * The listener only reaches the adapter when called after construction. With a null adapter it
     * is dropped and a debug line is logged.
     */
    public void setOnPaperClickListener(NotePaperAdapter.OnPaperClickListener onPaperClickListener){
        if (paperAdapter == null){
            LogUtil.d(TAG," mNotePaperAdapter is null ");
            return;
        }
        paperAdapter.setOnPaperClickListener(onPaperClickListener);
    }

}
