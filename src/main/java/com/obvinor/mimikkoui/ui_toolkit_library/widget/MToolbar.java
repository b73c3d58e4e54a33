/*
 * Toolbar whose title, navigation icon, menu, search box and cancel button are child views found
 * by id after inflation, with the standard Toolbar behavior used where a child is absent. The
 * constructor classifies the declared background as primary-colored, white or other. applySkin
 * runs after inflation and can be called again through SkinCompatSupportable; it recolors the
 * background, tints the icons and search box of white bars, and sets up a status-bar mask that
 * onDraw paints. Calls made before onFinishInflate fall back to Toolbar or do nothing, since the
 * child fields are still null.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.defaulthome.R;
import app.defaulthome.DrawableUtils;
import app.defaulthome.ImageTintHelper;
import app.defaulthome.StatusBarUtils;
import app.defaulthome.ThemeHelper;

import skin.support.widget.SkinCompatSupportable;

/**
 * 公用的Toolbar
 */

public class MToolbar extends Toolbar implements SkinCompatSupportable {
    public static final boolean DEBUG = false;
    private static final String TAG = "MToolbar";
    /**
     * Child views looked up in onFinishInflate; each may be null when the layout lacks that id, so
     * the setters that use them check for null first.
     */
    protected ImageView homeImage, menuImage;
    protected TextView mTitleTextView, menuText;
    protected EditText searchEditor;
    protected TextView cancelText;

    /**
     * Background class captured once in the constructor; applySkin picks colors from these flags,
     * not from the current background.
     */
    private boolean usesPrimaryColor;
    private boolean whiteBackground;
    private boolean skinnable;

    private Drawable mStatusBarBackground;

    // ----------- construction -----------------------
    public MToolbar(Context context) {
        this(context, null);
    }

