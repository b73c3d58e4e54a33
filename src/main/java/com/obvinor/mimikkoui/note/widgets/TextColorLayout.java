/*
 * A row of colour swatches, one per string in a colour array resource, that works as a text colour
 * picker. A tap on a swatch marks every swatch whose colour equals the tapped one and notifies the
 * listener. Calling setSelectedColors with the flag off updates only the marks.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.defaulthome.R;

public class TextColorLayout extends FrameLayout implements View.OnClickListener {

    private LinearLayout colorContainer;
    private OnTextColorChangedListener listener;

    public TextColorLayout(@NonNull Context context) {
        this(context, null);
    }
    public TextColorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TextColorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_text_colors, this, false);
        colorContainer = view.findViewById(R.id.layout_selector_color_container);
        // Each string is parsed with Color.parseColor, which throws IllegalArgumentException for
        // text it cannot read, so one bad entry fails construction.
        String[] colorsText = context.getResources().getStringArray(R.array.TextColors);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.note_circle_color_padding);
        for (int i = 0; i < colorsText.length; i++) {
            CircleColorView colorView = new CircleColorView(getContext());
            colorView.setOnClickListener(this);
            colorView.setPadding(padding,padding,padding,padding);
            colorView.setPaintColor(Color.parseColor(colorsText[i]));
            colorContainer.addView(colorView);
        }
        this.addView(view);
    }

    @Override
    public void onClick(View v) {
        if (colorContainer == null) {
            return;
        }
        if (v instanceof CircleColorView) {
            // The swatch's own paint colour is what gets passed on, so listeners receive the exact
            // ARGB int parsed from the resource.
            setSelectedColors(((CircleColorView) v).getPaintColor(),true);
        }
    }

    public void setSelectedColors(int textColor,boolean isNeedAnimation){
        for (int i = 0; i < colorContainer.getChildCount(); i++) {
            View view = colorContainer.getChildAt(i);
            if (view instanceof CircleColorView) {
                CircleColorView colorView = (CircleColorView) view;
                // Matching is exact ARGB equality. 0xFFFF0000 matches a swatch parsed from
                // "#FF0000", but 0x00FF0000, the same RGB with zero alpha, matches nothing and
                // leaves every swatch unmarked.
                if (textColor == colorView.getPaintColor()) {
                    colorView.setSelector(true);
                }else {
                    colorView.setSelector(false);
                }
            }
        }
        // The listener is called with textColor even when no swatch matched.
        if (listener != null && isNeedAnimation) {
            listener.onColorChanged(textColor);
        }
    }

    public void setOnTextColorChangedListener(OnTextColorChangedListener listener){
        this.listener = listener;
    }

    public interface OnTextColorChangedListener{
        void onColorChanged(int color);
    }

}
