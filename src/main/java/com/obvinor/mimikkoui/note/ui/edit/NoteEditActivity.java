/*
 * Initialises the note database manager, then shows one NoteEditFragment as the whole content and
 * hands it the back key.
 */
package com.obvinor.mimikkoui.note.ui.edit;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.defaulthome.NoteDbManager;

/**
 * Hosts the rich-text editor (action com.mimikkoui.obvinor.note.editor).
 */
public class NoteEditActivity extends AppCompatActivity {
    private NoteEditFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoteDbManager.getInstance().init(this);
        // Looking up the restored fragment first keeps recreation from stacking a second editor.
        fragment = (NoteEditFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new NoteEditFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving depends on the fragment.
        fragment.onBackPressed();
    }
}
