/*
 * Builds a themed alert dialog whose title, message, buttons, list and custom view are laid out by
 * an AlertController. Builder setters only record values in an AlertParams object; create()
 * constructs the dialog, copies cancel, dismiss and key settings onto it, and then calls apply to
 * push the recorded content into the dialog's controller. The controller is filled before the
 * dialog is created, and onCreate later calls installContent on it. The dialog and its Builder
 * share the resolveTheme rule, so a theme id of 0 selects the default style in both.
 */
package app.defaulthome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.content.res.AppCompatResources;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 提示对话框，内容由 AlertController 构建
 */
public class AlertDialog extends Dialog{

    private Context mContext;

    /**
     * Created in every constructor from the dialog's own context and window, then shared by
     * Builder.apply, onCreate and the view getters.
     */
    private AlertController alertController;

    public AlertDialog(Context context){
        // 0 is below 0x01000000, so resolveTheme replaces it with the default dialog style.
        this(context,0);
    }

    public AlertDialog(Context context, int themeResId) {
        // resolveTheme is static, so it can run inside the super call before any instance state
        // exists.
        super(context, resolveTheme(themeResId));
        mContext = context;
        // Must come after super, because getContext() and getWindow() are only ready once Dialog's
        // constructor has wrapped the context in the chosen theme and created the window.
        this.alertController = new AlertController(getContext(), this, getWindow());
    }

