/*
 * Opens the slide-show menu. In presentation mode 0 it first hides the controls and the tap
 * overlay, debounced by a timestamp kept on the controls; in mode 2 it hides only the overlay. The
 * menu and its button layout are then made visible.
 */
package com.fenvidor.android.show.action;

import android.os.SystemClock;
import android.view.View;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.widget.SlideShowControls;

public final class SlideShowMenuAction extends ShowAction {
    public SlideShowMenuAction(ShowActivity context, int id) {
        super(context, id);
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle bundle) {
        ShowActivity activity = getShowActivity();
        switch (activity.presentationMode) {
            case 0:
                SlideShowControls controls = activity.getSlideShowControls();
                // Ignore repeated requests within one second
                if (SystemClock.elapsedRealtime() - controls.timestamp < 1000L) {
                    // Returns false without running the base action; a press at 5600 ms after one
                    // at 5000 ms is dropped.
                    return false;
                }
                // The timestamp is stored on the shared controls object, so the one-second window
                // holds for every run that reads it.
                controls.timestamp = SystemClock.elapsedRealtime();
                controls.setVisibility(View.GONE);
                activity.tapOverlay.setVisibility(View.GONE);
                break;
            case 2:
                activity.tapOverlay.setVisibility(View.GONE);
                break;
        }
        activity.setSlideShowMenuVisibility(0);
        activity.findViewById(R.id.show_slideshow_menu_button_layout).setVisibility(View.VISIBLE);
        return super.runWithoutIntent(bundle);
    }
}
