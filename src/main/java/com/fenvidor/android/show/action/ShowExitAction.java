/*
 * Action that, when run, reads the selected extra from the bundle and then refreshes the slide
 * show through ShowActivity's static refreshSlideShow.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;

public final class ShowExitAction extends ShowAction {
    public ShowExitAction(ShowActivity context, int id) {
        super(context, id);
    }

    @Override
    public final void doIt(ActionBundle bundle) {
        ActionItem.getExtraSelected(bundle);
        getShowActivity();
        ShowActivity.refreshSlideShow();
    }
}
