/*
 * Advances the slide show. It tags the bundle with the SLIDE_SHOW_NAVIGATION action type and hides
 * the notepad toolbar when the notepad is in mode 4. It then calls advanceSlide(false) on the
 * slide-show view before the base action runs.
 */
package com.fenvidor.android.show.action;

import android.view.View;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.animation.SlideShowManager;
import com.fenvidor.android.show.notepad.NotepadController;

public final class SlideShowNavigationAction extends ShowAction {
    public SlideShowNavigationAction(ShowActivity context, int id) {
        super(context, id);
    }

    @Override
    public final boolean runWithoutIntent(ActionBundle bundle) {
        ActionItem.setExtraActionType(bundle, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
        ShowActivity activity = getShowActivity();
        SlideShowManager ssManager = activity.getSlideShowManager();
        // The manager and notepad may be absent; navigation still goes ahead without them.
        if (ssManager != null) {
            NotepadController npc = ssManager.getNotepad();
            if (npc != null && npc.getMode() == 4) {
                npc.hideToolbar(View.GONE);
            }
        }
        activity.getSlideShowView().advanceSlide(false);
        return super.runWithoutIntent(bundle);
    }
}
