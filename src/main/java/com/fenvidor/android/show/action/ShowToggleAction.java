/*
 * Action that, when run, asks the current ShowActivity to toggle its on-screen controls; the
 * bundle is not consulted.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;

public final class ShowToggleAction extends ShowAction {
    public ShowToggleAction(ShowActivity context, int id) {
        super(context, id);
    }

    @Override
    public final void doIt(ActionBundle bundle) {
        getShowActivity().toggleControls();
    }
}
