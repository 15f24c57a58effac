/*
 * Leaves the slide show: marks the bundle as slide show navigation, hides the notepad toolbar when
 * the notepad is in mode 4, releases the notepad and steps the show view back one slide. Returning
 * false means no slide action is recorded.
 */
package com.fenvidor.android.show.action;

import android.view.View;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.animation.SlideShowManager;
import com.fenvidor.android.show.notepad.NotepadController;

public final class SlideShowExitAction extends ShowAction {
   @Override
   public final boolean runWithoutIntent(ActionBundle bundle) {
      ActionItem.setExtraActionType(bundle, ShowAction.ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
      ShowActivity activity = this.getShowActivity();
      SlideShowManager manager = activity.getSlideShowManager();
      if (manager != null) {
         NotepadController notepad = manager.getNotepad();
         // Mode 4 is the tool NotepadToggleAction selects when leaving tool 5.
         if (notepad != null && notepad.getMode() == 4) {
            notepad.hideToolbar(View.GONE);
         }
      }

      // The release runs only when a slide show manager with a notepad exists.
      if (manager != null && manager.getNotepad() != null) {
         manager.getNotepad().release();
      }
      activity.getSlideShowView().previousSlide();
      return super.runWithoutIntent(bundle);
   }

   public SlideShowExitAction(ShowActivity activity, int id) {
      super(activity, id);
   }
}
