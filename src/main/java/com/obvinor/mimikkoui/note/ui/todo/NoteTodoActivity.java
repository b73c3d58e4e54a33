/*
 * Initialises the note database manager and, on first creation only, adds a new NoteTodoFragment
 * as the whole content.
 */
package com.obvinor.mimikkoui.note.ui.todo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.defaulthome.NoteDbManager;

/**
 * Hosts the to-do editor (action com.mimikkoui.obvinor.note.todo_edit).
 */
public class NoteTodoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoteDbManager.getInstance().init(this);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NoteTodoFragment()).commitNow();
        }
    }
}
