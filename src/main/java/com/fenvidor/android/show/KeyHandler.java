/*
 * Maps navigation key codes 1 to 4 onto slide movement for a ShowActivity, choosing among three
 * states: slide-show mode with visible controls, a visible flow view, or a preview that is not
 * busy. In slide-show mode the move is posted to the UI thread through ForwardRunnable or
 * BackRunnable, which also update the shown page number. In the other states the slide controller
 * or flow view is called directly.
 */
package com.fenvidor.android.show;

import android.view.View;

import com.fenvidor.android.show.common.view.flow.FlowSlideView;

/**
 * Handles navigation keys.
 */
public final class KeyHandler {

    /**
     * ShowActivity.
     */
    ShowActivity activity;

    /**
     * Create a new instance.
     *
     * @param activity ShowActivity
     */
    public KeyHandler(ShowActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Handle key event
     * @param keyCode navigation key code, from 1 to 4
     * @return whether the key was handled or not.
     */
    public final boolean handleKey(int keyCode) {

        // Only the first state that matches is tried. If it does not handle the key, the method
        // returns false without trying the later states.
        if (activity.getModeController().isSlideShowMode()
                && activity.getSlideShowControls().getVisibility() == View.VISIBLE) {

            // Key 3 moves forward and key 4 moves back; keys 1 and 2 are not handled in this
            // state.
            if (keyCode == 3) {
                activity.postOnUiThread(new ForwardRunnable(this));
                return true;
            } else if (keyCode == 4) {
                activity.postOnUiThread(new BackRunnable(this));
                return true;
            }

        } else if (activity.getFlowState().flowVisible) {
            // If the flow view cannot be found, every key returns false.
            FlowSlideView flow = (FlowSlideView) activity.findViewById(com.fenvidor.android.show.R.id.show_ui_flow);
            if (flow != null) {
                // Keys 1 and 2 only refresh the flow view; keys 3 and 4 are not handled here.
                if ((keyCode == 1) || (keyCode == 2)) {
                    flow.refresh();
                    return true;
                }
            }

        } else if (!this.activity.getPreviewSlideView().isBusy()) {

            // Keys 3 and 4 navigate only while scrolling is horizontal, and keys 1 and 2 only
            // while it is vertical. For example, key 1 during horizontal scrolling breaks out of
            // the switch and returns false.
            switch (keyCode) {
                case 4:
                    if (!activity.verticalPageScrolling) {
                        activity.slideController.goPreviousSlide(true, true);
                        return true;
                    }
                    break;
                case 1:
                    if (activity.verticalPageScrolling) {
                        activity.slideController.goNextSlide(true, false);
                        return true;
                    }
                    break;
                case 2:
                    if (activity.verticalPageScrolling) {
                        activity.slideController.goPreviousSlide(true, false);
                        return true;
                    }
                    break;
                case 3:
                    if (!activity.verticalPageScrolling) {
                        activity.slideController.goNextSlide(true, true);
                        return true;
                    }
                    break;
            }
        }

        return false;
    }
}
