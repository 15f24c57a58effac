/*
 * Puts the activity into presentation mode 0. It hides the tap overlay and the notepad toolbar,
 * shows the slide-show controls and turns off touch on the slide-show view. It resumes the view if
 * it was suspended, hides the menu and selects notepad tool 4.
 */
package com.fenvidor.android.show.action;

import android.view.View;
import com.lordedor.show.animation.SlideShowView;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;

public final class SlideShowStartAction extends ShowAction {
    public SlideShowStartAction(ShowActivity context, int id) {
        super(context, id);
    }

    @Override
    public final void doIt(ActionBundle bundle) {
        ShowActivity activity = getShowActivity();
        activity.tapOverlay.setVisibility(View.GONE);
        activity.getSlideShowControls().setVisibility(View.VISIBLE);
        activity.getSlideShowManager().getNotepad().hideToolbar(View.GONE);
        SlideShowView slideShowView = activity.getSlideShowView();
        slideShowView.touchEnabled = false;
        // resumeIfSuspended is skipped while an animation is running.
        if (!slideShowView.isAnimating()) {
            slideShowView.resumeIfSuspended();
        }
        activity.menuVisible = false;
        activity.getSlideShowManager().getNotepad().selectTool(4);
        // Mode 0 is the state in which SlideShowMenuAction debounces the request and hides these
        // controls.
        activity.presentationMode = 0;
    }
}
