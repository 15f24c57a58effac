/*
 * Contract for running an integer-identified action on an activity, optionally with extra data.
 */
package com.fenvidor.android.common.spopup;

import android.app.Activity;

public interface SpopupActionHandler {

	public void performAction(Activity activity, int actionId);

	public void performActionWithExtras(Activity activity, Object extras, int actionId);

}
