package com.obvinor.mimikkoui.note.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obvinor.mimikkoui.ui_toolkit_library.adapter.BaseRecyclerAdapter;

import app.defaulthome.NoteModel;
import app.defaulthome.R;

/**
 * Rows of the note list: the title, and for a folder its child count and whether it is locked.
 */
public class NoteListAdapter extends BaseRecyclerAdapter<NoteModel> {
    private final Context context;

    public NoteListAdapter(Context context) {
        super(R.layout.item_note_list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteModel item) {
        helper.setText(R.id.tv_note_title, item.title);
        // A non-folder gets empty info, and a locked note then gets the locked label and a space
        // in front. Example: a locked folder with 3 children shows the locked label, a space, then
        // the child-count text for 3.
        String info = item.isFolder() ? context.getString(R.string.note_item_child_num, item.childNum) : "";
        if (item.isLocked()) {
            info = context.getString(R.string.note_item_locked) + " " + info;
        }
        helper.setText(R.id.tv_note_info, info);
    }
}
