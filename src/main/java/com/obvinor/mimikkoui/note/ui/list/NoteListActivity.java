/*
 * Initialises the note database manager and shows one NoteListFragment as the whole content,
 * reusing the restored one after recreation. Its state is reset after creation finishes, it is
 * marked visible on every resume, and it gets the first chance to consume the back key.
 */
package com.obvinor.mimikkoui.note.ui.list;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.defaulthome.NoteDbManager;

/**
 * Hosts the note list; back goes up a folder before it leaves.
 */
public class NoteListActivity extends AppCompatActivity {
    private NoteListFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoteDbManager.getInstance().init(this);
        fragment = (NoteListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment == null) {
            fragment = new NoteListFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after any restored instance state, so this reset wins over what was
        // restored.
        fragment.resetState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        fragment.setUserVisibleHint(true);
    }

    @Override
    public void onBackPressed() {
        // The activity's default back handling runs only when the fragment returns false.
        if (!fragment.handleBackPress()) {
            super.onBackPressed();
        }
    }
}
