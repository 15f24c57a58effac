/*
 * Advances the native slide show view as if tapped, when that view is present, and marks the
 * bundle as slide show navigation. Returning false keeps ShowAction.doIt from recording a slide
 * action.
 */
package com.fenvidor.android.show.action;

import com.lordedor.show.animation.SlideShowView;
import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.R;

public final class SlideShowStopAction extends ShowAction {
   @Override
   public final boolean runWithoutIntent(ActionBundle bundle) {
      SlideShowView view = (SlideShowView) this.getShowActivity().findViewById(R.id.show_drawable_native_slide_view);
      if (view != null) {
         view.advanceOnClick();
      }

      ActionItem.setExtraActionType(bundle, ShowAction.ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
      return super.runWithoutIntent(bundle);
   }

   public SlideShowStopAction(ShowActivity activity, int id) {
      super(activity, id);
   }
}
