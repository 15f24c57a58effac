/*
 * Ends a slide show by returning the notepad to tool 4, clearing the laser button tint, turning
 * off slide-show view touch, refreshing navigation buttons and exiting. This undoes what
 * SlideShowToggleAction sets when it switches to tool 6, and the base result is then returned.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;

public final class ResetViewAction extends ShowAction {
    public ResetViewAction(ShowActivity showActivity, int actionId) {
        super(showActivity, actionId);
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle actionBundle) {
        ShowActivity showActivity = getShowActivity();
        showActivity.getSlideShowManager().getNotepad().selectTool(4);
        showActivity.getSlideShowControls().laserToolbarButton.clearColorFilter();
        showActivity.getSlideShowView().touchEnabled = false;
        showActivity.updateNavigationButtons();
        showActivity.exitSlideShow();
        return super.runWithoutIntent(actionBundle);
    }
}
