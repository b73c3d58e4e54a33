/*
 * ImageView that paints a filled rectangle in the skin shader colour under its image, and lets
 * callers fade that layer through setBackgroundAlpha.
 */
package com.obvinor.mimikkoui.ui_toolkit_library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import app.defaulthome.R;

/**
 * 自定义的ImageView，在图片背后绘制一层遮罩颜色
 */

public class DiyImageView  extends AppCompatImageView {

    private Paint mPaint;

    public DiyImageView(Context context) {
        this(context, null);
    }

    public DiyImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiyImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        // The colour is read from a resource once at construction; later calls to
        // setBackgroundAlpha change only this paint's transparency.
        mPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(getResources().getColor(R.color.skin_bg_shader_color));
    }

    @Override
    protected void onDraw(Canvas canvas){
        Rect rect = new Rect();
        rect.left = getLeft() - getRight();
        rect.top = 0;
        rect.right = getRight();
        rect.bottom = getBottom();
        // The rectangle is drawn before super.onDraw so the image is painted over it.
        canvas.drawRect(rect, mPaint);
        super.onDraw(canvas);
    }

    /**
     * alpha uses Paint's 0 to 255 range, and invalidate triggers onDraw so the new value shows at
     * once.
     */
    public void setBackgroundAlpha(int alpha){
        mPaint.setAlpha(alpha);
        invalidate();//刷新
    }
}
