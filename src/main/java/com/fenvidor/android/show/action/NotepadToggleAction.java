package com.fenvidor.android.show.action;

import android.view.View;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.notepad.NotepadController;

public final class NotepadToggleAction extends ShowAction {
   @Override
   public final boolean runWithoutIntent(ActionBundle bundle) {
      ShowActivity activity = this.getShowActivity();
      // This needs both a slide show manager and a notepad; if either is null, a
      // NullPointerException follows.
      NotepadController notepad = activity.getSlideShowManager().getNotepad();
      // Toggles between tool 5 and tool 4. Entering tool 5 also hides the notepad toolbar and
      // shows the activity toolbar (the slide show's bar).
      if (notepad.getMode() != 5) {
         notepad.hideToolbar(8);
         activity.getSlideShowControls().setVisibility(View.VISIBLE);
         notepad.selectTool(5);
      } else {
         notepad.selectTool(4);
         activity.getSlideShowControls().setBackgroundDrawable(null);
      }

      return super.runWithoutIntent(bundle);
   }

   public NotepadToggleAction(ShowActivity activity, int id) {
      super(activity, id);
   }
}