    protected AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Delegates with theme 0 (the default style), then applies the cancel flag and listener on
        // top.
        this(context, 0);
        this.setCancelable(cancelable);
        this.setOnCancelListener(cancelListener);
    }

    // 小于 0x01000000 的值不是有效的资源 id，使用默认主题
    private static int resolveTheme(int themeResId) {
        // For example, 0 or any negative value gives OsDialogAlert, while an id such as 0x7f100001
        // is kept as is.
        return themeResId >= 0X01000000 ? themeResId : R.style.OsDialogAlert;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // installContent runs after super.onCreate, so the controller builds its views from
        // whatever Builder.apply has already stored.
        super.onCreate(savedInstanceState);
        this.alertController.installContent();
    }

    @Override
    public void setTitle(CharSequence title) {
        // super updates the window title, and the controller updates the title shown in the
        // dialog's own layout, so both stay in step.
        super.setTitle(title);
        this.alertController.setTitle(title);
    }

    public ImageView getIconView() {
        return this.alertController.getIconView();
    }

    public Button getButton(int whichButton) {
        return this.alertController.getButton(whichButton);
    }

    public ListView getListView() {
        return this.alertController.getListView();
    }

    public static class Builder {
        /**
         * Every setter writes here and returns this for chaining; nothing is read back until
         * create().
         */
        private final AlertParams params;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int themeResId) {
            // Wrapping the context in the resolved theme makes the string, array and drawable
            // lookups in the setters below use the dialog theme.
            this.params = new AlertParams(new ContextThemeWrapper(context, AlertDialog.resolveTheme(themeResId)));
        }

        public Context getContext() {
            return this.params.mContext;
        }

        public Builder setTitle(@StringRes int id) {
            // The resource text is looked up now, at call time, not when the dialog is shown.
            this.params.mTitle = this.params.mContext.getText(id);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.params.mTitle = title;
            return this;
        }

        public Builder setSubtitle(@StringRes int id) {
            this.params.mSubtitle = this.params.mContext.getText(id);
            return this;
        }

        public Builder setSubtitle(CharSequence subtitle) {
            this.params.mSubtitle = subtitle;
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            this.params.mMessage = this.params.mContext.getText(id);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.params.mMessage = message;
            return this;
        }

        /**
         * Stores the raw id in its own field; unlike setIcon, it does not change mIcon or
         * mHasIcon.
         */
        public Builder setIconId(int iconId){
            params.mIconId = iconId;
            return this;
        }

        public Builder setIcon(@Nullable Drawable icon) {
            this.params.mIcon = icon;
            // Passing null clears the icon and sets mHasIcon to false.
            this.params.mHasIcon = icon != null;
            return this;
        }

        public Builder setMaxHeight(int maxHeight) {
            params.mMaxHeight = maxHeight;
            return this;
        }

        /**
         * Only sets a flag; create() then uses the OsFullscreenPrompt style instead of the
         * default.
         */
        public Builder setFullscreen() {
            params.mFullscreen = true;
            return this;
        }

        public Builder setIcon(@DrawableRes int iconId) {
            // Goes through setIcon(Drawable), so mHasIcon follows whether the drawable lookup
            // returned null.
            return this.setIcon(AppCompatResources.getDrawable(this.params.mContext, iconId));
        }

        public Builder setInverseBackground(boolean useInverseBackground) {
            this.params.mInverseBackground = useInverseBackground;
            return this;
        }

        public Builder setPositiveButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.params.mPositiveButtonText = this.params.mContext.getText(textId);
            // The listener is stored as given and may be null; the same holds for the negative and
            // neutral setters.
            this.params.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.mPositiveButtonText = text;
            this.params.mPositiveButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.params.mNegativeButtonText = this.params.mContext.getText(textId);
            this.params.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.mNegativeButtonText = text;
            this.params.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(@StringRes int textId, DialogInterface.OnClickListener listener) {
            this.params.mNeutralButtonText = this.params.mContext.getText(textId);
            this.params.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.params.mNeutralButtonText = text;
            this.params.mNeutralButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.params.mCancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            this.params.mOnCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.params.mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            this.params.mOnKeyListener = onKeyListener;
            return this;
        }

        /**
         * The item, adapter, cursor and single-choice setters all share mOnClickListener, so the
         * last of these calls decides which listener is kept.
         */
        public Builder setItems(@ArrayRes int itemsId, final DialogInterface.OnClickListener listener) {
            this.params.mItems = this.params.mContext.getResources().getTextArray(itemsId);
            this.params.mOnClickListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.params.mItems = items;
            this.params.mOnClickListener = listener;
            return this;
        }

        public Builder setItems(List<? extends CharSequence> items, DialogInterface.OnClickListener listener) {
            // An empty list gives a zero-length array; a null list throws NullPointerException at
            // size().
            return this.setItems(items.toArray(new CharSequence[items.size()]), listener);
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            this.params.mAdapter = adapter;
            this.params.mOnClickListener = listener;
            return this;
        }

        public Builder setCursor(Cursor cursor, DialogInterface.OnClickListener listener, String labelColumn) {
            this.params.mCursor = cursor;
            this.params.mLabelColumn = labelColumn;
            this.params.mOnClickListener = listener;
            return this;
        }

        public Builder setMultiChoiceItems(@ArrayRes int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.params.mItems = this.params.mContext.getResources().getTextArray(itemsId);
            // The checkedItems array is stored as the same reference, not copied, and its length
            // is not checked against the item count.
            this.params.mCheckedItems = checkedItems;
            this.params.mOnCheckboxClickListener = listener;
            this.params.mIsMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.params.mItems = items;
            this.params.mCheckedItems = checkedItems;
            this.params.mOnCheckboxClickListener = listener;
            this.params.mIsMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(List<String> items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            // The items are turned into a String array, which still fits the CharSequence[] field.
            this.params.mItems = items.toArray(new String[items.size()]);
            this.params.mCheckedItems = checkedItems;
            this.params.mOnCheckboxClickListener = listener;
            this.params.mIsMultiChoice = true;
            return this;
        }

        public Builder setMultiChoiceItems(Cursor cursor, String isCheckedColumn, String labelColumn, DialogInterface.OnMultiChoiceClickListener listener) {
            this.params.mCursor = cursor;
            // In this cursor form, each row's checked state is read from isCheckedColumn and its
            // label from labelColumn.
            this.params.mIsCheckedColumn = isCheckedColumn;
            this.params.mLabelColumn = labelColumn;
            this.params.mOnCheckboxClickListener = listener;
            this.params.mIsMultiChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(@ArrayRes int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.mItems = this.params.mContext.getResources().getTextArray(itemsId);
            this.params.mCheckedItem = checkedItem;
            this.params.mOnClickListener = listener;
            this.params.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(Cursor cursor, int checkedItem, String labelColumn, DialogInterface.OnClickListener listener) {
            this.params.mCursor = cursor;
            this.params.mCheckedItem = checkedItem;
            this.params.mLabelColumn = labelColumn;
            this.params.mOnClickListener = listener;
            this.params.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.mItems = items;
            this.params.mCheckedItem = checkedItem;
            this.params.mOnClickListener = listener;
            this.params.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(List<String> items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.mItems = items.toArray(new CharSequence[items.size()]);
            this.params.mCheckedItem = checkedItem;
            this.params.mOnClickListener = listener;
            this.params.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(List<String> items, List<Integer> checkedItems, int checkedItem, DialogInterface.OnClickListener listener){
            // Keeps both the list and the single index; neither is checked against the number of
            // items.
            this.params.mCheckedItemList = checkedItems;
            this.params.mItems = items.toArray(new CharSequence[items.size()]);
            this.params.mCheckedItem = checkedItem;
            this.params.mOnClickListener = listener;
            this.params.mIsSingleChoice = true;
            return this;
        }

        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            this.params.mAdapter = adapter;
            this.params.mCheckedItem = checkedItem;
            this.params.mOnClickListener = listener;
            this.params.mIsSingleChoice = true;
            return this;
        }

        public Builder setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
            this.params.mOnItemSelectedListener = listener;
            return this;
        }

        public Builder setView(@LayoutRes int layoutResId) {
            // The two setView forms clear each other: a layout id nulls mView, and a View resets
            // the layout id to 0, so only the last call counts.
            this.params.mView = null;
            this.params.mViewLayoutResId = layoutResId;
            return this;
        }

        public Builder setView(View view) {
            this.params.mView = view;
            this.params.mViewLayoutResId = 0;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog;
            // The fullscreen branch uses a fixed style and leaves outside-touch cancelling at the
            // Dialog default.
            if (this.params.mFullscreen) {
                dialog = new AlertDialog(this.params.mContext, R.style.OsFullscreenPrompt);
            } else {
                // The one-argument constructor passes theme 0, so this dialog gets the default
                // style resolved again.
                dialog = new AlertDialog(this.params.mContext);
                // mCancelable controls both outside-touch dismissal here and back-key cancelling
                // below.
                dialog.setCanceledOnTouchOutside(this.params.mCancelable);
            }
            // Cancel and dismiss listeners are set even when null, which leaves them with no
            // listener.
            dialog.setOnCancelListener(this.params.mOnCancelListener);
            dialog.setCancelable(this.params.mCancelable);
            // Fills the controller before the dialog is shown; installContent in onCreate then
            // builds the views from this state.
            this.params.apply(dialog.alertController);
            dialog.setOnDismissListener(this.params.mOnDismissListener);
            // The key listener is only set when one was given.
            if (this.params.mOnKeyListener != null) {
                dialog.setOnKeyListener(this.params.mOnKeyListener);
            }
            return dialog;
        }

        public AlertDialog show() {
            // Each call builds a new dialog from the same params, so calling show twice gives two
            // separate dialogs.
            AlertDialog dialog = this.create();
            dialog.show();
            return dialog;
        }
    }

}
