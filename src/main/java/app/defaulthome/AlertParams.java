/*
 * Public fields filled by the dialog builder; apply copies them into an AlertController in one
 * pass and, when items, an adapter or a cursor is present, builds the list adapter, the initial
 * checked flags and a click handler. Wherever both choice flags are set, multi choice takes
 * precedence over single choice.
 */
package app.defaulthome;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.List;

/**
 * What AlertDialog.Builder collects; {@link #apply} hands it to the dialog's AlertController and
 * builds the list rows (plain, single choice or multiple choice) from items, an adapter or a cursor.
 */
public class AlertParams {
    public final Context mContext;
    public CharSequence mTitle, mSubtitle, mMessage;
    public int mIconId;
    public Drawable mIcon;
    public boolean mHasIcon;
    public int mMaxHeight;
    public boolean mFullscreen;
    public boolean mInverseBackground;
    public CharSequence mPositiveButtonText, mNegativeButtonText, mNeutralButtonText;
    public DialogInterface.OnClickListener mPositiveButtonListener, mNegativeButtonListener, mNeutralButtonListener;
    public boolean mCancelable = true;
    public DialogInterface.OnCancelListener mOnCancelListener;
    public DialogInterface.OnDismissListener mOnDismissListener;
    public DialogInterface.OnKeyListener mOnKeyListener;
    public CharSequence[] mItems;
    public ListAdapter mAdapter;
    public Cursor mCursor;
    public String mLabelColumn, mIsCheckedColumn;
    public DialogInterface.OnClickListener mOnClickListener;
    public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
    public boolean[] mCheckedItems;
    public boolean mIsMultiChoice, mIsSingleChoice;
    public int mCheckedItem = -1;
    public List<Integer> mCheckedItemList;
    public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    public View mView;
    public int mViewLayoutResId;

    public AlertParams(Context context) {
        mContext = context;
    }

    public void apply(AlertController controller) {
        controller.setTitle(mTitle);
        controller.setSubtitle(mSubtitle);
        controller.setMessage(mMessage);
        // The drawable is passed only when mHasIcon is set, while the id is always passed; the
        // controller shows the drawable when it has one.
        if (mHasIcon) {
            controller.setIcon(mIcon);
        }
        controller.setIcon(mIconId);
        controller.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener);
        controller.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener);
        controller.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener);
        // A view object takes precedence over a layout id.
        if (mView != null) {
            controller.setView(mView);
        } else {
            controller.setView(mViewLayoutResId);
        }
        controller.setMaxHeight(mMaxHeight);
        controller.setFullscreen(mFullscreen);
        // The list is built only when one of the three sources is set.
        if (mItems != null || mAdapter != null || mCursor != null) {
            int choiceMode = mIsMultiChoice ? ListView.CHOICE_MODE_MULTIPLE
                    : mIsSingleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE;
            ListAdapter adapter = createAdapter();
            // The click handler closes over this object, so onItemClick writes back into
            // mCheckedItems.
            controller.setList(adapter, choiceMode, initiallyChecked(adapter.getCount()),
                    (parent, view, position, id) -> onItemClick(controller, (ListView) parent, position),
                    mOnItemSelectedListener);
        }
    }

    /** The rows shown checked at first: the checked item, the checked array, or the cursor's checked column. */
    private boolean[] initiallyChecked(int count) {
        boolean[] checked = new boolean[count];
        // Only the first matching case applies: a single in-range index, else the multi-choice
        // array cut to the row count, else the cursor column with 1 meaning checked; e.g.
        // mCheckedItem 5 with 3 rows checks nothing.
        if (mIsSingleChoice && mCheckedItem >= 0 && mCheckedItem < count) {
            checked[mCheckedItem] = true;
        } else if (mIsMultiChoice && mCheckedItems != null) {
            System.arraycopy(mCheckedItems, 0, checked, 0, Math.min(count, mCheckedItems.length));
        } else if (mIsMultiChoice && mCursor != null && mIsCheckedColumn != null) {
            int column = mCursor.getColumnIndexOrThrow(mIsCheckedColumn);
            // Stops early when the cursor cannot move to a row, leaving the remaining rows
            // unchecked.
            for (int i = 0; i < count && mCursor.moveToPosition(i); i++) {
                checked[i] = mCursor.getInt(column) == 1;
            }
        }
        return checked;
    }

    private ListAdapter createAdapter() {
        // A caller's adapter is used as is; the row layout chosen below does not apply to it.
        if (mAdapter != null) {
            return mAdapter;
        }
        int row = mIsMultiChoice ? android.R.layout.simple_list_item_multiple_choice
                : mIsSingleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
        if (mCursor != null) {
            // Shows mLabelColumn in text1; flags 0 means the adapter registers no content
            // observer.
            return new SimpleCursorAdapter(mContext, row, mCursor, new String[]{mLabelColumn}, new int[]{android.R.id.text1}, 0);
        }
        // With neither adapter nor cursor mItems is the source, and apply gets here only when it
        // is set.
        return new ArrayAdapter<>(mContext, row, android.R.id.text1, mItems);
    }

    /** Multi choice reports the toggled row; otherwise the click is reported and, unless single choice, the dialog closes. */
    private void onItemClick(AlertController controller, ListView listView, int position) {
        DialogInterface dialog = controller.getDialog();
        if (mIsMultiChoice) {
            // The list toggles the row's check state before calling the click listener, so this is
            // the new state.
            boolean checked = listView.isItemChecked(position);
            if (mCheckedItems != null) {
                // position must fall inside mCheckedItems, which holds while it has one entry per
                // row.
                mCheckedItems[position] = checked;
            }
            if (mOnCheckboxClickListener != null) {
                mOnCheckboxClickListener.onClick(dialog, position, checked);
            }
            return;
        }
        if (mOnClickListener != null) {
            mOnClickListener.onClick(dialog, position);
        }
        // A plain list closes on click; single choice keeps the dialog open.
        if (!mIsSingleChoice) {
            dialog.dismiss();
        }
    }
}
