/*
 * A settings row: a RelativeLayout built from item_setting_list with an icon, a label, content
 * text and a trailing arrow. init reads the ListItem XML attributes and applies them. After that,
 * setters change each part, and every setter skips its work if the child view is null. The arrow
 * has two controls: setClickable shows it or makes it INVISIBLE, and hintArrow or
 * setArrowImageGone shows it or makes it GONE. Whichever runs last decides.
 */
package com.obvinor.common.ui.settinglist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvinor.common.R;

import app.defaulthome.ImageTintHelper;

public class ListItem extends RelativeLayout {
    private TextView labelView;
    private ImageView iconView;
    private TextView contentView;
    private ImageView arrowView;

    public ListItem(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ListItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor calls this right after super, so the children exist before any setter is
     * used. With null attrs, the defaults below apply: empty texts, no icon, icon visible, arrow
     * visible, and colors left as the layout sets them.
     */
    protected void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_setting_list, this, true);
        iconView = findViewById(R.id.icon);
        labelView = findViewById(R.id.label);
        contentView = findViewById(R.id.content);
        arrowView = findViewById(R.id.arrow);

        // -1 means "not set", but it is also opaque white (0xFFFFFFFF). A white color given in XML
        // is therefore ignored and the layout's color stays.
        int iconColor = -1;
        int labelColor = -1;
        int contentColor = -1;
        String label = "";
        String content = "";
        Drawable icon = null;
        Boolean hintArrow = false;
        Boolean iconVisibility = true;

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ListItem);
            // getString returns null when the attribute is absent, and TextView shows null as
            // empty text.
            label = ta.getString(R.styleable.ListItem_label);
            // Without an icon attribute the icon stays null, and setImageDrawable(null) below
            // clears the image.
            int iconRid = ta.getResourceId(R.styleable.ListItem_icon, -1);
            if (iconRid != -1) {
                // AppCompatResources can also load vector drawables on older platforms.
                icon = AppCompatResources.getDrawable(context, iconRid);
            }
            content = ta.getString(R.styleable.ListItem_contentText);
            hintArrow = ta.getBoolean(R.styleable.ListItem_hintArrow, false);
            iconVisibility = ta.getBoolean(R.styleable.ListItem_iconVisibility, true);
            iconColor = ta.getColor(R.styleable.ListItem_iconColor, -1);
            labelColor = ta.getColor(R.styleable.ListItem_labelColor, -1);
            contentColor = ta.getColor(R.styleable.ListItem_contentColor, -1);
            // The TypedArray must not be read after recycle.
            ta.recycle();
        }

        iconView.setImageDrawable(icon);
        iconView.setVisibility(iconVisibility ? VISIBLE : GONE);
        if (iconColor != -1) {
            // Tints through ImageTintHelper, whereas setIconViewColor uses setColorFilter.
            ImageTintHelper.tintImageView(iconView, iconColor);
        }
        labelView.setText(label);
        if (labelColor != -1) {
            labelView.setTextColor(labelColor);
        }
        contentView.setText(content);
        if (contentColor != -1) {
            contentView.setTextColor(contentColor);
        }

        // The next line overrides this one. After init, the arrow depends only on hintArrow: true
        // gives GONE and false gives VISIBLE.
        arrowView.setVisibility(isClickable() ? VISIBLE : INVISIBLE);
        arrowView.setVisibility(hintArrow ? GONE : VISIBLE);
    }


    public Drawable getIcon() {
        // Returns null when the icon view is missing.
        return iconView != null ? iconView.getDrawable() : null;
    }

    public void setIcon(Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setIcon(@DrawableRes int drawable) {
        if (iconView != null) {
            iconView.setImageResource(drawable);
        }
    }

    /**
     * 设置标题颜色
     * 使用ARGB格式颜色值进行设置
     * 例如setLabelColorByInt(Color.WHITE)表示白色字体
     */
    public void setLabelColorByInt(@ColorInt int color) {
        // Does the same thing as setLabelTextColor.
        if (labelView != null) {
            labelView.setTextColor(color);
        }
    }

    /**
     * 设置标题颜色
     * 颜色值通过资源ID传递
     */
    public void setLabelColorByRes(@ColorRes int color) {
        if (labelView != null) {
            // ContextCompat turns the resource id into an ARGB value on every API level.
            labelView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * 设置内容颜色
     * 使用ARGB格式颜色值进行设置
     * 例如setContentColorByInt(Color.WHITE)表示白色字体
     */
    public void setContentColorByInt(@ColorInt int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }

    /**
     * 设置内容颜色
     * 颜色值通过资源ID传递
     */
    public void setContentColorByRes(@ColorRes int color) {
        if (contentView != null) {
            contentView.setTextColor(ContextCompat.getColor(getContext(), color));
        }
    }

    /**
     * false uses GONE, which removes the icon from the layout rather than just hiding it.
     */
    public void setIconVisbility(boolean visibility) {
        if (iconView != null) {
            iconView.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    public void setIconViewColor(int color) {
        if (iconView != null) {
            // Uses ImageView's default SRC_ATOP filter mode.
            iconView.setColorFilter(color);
        }
    }


    public String getLabel() {
        // Returns an empty string when the label view is missing.
        return labelView != null ? labelView.getText().toString() : "";
    }

    public void setLabel(String label) {
        if (labelView != null) {
            labelView.setText(label);
        }
    }

    public void setLabelTextColor(int color) {
        if (labelView != null) {
            labelView.setTextColor(color);
        }
    }

    public String getContent() {
        // Returns an empty string when the content view is missing.
        return contentView != null ? contentView.getText().toString() : "";
    }

    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    public void setContentTextColor(int color) {
        if (contentView != null) {
            contentView.setTextColor(color);
        }
    }


    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
    }

    public void setArrowIconColor(int color) {
        if (arrowView != null) {
            arrowView.setColorFilter(color);
        }
    }


    @Override
    public void setClickable(boolean clickable) {
        // View.setOnClickListener calls setClickable(true) on a view that is not yet clickable. So
        // adding a listener also shows the arrow and undoes a hintArrow hide. false uses
        // INVISIBLE, which keeps the arrow's space.
        super.setClickable(clickable);
        if (arrowView != null) {
            arrowView.setVisibility(clickable ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * true uses GONE, which frees the arrow's space, unlike setClickable(false).
     */
    public void setArrowImageGone(boolean hint) {
        if (arrowView != null) {
            arrowView.setVisibility(hint ? GONE : VISIBLE);
        }
    }

    /**
     * These getters return the child views themselves, so changes made through them skip the null
     * checks in the setters above.
     */
    public ImageView getIconImageView() {
        return iconView;
    }

    public ImageView getArrowImageView() {
        return arrowView;
    }

    public TextView getContentTextView() {
        return contentView;
    }

    public TextView getLabelTextView() {
        return labelView;
    }
}
