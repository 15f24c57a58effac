/*
 * Opens the about screen titled with the show app name, or shows a toast if it cannot start.
 * performAction is replaced whole, so handled keeps its earlier value.
 */
package com.fenvidor.android.show.action;

import android.content.Intent;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.util.IntentUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public final class ShowInfoAction extends ShowAction {
   @Override
   public final void performAction(ActionBundle bundle) {
      ShowActivity activity = this.getShowActivity();
      Intent intent = IntentUtils.createAboutIntent(activity);
      intent.putExtra("title", R.string.tfshow);
      IntentUtils.startActivityOrShowToast(activity, intent, true);
   }

   public ShowInfoAction(ShowActivity activity, int id) {
      super(activity, id);
   }
}
