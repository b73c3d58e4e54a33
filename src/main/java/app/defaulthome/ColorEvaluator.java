/*
 * Interpolates between two ARGB colour ints for property animators, blending red, green and blue
 * in linear light instead of directly on sRGB values. Each channel is unpacked to 0..1, the colour
 * channels are linearised with a 2.2 power curve, mixed by fraction, then re-encoded and packed
 * back into an int. The evaluator keeps no state, so one shared instance serves all callers.
 */
package app.defaulthome;

import android.animation.TypeEvaluator;

/**
 * <p>
 *     两种不同颜色之间的渐变处理类
 * <p/>
 */
public class ColorEvaluator implements TypeEvaluator<Integer> {
    private static final ColorEvaluator INSTANCE = new ColorEvaluator();

    public static ColorEvaluator getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int startInt = startValue;
        // Alpha is mixed as it is, without the gamma step applied to the colour channels.
        float startA = ((startInt >> 24) & 0xff) / 255.0f;
        float startR = ((startInt >> 16) & 0xff) / 255.0f;
        float startG = ((startInt >> 8) & 0xff) / 255.0f;
        float startB = (startInt & 0xff) / 255.0f;

        // convert from sRGB to linear
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        int endInt = endValue;
        float endA = ((endInt >> 24) & 0xff) / 255.0f;
        float endR = ((endInt >> 16) & 0xff) / 255.0f;
        float endG = ((endInt >> 8) & 0xff) / 255.0f;
        float endB = (endInt & 0xff) / 255.0f;

        // convert from sRGB to linear
        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        // compute the interpolated color in linear space
        float a = startA + fraction * (endA - startA);
        float r = startR + fraction * (endR - startR);
        float g = startG + fraction * (endG - startG);
        float b = startB + fraction * (endB - startB);

        // convert back to sRGB in the [0..255] range
        a = a * 255.0f;
        r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
        g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
        b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

        // Example: fraction 0.5 from opaque black to opaque white gives linear 0.5 per channel,
        // which re-encodes to about 0.73 × 255 ≈ 186, so the result is 0xFFBABABA rather than the
        // plain sRGB midpoint 0xFF808080.
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }
}
