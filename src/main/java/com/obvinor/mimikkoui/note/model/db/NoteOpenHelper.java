package com.obvinor.mimikkoui.note.model.db;

import android.content.Context;

/**
 * Opens the note database; the schema is at its first version, so there is no upgrade step.
 */
public class NoteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Passes the database name straight to the greenDAO helper, which opens or creates that file.
     */
    public NoteOpenHelper(Context context, String name) {
        super(context, name);
    }
}
