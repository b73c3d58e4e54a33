/*
 * Extends the support DrawerLayout with tension and overscroll distance values kept in fields by
 * their setters, and with a single replaceable state callback. setDrawerStateCallback wraps the
 * callback in a DrawerListener that forwards each of the four events unchanged, and keeps that
 * wrapper in listener so the next call can remove it before adding the new one.
 */
package com.obvinor.mimikkoui.launcher3.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

/**
 * The support DrawerLayout with the launcher's settings (overshoot tension, overscroll distance)
 * and one callback for the drawers' state.
 */
public class DrawerLayout extends android.support.v4.widget.DrawerLayout {

    /**
     * Drawer state changes.
     */
    public interface DrawerStateCallback {
        void onDrawerStateChanged(int drawerState);

        void onDrawerSlide(@NonNull View drawerView, float slideOffset);

        void onDrawerOpened(@NonNull View drawerView);

        void onDrawerClosed(@NonNull View drawerView);
    }

    private float tension;
    private int overScrollDistance;
    /**
     * The wrapper currently registered for the state callback, or null; only this one is removed
     * on replacement, so listeners added elsewhere stay attached.
     */
    private DrawerListener listener;

    public DrawerLayout(@NonNull Context context) {
        super(context);
    }

    public DrawerLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerLayout(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTension(float tension) {
        this.tension = tension;
    }

    public void setOverScrollDistance(int distance) {
        overScrollDistance = distance;
    }

    /**
     * Replaces the callback of the drawers' state.
     */
    public void setDrawerStateCallback(final DrawerStateCallback callback) {
        // Removing the previous wrapper first keeps at most one callback wrapper attached; without
        // it each call would add another and every event would reach the callbacks several times.
        if (listener != null) {
            removeDrawerListener(listener);
        }
        // A null callback leaves no wrapper, which clears the callback; the wrapper captures the
        // callback parameter, which is why it is final.
        listener = callback == null ? null : new DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                callback.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                callback.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                callback.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                callback.onDrawerStateChanged(newState);
            }
        };
        if (listener != null) {
            addDrawerListener(listener);
        }
    }
}
