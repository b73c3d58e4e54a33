/*
 * Moves the hot seat's cell layout vertically in step with a workspace transition. start defers
 * setup through MainThread.post; setup resets the layout's Y to 0 (itself posted again) and
 * creates a TransitionController, bound to the host's workspace together with the callback. The
 * callback shifts the layout down by progress times the hot seat height and hides it once progress
 * reaches 1. destroy releases the controller when one was created.
 */
package com.obvinor.mimikkoui.launcher3.customization.hotseat;

import android.content.Context;
import android.view.View;

import com.android.launcher3.CellLayout;

import app.defaulthome.MainThread;
import app.defaulthome.TransitionController;

public class HotSeatPresenter {

    private Context context;
    private HotSeatHost host;
    private TransitionController transitionController;

    public HotSeatPresenter(Context context, HotSeatHost host) {
        this.context = context;
        this.host = host;
    }

    public void start() {
        MainThread.post(this::initAnimator);
    }

    private void initAnimator() {
        refresh();
        transitionController = new TransitionController();
        // With no workspace the controller is created but never bound, so no progress updates
        // reach the callback.
        if (host.getWorkspace() != null) {
            transitionController.bind(host.getWorkspace(), transitionCallback);
        }
    }

    public void refresh() {
        MainThread.post(this::resetPosition);
    }

    /**
     * Y 0 is the rest position that onProgress moves away from as progress rises.
     */
    private void resetPosition() {
        if (host.getLayout() != null) {
            host.getLayout().setY(0);
        }
    }

    public void destroy() {
        if (transitionController != null) {
            transitionController.release();
        }
    }

    private TransitionController.TransitionCallback transitionCallback = new TransitionController.TransitionCallback() {

        @Override
        public boolean isEnabledFor(CellLayout layout) {
            return layout.da();
        }

        @Override
        public void onProgress(float progress) {

            CellLayout layout = host.getLayout();

            // With a height of 200, progress 0.5 gives Y 100 and the layout stays visible;
            // progress 1 gives Y 200 and the layout becomes GONE.
            layout.setY(host.getHotSeatHeight() * progress);
            // Visibility is set only when it differs from the target, so repeated frames on the
            // same side of 1 make no extra calls.
            if (progress < 1 && layout.getVisibility() != View.VISIBLE) {
                layout.setVisibility(View.VISIBLE);
            } else if (progress >= 1 && layout.getVisibility() != View.GONE) {
                layout.setVisibility(View.GONE);
            }
        }
    };
}
