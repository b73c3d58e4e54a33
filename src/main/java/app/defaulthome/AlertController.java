/*
 * Holds a dialog's content values and, in installContent, turns them into views: it inflates
 * alert_dialog into the window, fills or hides each part and wires three buttons. The setters only
 * store values, except setTitle, which also updates the title view once it exists, so other
 * changes after installContent do not show. Buttons are indexed by -1 - which, mapping
 * BUTTON_POSITIVE (-1), BUTTON_NEGATIVE (-2) and BUTTON_NEUTRAL (-3) to slots 0, 1 and 2.
 */
package app.defaulthome;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Builds AlertDialog's content from the values AlertParams hands in: icon, title, subtitle, then a
 * message, a list or a custom view (at most maxHeight tall), then up to three buttons. A button
 * click calls its listener and dismisses the dialog.
 */
public class AlertController {
    private final Context mContext;
    private final DialogInterface mDialog;
    private final Window mWindow;

    private CharSequence mTitle, mSubtitle, mMessage;
    private Drawable mIcon;
    private int mIconId;
    private View mView;
    private int mViewLayoutResId;
    private int mMaxHeight;
    private boolean mFullscreen;
    private final CharSequence[] mButtonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] mButtonListeners = new DialogInterface.OnClickListener[3];
    private ListAdapter mAdapter;
    private int mChoiceMode = ListView.CHOICE_MODE_NONE;
    private boolean[] mCheckedItems;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;

    private ImageView mIconView;
    private TextView mTitleView;
    private final Button[] mButtons = new Button[3];
    private ListView mListView;

    public AlertController(Context context, DialogInterface dialog, Window window) {
        mContext = context;
        mDialog = dialog;
        mWindow = window;
    }

    public DialogInterface getDialog() {
        return mDialog;
    }

    /** Inflates the content into the window and fills it; AlertDialog.onCreate calls this. */
    public void installContent() {
        mWindow.setContentView(R.layout.alert_dialog);
        // Fullscreen stretches the window to its parent both ways; otherwise the window keeps its
        // default size.
        if (mFullscreen) {
            mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mIconView = mWindow.findViewById(R.id.alert_icon);
        mTitleView = mWindow.findViewById(R.id.alert_title);
        mListView = mWindow.findViewById(R.id.alert_list);
        // A drawable wins over a resource id; with neither, the view keeps whatever the layout
        // gave it and is hidden if that shows no drawable.
        if (mIcon != null) {
            mIconView.setImageDrawable(mIcon);
        } else if (mIconId != 0) {
            mIconView.setImageResource(mIconId);
        }
        mIconView.setVisibility(mIconView.getDrawable() != null ? View.VISIBLE : View.GONE);
        setText(mTitleView, mTitle);
        setText(mWindow.findViewById(R.id.alert_subtitle), mSubtitle);
        setText(mWindow.findViewById(R.id.alert_message), mMessage);
        // The message's scroll container is hidden together with an empty message.
        mWindow.findViewById(R.id.alert_scroll).setVisibility(TextUtils.isEmpty(mMessage) ? View.GONE : View.VISIBLE);
        ((ContentPanel) mWindow.findViewById(R.id.alert_content)).maxHeight = mMaxHeight;

        FrameLayout custom = mWindow.findViewById(R.id.alert_custom);
        // A given view wins over a layout id; the layout is inflated with the frame as parent for
        // its layout params but not attached to it.
        View view = mView != null ? mView
                : mViewLayoutResId != 0 ? LayoutInflater.from(mContext).inflate(mViewLayoutResId, custom, false) : null;
        if (view != null) {
            // A view can have only one parent, so it is detached from any former one before being
            // added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            custom.addView(view);
            custom.setVisibility(View.VISIBLE);
        }

        if (mAdapter != null) {
            mListView.setChoiceMode(mChoiceMode);
            mListView.setAdapter(mAdapter);
            // The checked flags are read only in a choice mode, where mCheckedItems must be
            // non-null; each checked row is also selected, so the list scrolls to the last checked
            // one.
            for (int i = 0; mChoiceMode != ListView.CHOICE_MODE_NONE && i < mCheckedItems.length; i++) {
                if (mCheckedItems[i]) {
                    mListView.setItemChecked(i, true);
                    mListView.setSelection(i);
                }
            }
            mListView.setOnItemClickListener(mOnItemClickListener);
            mListView.setOnItemSelectedListener(mOnItemSelectedListener);
            mListView.setVisibility(View.VISIBLE);
        }

        int[] ids = {R.id.alert_button_positive, R.id.alert_button_negative, R.id.alert_button_neutral};
        for (int i = 0; i < 3; i++) {
            mButtons[i] = mWindow.findViewById(ids[i]);
            mButtons[i].setText(mButtonTexts[i]);
            mButtons[i].setVisibility(mButtonTexts[i] != null ? View.VISIBLE : View.GONE);
            // e.g. slot 1 gives which -2, BUTTON_NEGATIVE, the value the listener receives.
            final int which = -1 - i; // BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL
            final DialogInterface.OnClickListener listener = mButtonListeners[i];
            mButtons[i].setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(mDialog, which);
                }
                // The dialog closes after every button click, whether or not a listener was set.
                mDialog.dismiss();
            });
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Empty or null text hides the view instead of leaving a blank line.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            setText(mTitleView, title);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        mSubtitle = subtitle;
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public void setIcon(int resId) {
        mIconId = resId;
    }

    public void setView(View view) {
        mView = view;
    }

    public void setView(int layoutResId) {
        mViewLayoutResId = layoutResId;
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public void setFullscreen(boolean fullscreen) {
        mFullscreen = fullscreen;
    }

    /** which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL; a null text hides the button. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        // -1 - which maps -1, -2 and -3 to 0, 1 and 2; any other value falls outside the
        // three-slot arrays and throws.
        mButtonTexts[-1 - which] = text;
        mButtonListeners[-1 - which] = listener;
    }

    /** A list of rows instead of a message; checkedItems gives the rows checked at first. */
    public void setList(ListAdapter adapter, int choiceMode, boolean[] checkedItems,
                        AdapterView.OnItemClickListener onItemClickListener,
                        AdapterView.OnItemSelectedListener onItemSelectedListener) {
        mAdapter = adapter;
        mChoiceMode = choiceMode;
        mCheckedItems = checkedItems;
        mOnItemClickListener = onItemClickListener;
        mOnItemSelectedListener = onItemSelectedListener;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public Button getButton(int whichButton) {
        // BUTTON_NEUTRAL is -3 and BUTTON_POSITIVE -1, so this range covers the three buttons and
        // other values give null; before installContent the slots are still null.
        return whichButton >= DialogInterface.BUTTON_NEUTRAL && whichButton <= DialogInterface.BUTTON_POSITIVE
                ? mButtons[-1 - whichButton] : null;
    }

    public ListView getListView() {
        return mListView;
    }

    /** The middle part of the dialog; a positive maxHeight caps its height. */
    public static class ContentPanel extends FrameLayout {
        /**
         * Set by installContent; zero or less leaves measuring unchanged.
         */
        int maxHeight;

        public ContentPanel(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (maxHeight > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                // An unbounded parent gets maxHeight as the limit, a bounded one the smaller of
                // its size and maxHeight; e.g. 800 offered with maxHeight 500 measures the panel
                // at most 500 tall.
                int limit = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