    public MToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int[] backgroundAttrs = new int[]{
            android.R.attr.background
        };
        // Reads the declared background as a color, 0 when unset, so it can be matched exactly
        // against colorPrimary or white; any other value leaves both flags false and applySkin
        // leaves the background alone.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, backgroundAttrs,
            defStyleAttr, 0);
        int background = styledAttributes.getColor(R.styleable.MToolbar_android_background, 0);
        styledAttributes.recycle();
        usesPrimaryColor = background == ContextCompat.getColor(context,
            R.color.colorPrimary);
        whiteBackground = background == Color.WHITE;
        // Skinning is enabled only when the hosting context itself implements
        // SkinCompatSupportable; otherwise applySkin returns at once.
        skinnable = context instanceof SkinCompatSupportable;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // applySkin must run after these lookups so it can tint the views that were found.
        mTitleTextView = findViewById(R.id.title);
        homeImage = findViewById(R.id.home);
        menuText = findViewById(R.id.menuText);
        menuImage = findViewById(R.id.right_picture);
        searchEditor = findViewById(R.id.search_editor);
        cancelText = findViewById(R.id.cancel);

        // 配置皮肤
        applySkin();
    }

    @Override
    public void setTitle(CharSequence title) {
        if (this.mTitleTextView != null) {
            this.mTitleTextView.setText(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setNavigationIcon(@Nullable Drawable icon) {
        if (homeImage != null) {
            homeImage.setImageDrawable(icon);
            // A null icon sets the home image to GONE, removing it from the layout.
            setNavigationIconVisible(icon != null);
        } else {
            super.setNavigationIcon(icon);
        }
    }

    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        if (homeImage != null) {
            homeImage.setOnClickListener(listener);
        } else {
            super.setNavigationOnClickListener(listener);
        }
    }

    public void setNavigationIconVisible(boolean visible) {
        if (homeImage != null) {
            homeImage.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setMenuText(@StringRes int resId) {
        setMenuText(getResources().getString(resId));
    }

    public void setMenuText(CharSequence text) {
        if (menuText != null) {
            menuText.setText(text);
            // A null text hides the label, while an empty string still shows it.
            menuText.setVisibility(text != null ? VISIBLE : GONE);
        }
    }

    public void setMenuIcon(@DrawableRes int resId) {
        // Resource id 0 means no icon and hides the image view.
        setMenuIcon(resId != 0 ? DrawableUtils.getDrawable(getContext(), resId) : null);
    }

    public void setMenuIcon(@Nullable Drawable icon) {
        if (menuImage != null) {
            menuImage.setImageDrawable(icon);
            menuImage.setVisibility(icon != null ? VISIBLE : GONE);
        }
    }

    public void setMenuOnClickListener(OnClickListener listener) {
        // The target is chosen by current visibility, so call this after setMenuIcon or
        // setMenuText; the listener goes to the visible image, otherwise to the text view, and it
        // does not move if visibility changes later.
        View menu = menuImage != null && menuImage.getVisibility() == View.VISIBLE
            ? menuImage : menuText;
        if (menu != null) {
            menu.setOnClickListener(listener);
        }
    }

    public void setCancelOnClickListener(OnClickListener listener) {
        if (cancelText != null) {
            cancelText.setOnClickListener(listener);
        }
    }

    public void setSearchActionListener(@Nullable final SearchListener searchListener) {
        if (searchEditor == null) {
            return;
        }
        // Does nothing when the layout has no search box; a later call replaces the earlier
        // listener.
        searchEditor.setOnEditorActionListener((v, actionId, event) -> handleEditorAction(searchListener, v, actionId, event));
    }

    private boolean handleEditorAction(SearchListener searchListener, TextView v, int actionId, KeyEvent event) {
        // Only the IME search action with a listener present is consumed and delivers the box text
        // with surrounding whitespace trimmed; any other action returns false so default handling
        // runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchListener != null) {
                searchListener.onSearch(searchEditor.getText().toString().trim());
                return true;
            }
        }
        return false;
    }

    public ImageView getHomeImageView() {
        return homeImage;
    }

    public ImageView getMenuImageView() {
        return menuImage;
    }

    public TextView getMenuTextView() {
        return menuText;
    }

    public EditText getSearchEditText() {
        return searchEditor;
    }

    public TextView getCancelTextView() {
        return cancelText;
    }

    @Override
    public void applySkin() {
        if (!skinnable) {
            return;
        }
        // A custom skin is treated as night mode, in which primary and white bars share the custom
        // toolbar color; in the default skin a primary bar follows the current skin color.
        boolean isNightMode = ThemeHelper.getInstance().isCustomSkin();
        if (usesPrimaryColor) {
            setBackgroundColor(isNightMode ? ContextCompat.getColor(getContext(), R.color.toolbarBackgroundCustom) : ThemeHelper.getInstance().getSkinColor());
        } else if (whiteBackground) {
            setBackgroundColor(isNightMode ? ContextCompat.getColor(getContext(), R.color.toolbarBackgroundCustom) : Color.WHITE);
        }

        // For white bars the search text takes the skin color, the box is tinted with
        // textColorGray (white in night mode) and gets the matching background, and the home and
        // menu icons are tinted.
        if (whiteBackground) {
            if (searchEditor != null) {
                int colorPrimary = ThemeHelper.getInstance().getSkinColor();
                int searchHintColor = ContextCompat.getColor(getContext(),
                    isNightMode ? android.R.color.white : R.color.textColorGray);
                searchEditor.setTextColor(colorPrimary);
                ImageTintHelper.tint(searchEditor, searchHintColor);
                searchEditor.setBackgroundResource(isNightMode ? R.drawable.search_layout_bg : R.drawable.search_layout_bg_white);
            }

            int tintColor = ContextCompat.getColor(getContext(), isNightMode ?
                R.color.toolbar_white_icon_color_tint_custom : R.color.toolbar_white_icon_color_tint);
            if (homeImage != null) {
                ImageTintHelper.tint(homeImage, tintColor);
            }
            if (menuImage != null) {
                ImageTintHelper.tint(menuImage, tintColor);
            }
        }

        // draw a mask behind the status bar when light status bar icons could not be set
        boolean adjustStatusBar = !StatusBarUtils.setLightStatusBar((Activity) getContext(), whiteBackground
            && !isNightMode) && whiteBackground && !isNightMode;
        if (adjustStatusBar) {
            mStatusBarBackground = new ColorDrawable(
                ContextCompat.getColor(getContext(), R.color.toolbar_white_icon_status_bar_color_mask));
        } else {
            mStatusBarBackground = null;
        }
        // With willNotDraw true the view skips onDraw, so drawing is turned on only while a mask
        // exists.
        setWillNotDraw(mStatusBarBackground == null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mStatusBarBackground != null) {
            // Covers the top padding band as the status-bar area; it is drawn after the toolbar's
            // own onDraw, so it sits over the background and under the child views.
            mStatusBarBackground.setBounds(0, 0, getWidth(), getPaddingTop());
            mStatusBarBackground.draw(canvas);
        }
    }

    public interface SearchListener {
        void onSearch(@Nullable String text);
    }
}
