/*
 * A three-option text size picker whose small, medium and large labels map to sizes 4, 5 and 6. A
 * tap converts the label to its size and calls setSelectedTextSize. That method clears all three
 * selected states, selects the label for the size and notifies the listener. Callers pass false to
 * update the selection without the callback.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.defaulthome.R;

public class TextSizeLayout extends FrameLayout implements View.OnClickListener{
    private TextView smallText;
    private TextView mediumText;
    private TextView largeText;
    private OnTextSizeChangedListener listener;
    private int size;

    public TextSizeLayout(@NonNull Context context) {
        this(context,null);
    }
    public TextSizeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public TextSizeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_note_text_size, this, false);
        smallText = view.findViewById(R.id.tv_note_textsize_small);
        mediumText = view.findViewById(R.id.tv_note_textsize_medium);
        largeText = view.findViewById(R.id.tv_note_textsize_large);
        smallText.setOnClickListener(this);
        mediumText.setOnClickListener(this);
        largeText.setOnClickListener(this);
        this.addView(view);
    }

    @Override
    public void onClick(View view) {
        setSelectedTextSize(getSizeForView(view),true);
    }

    /**
     * 设置选中字号
     */
    public void setSelectedTextSize(int textSize,boolean isNeedAnimation){
        // All three are cleared first, so exactly one label is selected afterwards.
        smallText.setSelected(false);
        mediumText.setSelected(false);
        largeText.setSelected(false);
        View v = getViewForSize(textSize);
        v.setSelected(true);
        // The listener gets the value passed in, not the mapped size: setSelectedTextSize(7, true)
        // selects small yet reports 7.
        if (listener != null && isNeedAnimation) {
            listener.onSizeChanged(textSize);
        }
    }

    /**
     * 根据size获取view
     */
    private View getViewForSize(int textSize) {
        // Any size other than 5 or 6, including 4, 0 or a negative value, maps to the small label.
        View v = smallText;
        if (textSize == 5) {
            v = mediumText;
        } else if (textSize == 6) {
            v = largeText;
        }
        return v;
    }

    /**
     * 根据view 获取 size
     */
    private int getSizeForView(View view) {
        // Any view that is neither the medium nor the large label counts as small and gives 4.
        int s = 4;
        if (view == mediumText) {
            s = 5;
        } else if (view == largeText) {
            s = 6;
        }
        return s;
    }

    public void setOnTextSizeChangedListener(OnTextSizeChangedListener listener){
        this.listener = listener;
    }

    public interface OnTextSizeChangedListener{
        void onSizeChanged(int size);
    }
}
