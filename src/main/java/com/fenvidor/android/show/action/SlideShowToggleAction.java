/*
 * Toggles the slide-show laser tool. When the notepad is in mode 4, it tints the laser button,
 * sets tool 6, enables touch on the slide-show view and suspends its rendering. Otherwise it
 * clears the tint and selects tool 4 again.
 */
package com.fenvidor.android.show.action;

import com.lordedor.show.animation.SlideShowView;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.notepad.NotepadController;
import com.fenvidor.android.show.widget.SlideShowControls;

public final class SlideShowToggleAction extends ShowAction {
    public SlideShowToggleAction(ShowActivity showActivity, int actionId) {
        super(showActivity, actionId);
    }

    @Override
    public final void doIt(ActionBundle actionBundle) {
        ShowActivity showActivity = getShowActivity();
        NotepadController notepadController = showActivity.getSlideShowManager().getNotepad();
        SlideShowControls controls = showActivity.getSlideShowControls();
        if (notepadController.getMode() == 4) {
            controls.laserToolbarButton.setColorFilter(-12468772);
            notepadController.setTool(6);
            SlideShowView slideShowView = showActivity.getSlideShowView();
            slideShowView.touchEnabled = true;
            slideShowView.suspendRendering();
            return;
        }
        // ResetViewAction performs this same reset, and also disables touch, when leaving the
        // slide show.
        controls.laserToolbarButton.clearColorFilter();
        notepadController.selectTool(4);
    }
}
