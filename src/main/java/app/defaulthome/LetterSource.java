package app.defaulthome;

import android.view.View;

import com.android.launcher3.aa;

/**
 * A source of letter changes of the all-apps list.
 */
public class LetterSource {

    /**
     * Told when the letter under an item changes.
     */
    public interface Listener {
        /**
         * The item's view comes first. The two DragObjects hold the letter before and after the
         * change.
         */
        void onLetterChanged(View view, aa changed, DragController.DragObject oldLetter, DragController.DragObject newLetter);
    }
}
