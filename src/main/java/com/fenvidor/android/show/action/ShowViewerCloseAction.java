/*
 * Closes the viewer by finishing the activity, returning false so no slide action is recorded.
 */
package com.fenvidor.android.show.action;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.show.ShowViewerActivity;

public final class ShowViewerCloseAction extends ShowAction {
   @Override
   public final boolean runWithoutIntent(ActionBundle bundle) {
      this.getShowActivity().finish();
      return false;
   }

   public ShowViewerCloseAction(ShowViewerActivity activity, int id) {
      super(activity, id);
   }
}
