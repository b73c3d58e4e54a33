/*
 * Detects quick vertical flings and reports their direction to a PanelVisibility listener.
 * Interception and handling are split across two callbacks that share state:
 * onControllerInterceptTouchEvent starts a VelocityTracker and records the down point on
 * ACTION_DOWN, then claims the gesture once a move looks like a fling. onControllerTouchEvent
 * keeps feeding the tracker, and on up or cancel it measures the whole gesture, frees the tracker
 * and resets the down point. The same thresholds decide both whether to claim the gesture and
 * whether to report it.
 */
package com.obvinor.mimikkoui.launcher3.customization.gesture.core;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.android.launcher3.AbstractFloatingView;
import com.android.launcher3.Launcher;
import com.android.launcher3.util.TouchController;
import com.obvinor.mimikkoui.launcher3.customization.CustomLauncherInterface;
import com.obvinor.mimikkoui.launcher3.customization.workspace.ObvinorWorkspace;

import app.defaulthome.ViewUtils;
import app.defaulthome.PanelVisibility;

public class GestureTouchHandler implements TouchController {
    private final CustomLauncherInterface host;
    /**
     * Receives setState with the direction (0 or 1), and is asked isShowing to decide which
     * blocking checks apply.
     */
    private PanelVisibility gestureListener;
    //up or down
    public static final int MIN_DISTANCE_FOR_FLING = 25; // dips
    public static final int MIN_FLING_VELOCITY = 400;
    /**
     * Both values are in pixels, converted from dp once in the constructor.
     */
    private int minFlingDistance, mMinFlingVelocity;

    public GestureTouchHandler(CustomLauncherInterface host) {
        this.host = host;
        Activity activity = host.getActivity();
        // Both thresholds go through dpToPx. The velocity is compared in pixels per second, since
        // computeCurrentVelocity(1000) is used.
        minFlingDistance = ViewUtils.dpToPx(activity, MIN_DISTANCE_FOR_FLING);
        mMinFlingVelocity = ViewUtils.dpToPx(activity, MIN_FLING_VELOCITY);
    }


    public void setGestureListener(PanelVisibility listener) {
        this.gestureListener = listener;
    }

    @Override
    public boolean onControllerTouchEvent(MotionEvent event) {
        final int index = event.getActionIndex();
        final int action = event.getActionMasked();
        final int pointerId = event.getPointerId(index);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null) {
                    return false;
                }
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mVelocityTracker == null) {
                    return false;
                }
                // Deltas are down minus current, so a positive deltaY means the finger moved up
                // the screen. For example, down at y=800 and up at y=600 gives deltaY=200, which
                // reports 0.
                final float deltaX = downX - event.getX();
                final float deltaY = downY - event.getY();
                final float yv = mVelocityTracker.getYVelocity(pointerId);
                // The tracker is released and the down point zeroed before the checks, so the next
                // gesture must start again with ACTION_DOWN in the intercept path.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                downX = 0;
                downY = 0;
                // A fling needs three things: vertical travel beyond minFlingDistance, vertical
                // speed above mMinFlingVelocity, and horizontal travel under half the vertical.
                // For example, with deltaY=200 the horizontal travel must be below 100px.
                if (Math.abs(deltaY) > minFlingDistance &&
                        Math.abs(yv) > mMinFlingVelocity &&
                        Math.abs(deltaX) < Math.abs(deltaY) / 2) {
                    if (gestureListener != null) {
                        // 0: 上滑, 1: 下滑
                        gestureListener.setState(deltaY > 0
                                ? 0 : 1);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Present only between an ACTION_DOWN seen by the intercept path and the end of that gesture;
     * null means no gesture is being tracked.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * 识别上下快速滑动手势
     *
     * @param event 手势事件
     * @return true 拦截其它的触摸事件并自己处理
     */
    @Override
    public boolean onControllerInterceptTouchEvent(MotionEvent event) {
        // On the service page, flings are never intercepted.
        if (((ObvinorWorkspace) host.getWorkspace()).getCurrentPageScreenId() == ObvinorWorkspace.servicePageId) {
            return false;
        }
        // These blocks apply only while the listener reports it is not showing. When it is
        // showing, a fling is still recognised even during workspace state switches or with a
        // floating view open.
        if (gestureListener != null && !gestureListener.isShowing()) {
            if (host.getWorkspace().isSwitchingState()) {
                return false;
            }
            if (AbstractFloatingView.getTopOpenView((Launcher) host.getActivity()) != null) {
                return false;
            }
        }
        final int index = event.getActionIndex();
        final int action = event.getAction();
        final int pointerId = event.getPointerId(index);
        switch (action) {
            // DOWN is never intercepted; it only arms tracking, reusing a tracker from an
            // unfinished gesture by clearing it.
            case MotionEvent.ACTION_DOWN:
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();
                }
                downX = event.getX();
                downY = event.getY();
                mVelocityTracker.addMovement(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mVelocityTracker == null) {
                    return false;
                }
                // A down point of exactly (0,0) is the reset marker written after up or cancel, so
                // such moves are ignored as untracked.
                if (downX == 0 && downY == 0) {
                    return false;
                }
                float deltaX = Math.abs(downX - event.getX());
                float deltaY = Math.abs(downY - event.getY());
                mVelocityTracker.addMovement(event);
                mVelocityTracker.computeCurrentVelocity(1000);
                // Same thresholds as the release check, plus a single-pointer requirement, so
                // multi-finger moves are never claimed as flings.
                if (deltaY > minFlingDistance &&
                        Math.abs(mVelocityTracker.getYVelocity(pointerId)) > mMinFlingVelocity &&
                        deltaX < deltaY / 2
                        && event.getPointerCount() == 1) {
                    return true;
                }
                break;

        }
        return false;
    }

    private float downX;
    private float downY;
}
