/*
 * Stand-in for android.support.animation.DynamicAnimation (support-dynamic-animation, which no
 * registry here serves). Only what DotsContainer calls: the TRANSLATION_X property, start value
 * and velocity, end listeners and start(); the motion itself is SpringAnimation's.
 */
package android.support.animation;

import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;

/**
 * Animation of one float property of a view, driven frame by frame by the Choreographer;
 * subclasses compute the motion in {@link #advance(float)}.
 */
public abstract class DynamicAnimation {

    /** A float property of a view that an animation can read and write. */
    public abstract static class ViewProperty {
        public abstract void setValue(View view, float value);

        public abstract float getValue(View view);
    }

    /** The view's horizontal translation, in pixels. */
    public static final ViewProperty TRANSLATION_X = new ViewProperty() {
        @Override
        public void setValue(View view, float value) {
            view.setTranslationX(value);
        }

        @Override
        public float getValue(View view) {
            return view.getTranslationX();
        }
    };

    /** Told once when an animation has come to rest. */
    public interface OnAnimationEndListener {
        /** canceled is always false here: nothing cancels these animations. */
        void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity);
    }

    private final View view;
    private final ViewProperty property;
    private final ArrayList<OnAnimationEndListener> endListeners = new ArrayList<>();
    private boolean startValueSet;
    private boolean running;
    private long lastFrameNanos;

    /** Current value of the property, as last computed. */
    float value;
    /** Current velocity, in units per second. */
    float velocity;

    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (lastFrameNanos == 0) {
                lastFrameNanos = frameTimeNanos;
            }
            float seconds = (frameTimeNanos - lastFrameNanos) / 1e9f;
            lastFrameNanos = frameTimeNanos;
            boolean done = advance(seconds);
            property.setValue(view, value);
            if (done) {
                finish();
            } else {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    };

    DynamicAnimation(View view, ViewProperty property) {
        this.view = view;
        this.property = property;
    }

    public DynamicAnimation setStartValue(float startValue) {
        value = startValue;
        startValueSet = true;
        return this;
    }

    public DynamicAnimation setStartVelocity(float startVelocity) {
        velocity = startVelocity;
        return this;
    }

    public DynamicAnimation addEndListener(OnAnimationEndListener listener) {
        if (!endListeners.contains(listener)) {
            endListeners.add(listener);
        }
        return this;
    }

    /** Starts the motion on the next frame; must be called on a thread with a Looper. */
    public void start() {
        if (running) {
            return;
        }
        if (!startValueSet) {
            value = property.getValue(view);
        }
        running = true;
        lastFrameNanos = 0;
        property.setValue(view, value);
        // Choreographer.getInstance() is per thread, so this stub runs on any Looper thread. The
        // support library throws instead when started off the main thread.
        Choreographer.getInstance().postFrameCallback(frameCallback);
    }

    private void finish() {
        running = false;
        startValueSet = false;
        lastFrameNanos = 0;
        for (OnAnimationEndListener listener : new ArrayList<>(endListeners)) {
            listener.onAnimationEnd(this, false, value, velocity);
        }
    }

    /**
     * Moves {@link #value} and {@link #velocity} on by the given time; returns true once the
     * motion has come to rest (and has then set the resting value).
     */
    abstract boolean advance(float seconds);
}
