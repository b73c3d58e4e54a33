/*
 * Binds each LetterModel in the list to an item_note_letter row: the thumbnail image loaded from
 * its thumbUri, and a selection mark shown or hidden by its selected flag.
 */
package com.obvinor.mimikkoui.note.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.defaulthome.LetterModel;
import app.defaulthome.NoteUtils;
import app.defaulthome.R;

import java.util.List;

/**
 * Letter paper thumbnails, the selected one marked.
 */
public class NoteLetterAdapter extends BaseQuickAdapter<LetterModel, BaseViewHolder> {

    public NoteLetterAdapter(List<LetterModel> letters, int layoutMode, boolean selectable) {
        super(R.layout.item_note_letter, letters);
    }

    @Override
    protected void convert(BaseViewHolder helper, LetterModel item) {
        ImageView thumb = helper.getView(R.id.iv_note_letter_thumb);
        NoteUtils.setImageUri(thumb.getContext(), item.thumbUri, thumb, 10);
        // INVISIBLE rather than GONE keeps the mark's space, so a row has the same layout whether
        // selected or not.
        helper.getView(R.id.iv_note_letter_selected).setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
