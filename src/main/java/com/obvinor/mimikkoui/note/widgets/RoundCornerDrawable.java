/*
 * Paints a bitmap through a clamped BitmapShader into a rounded rectangle. onBoundsChange copies
 * the bounds and maps the bitmap onto them with a scale-then-translate matrix, and draw fills that
 * rectangle with the shader paint, so the bounds must be set before anything is drawn.
 */
package com.obvinor.mimikkoui.note.widgets;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap stretched over its bounds with rounded corners; a mode of 0 or less leaves the
 * corners square.
 */
public class RoundCornerDrawable extends Drawable {
    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;

    public RoundCornerDrawable(Bitmap bitmap, int radius, int mode) {
        this.bitmap = bitmap;
        this.radius = mode > 0 ? radius : 0;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        rect.set(bounds);
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the aspect ratio is not kept: a 100×50 bitmap in
        // 200×200 bounds is stretched 2× across and 4× down.
        matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
        // The shift comes after scaling because the shader works in canvas coordinates, where the
        // bounds need not start at 0,0.
        matrix.postTranslate(bounds.left, bounds.top);
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }
}
