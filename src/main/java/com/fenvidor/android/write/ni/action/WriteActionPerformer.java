/*
 * Forwards pop-up actions to the write activity's action manager, by action ID alone or with
 * extras, and ignores any activity that is not an AbstractWriteActivity.
 */
package com.fenvidor.android.write.ni.action;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenvidor.android.common.spopup.SpopupActionHandler;
import com.fenvidor.android.write.ni.viewer.AbstractWriteActivity;

public class WriteActionPerformer implements SpopupActionHandler {
	@Override
	public void performAction(Activity activity, int action) {
		if (activity instanceof AbstractWriteActivity) {
			AbstractWriteActivity wActivity = (AbstractWriteActivity) activity;
			wActivity.getWriteActionManager().performAction(action);
		}
	}

	/**
	 * Same as the Object overload, with the intent passed as the extras.
	 */
	public void performActionWithExtras(Activity activity, int action, Intent data) {
		if (activity instanceof AbstractWriteActivity) {
			AbstractWriteActivity wActivity = (AbstractWriteActivity) activity;
			wActivity.getWriteActionManager().performAction(action, data);
		}
	}

	@Override
	public void performActionWithExtras(Activity activity, Object object, int action) {
		if (activity instanceof AbstractWriteActivity) {
			AbstractWriteActivity wActivity = (AbstractWriteActivity) activity;
			wActivity.getWriteActionManager().performAction(action, object);
		}
	}

	/**
	 * Always false, so this handler reports no item as selected.
	 */
	public boolean isItemSelected(View spopupView, Activity activity) {
		return false;
	}

	/**
	 * No-op; enabled and selected item state are not updated by this handler.
	 */
	public void updateEnabledItem(View spopupView, Activity activity) {

	}

	public void updateSelectedItem(View spopupView, Activity activity) {

	}

	/**
	 * The direction value is dispatched as the action ID, and the offset-and-count array travels
	 * as the extras.
	 */
	public void performTableInputAction(Activity activity, int direction, int[] offsetAndCount) {
		if (activity instanceof AbstractWriteActivity) {
			AbstractWriteActivity wActivity = (AbstractWriteActivity) activity;
			wActivity.getWriteActionManager().performAction(direction, offsetAndCount);
		}
	}
}
