package com.fenvidor.android.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracks a USB keyboard from broadcasts whose int extra is matched against the attached and
 * detached values given at construction.
 */
class AbstractWriteActivity$UsbKeyboardReceiver extends BroadcastReceiver
{
  final AbstractWriteActivity activity;

  final String keyboardStateExtra;

  final Integer keyboardAttachedValue;

  final Integer keyboardDetachedValue;

  public AbstractWriteActivity$UsbKeyboardReceiver(AbstractWriteActivity paramAbstractWriteActivity, String paramString, Integer paramInteger1, Integer paramInteger2)
  {
	activity = paramAbstractWriteActivity;
	keyboardStateExtra = paramString;
	keyboardAttachedValue = paramInteger1;
	keyboardDetachedValue = paramInteger2;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // The state is read before and after the update, so the change notice fires only when overall
    // keyboard presence flips.
    boolean z1 = activity.hasAttachedKeyboardDevice();
	
    // A missing extra gives -1, which leaves the flag unchanged unless -1 equals one of the
    // supplied values.
    int j = paramIntent.getIntExtra(keyboardStateExtra, -1);
	
    if (j == keyboardAttachedValue.intValue())
    {
	  AbstractWriteActivity$ExternalKeyboardState localc= activity.mExternalKeyboardState;
	  localc.mUsbKeyboardAttachedForSamsung = true;
    }
    else if (j == keyboardDetachedValue.intValue())
    {
	  AbstractWriteActivity$ExternalKeyboardState localc= activity.mExternalKeyboardState;
	  localc.mUsbKeyboardAttachedForSamsung = false;
    }

    boolean z2 = activity.hasAttachedKeyboardDevice();
    if (z1 != z2)
      activity.notifyHardKeyboardChange();
  }
}
