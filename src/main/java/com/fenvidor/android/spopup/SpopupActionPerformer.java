/*
 * Runs popup actions on the hosting activity. When the activity is an ActionFrameWorkActivity, the
 * action registered under the component id is looked up and run, either as a plain click or with
 * the event passed in as its selected extra. Any other activity, or a missing action, does
 * nothing.
 */
package com.fenvidor.android.spopup;

import android.app.Activity;

import com.fenvidor.android.common.app.ActionBundle;
import com.fenvidor.android.common.app.ActionFrameWorkActivity;
import com.fenvidor.android.common.app.ActionItem;
import com.fenvidor.android.common.spopup.SpopupActionHandler;

 public final class SpopupActionPerformer implements SpopupActionHandler {
  @Override
  public final void performAction(Activity activity, int component) {
    if (activity instanceof ActionFrameWorkActivity) {
      ActionFrameWorkActivity t = (ActionFrameWorkActivity) activity;
      ActionItem action = t.getAction(component);
      if (action != null) {
    	  action.onClick(null);
      }
    }
  }

  @Override
  public final void performActionWithExtras(Activity activity, Object event, int component) {
    if (activity instanceof ActionFrameWorkActivity) {
      ActionFrameWorkActivity t = (ActionFrameWorkActivity) activity;
      ActionItem action = t.getAction(component);
      if (action != null) {
    	  // The bundle is sized for the one extra set on the next line, and action(extras) is
    	  // called instead of onClick so that the event reaches the action.
    	  ActionBundle extras = new ActionBundle(1);
    	  ActionItem.setExtraSelected(extras, event);
    	  action.action(extras);
      }
    }
  }
}
