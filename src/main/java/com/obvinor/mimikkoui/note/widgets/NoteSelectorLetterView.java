/*
 * Shows a list of letter papers with the previous choice marked and scrolled into view, and tracks
 * a new choice. On construction it reads the saved letter id from preferences, looks that letter
 * up and flags only the letters with a matching id as selected. It then hands the list to an
 * adapter configured by layoutMode. A tap moves the flag to the tapped letter and stores it for
 * getSelectedLetter.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvinor.mimikkoui.note.adapter.NoteLetterAdapter;

import app.defaulthome.R;
import app.defaulthome.LetterModel;
import app.defaulthome.NoteDbManager;
import app.defaulthome.SpHelper;

import java.util.ArrayList;
import java.util.List;

public class NoteSelectorLetterView extends FrameLayout {

    TextView normalLetterText;
    RecyclerView letterList;
    List<LetterModel> letters = new ArrayList<>();
    private LetterModel selectedLetter;
    boolean selectable;
    NoteLetterAdapter letterAdapter;
    NoteDbManager letterRepository;
    /**
     * Passed unchanged to the adapter, which decides what each value means.
     */
    private int layoutMode = 0;


    /**
     * Only construction from code is possible. There is no (Context, AttributeSet) constructor, so
     * the view cannot be declared in a layout file.
     */
    public NoteSelectorLetterView(@NonNull Context context,int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        initView(context);
        initData(context);
        setupListeners();
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_choose_letter, this, false);
        normalLetterText = view.findViewById(R.id.tv_note_letter_normal);
        letterList = view.findViewById(R.id.rlv_note_letter_list);
        this.addView(view);
    }

    private void initData(Context context) {
        letterRepository = NoteDbManager.getInstance();
        letterList.setHasFixedSize(true);
        letterList.setItemAnimator(new DefaultItemAnimator());
        //读取上次选中的信纸
        String id = SpHelper.getLetterId(getContext());
        selectedLetter = letterRepository.findLetter(context, id);
        //进行信纸的设置，
        List<LetterModel> models = letterRepository.getLetters(context);
        for (LetterModel model : models) {
            // Ids are compared with TextUtils.equals, so a letter is flagged only when its id
            // equals the saved letter's id, with two null ids counting as equal.
            if (TextUtils.equals(model.id, selectedLetter.id)) {
                model.selected = true;
            } else {
                model.selected = false;
            }
            letters.add(model);
        }
        //设置适配器
        letterAdapter = new NoteLetterAdapter(letters, layoutMode,selectable);
        letterList.setAdapter(letterAdapter);
        LetterModel lastSelected = letterRepository.findLetter(context, selectedLetter.id);
        // indexOf returns -1 when the looked-up letter is not in the list, and the check below
        // turns that into position 0.
        int index = letters.indexOf(lastSelected);
        if (index <= 0) {
            index = 0;
        }
        letterList.scrollToPosition(index);
    }

    private void setupListeners() {
        letterAdapter.setOnItemClickListener(this::onLetterItemClick);
    }

    private void onLetterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data.
        LetterModel model = letterAdapter.getData().get(position);
        selectLetter(model);
    }

    private void selectLetter(LetterModel model) {
        for (LetterModel letter : letters) {
            // Every flag is rewritten so the previous choice is cleared, and notifyDataSetChanged
            // then rebinds all items.
            letter.selected = TextUtils.equals(letter.id, model.id);
        }
        letterAdapter.notifyDataSetChanged();
        // The choice is kept only in this field. The preference id is not changed here.
        selectedLetter = model;
    }

    public LetterModel getSelectedLetter() {
        return selectedLetter;
    }

}
