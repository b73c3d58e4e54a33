/*
 * Stand-in for android.support.animation.SpringAnimation (support-dynamic-animation, which no
 * registry here serves). DotsContainer builds one per dot with (view, TRANSLATION_X, 0), sets the
 * spring, start value and velocity, an end listener, and starts it.
 */
package android.support.animation;

import android.view.View;

/**
 * Animates a view property with a spring towards a final position, until it rests there.
 */
public final class SpringAnimation extends DynamicAnimation {

    /** Closer than this (in pixels) to the final position counts as there. */
    private static final float VALUE_THRESHOLD = 0.1f;
    /** Slower than this (in pixels per second) counts as still. */
    private static final float VELOCITY_THRESHOLD = 1f;

    private final SpringForce spring;

    public SpringAnimation(View view, ViewProperty property, float finalPosition) {
        super(view, property);
        spring = new SpringForce(finalPosition);
    }

    public SpringForce getSpring() {
        return spring;
    }

    @Override
    boolean advance(float seconds) {
        float[] next = spring.step(value, velocity, seconds);
        value = next[0];
        velocity = next[1];
        if (Math.abs(value - spring.finalPosition) < VALUE_THRESHOLD
                && Math.abs(velocity) < VELOCITY_THRESHOLD) {
            value = spring.finalPosition;
            velocity = 0;
            return true;
        }
        return false;
    }
}
