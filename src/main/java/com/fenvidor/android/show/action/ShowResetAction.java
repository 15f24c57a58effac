/*
 * Resets the slide show: constructing the action calls ShowActivity.initSlideShow, so each new
 * instance reinitialises it, and running the action refreshes it through the static
 * refreshSlideShow.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;

public final class ShowResetAction extends ShowAction {
    public ShowResetAction(ShowActivity context, int id) {
        super(context, id);
        ShowActivity.initSlideShow();
    }

    @Override
    public final void doIt(ActionBundle bundle) {
        getShowActivity();
        ShowActivity.refreshSlideShow();
    }
}
