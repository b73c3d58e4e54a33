/*
 * Reuses the letter thumbnail binding and turns an item click into a callback carrying the
 * LetterModel at the tapped position.
 */
package com.obvinor.mimikkoui.note.adapter;

import android.content.Context;

import app.defaulthome.LetterModel;

import java.util.List;

/**
 * Letter papers for NotePaperLayout's row: the letter thumbnails, reporting the tapped paper.
 */
public class NotePaperAdapter extends NoteLetterAdapter {

    public interface OnPaperClickListener {
        void onPaperClick(LetterModel paper);
    }

    public NotePaperAdapter(Context context, List<LetterModel> papers) {
        super(papers, 0, false);
    }

    public void setOnPaperClickListener(OnPaperClickListener listener) {
        // getItem(position) is looked up at click time, so the listener receives whatever paper
        // the adapter's current data holds at that position.
        setOnItemClickListener((adapter, view, position) -> listener.onPaperClick(getItem(position)));
    }
}
