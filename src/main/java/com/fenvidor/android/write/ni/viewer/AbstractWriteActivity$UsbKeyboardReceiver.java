/*
 * Sets the activity's mUsbKeyboardAttachedForSamsung flag from an integer extra in a received
 * broadcast, and calls notifyHardKeyboardChange only if hasAttachedKeyboardDevice changed.
 */
package com.fenvidor.android.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AbstractWriteActivity$UsbKeyboardReceiver extends BroadcastReceiver
{
  final AbstractWriteActivity activity;

  final String keyboardStateExtra;

  final Integer keyboardAttachedValue;

  final Integer keyboardDetachedValue;

  /**
   * The last two arguments go to attached and then detached. Neither may be null, because
   * onReceive unboxes both.
   */
  public AbstractWriteActivity$UsbKeyboardReceiver(AbstractWriteActivity paramAbstractWriteActivity, String paramString, Integer paramInteger1, Integer paramInteger2)
  {
	activity = paramAbstractWriteActivity;
	keyboardStateExtra = paramString;
	keyboardAttachedValue = paramInteger1;
	keyboardDetachedValue = paramInteger2;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean wasAttached = activity.hasAttachedKeyboardDevice();
	
    int state = intent.getIntExtra(keyboardStateExtra, -1);
	
    // Any other state, including the -1 returned when the extra is missing, leaves the flag
    // unchanged.
    if (state == keyboardAttachedValue.intValue())
    {
	  activity.mExternalKeyboardState.mUsbKeyboardAttachedForSamsung = true;
    }
    else if (state == keyboardDetachedValue.intValue())
    {
	  activity.mExternalKeyboardState.mUsbKeyboardAttachedForSamsung = false;
    }

    boolean isAttached = activity.hasAttachedKeyboardDevice();
    if (wasAttached != isAttached)
      activity.notifyHardKeyboardChange();
  }
}
