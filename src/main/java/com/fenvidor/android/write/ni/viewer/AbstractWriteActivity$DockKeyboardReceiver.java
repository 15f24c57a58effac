/*
 * Updates the activity's dock keyboard flag from an integer extra in a received broadcast, and
 * calls notifyHardKeyboardChange only if hasAttachedKeyboardDevice gives a different answer after
 * the update.
 */
package com.fenvidor.android.write.ni.viewer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AbstractWriteActivity$DockKeyboardReceiver extends BroadcastReceiver
{
  final AbstractWriteActivity activity;

  final String dockStateExtra;

  final Integer keyboardDetachedValue;
  final Integer keyboardAttachedValue;
  final Integer undockedValue;

  /**
   * The last three arguments go to detached, undocked and attached, in that order. None of them
   * may be null, because onReceive unboxes each one.
   */
  public AbstractWriteActivity$DockKeyboardReceiver(AbstractWriteActivity paramAbstractWriteActivity, String paramString, Integer paramInteger1, Integer paramInteger2, Integer paramInteger3)
  {
	activity = paramAbstractWriteActivity;
	dockStateExtra = paramString;
	keyboardDetachedValue = paramInteger1;
	undockedValue = paramInteger2;
	keyboardAttachedValue = paramInteger3;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    boolean wasAttached = activity.hasAttachedKeyboardDevice();
		
    int state = intent.getIntExtra(dockStateExtra, -1);
	
    // A detached or undocked state clears the flag and an attached state sets it. Any other value,
    // including the -1 returned when the extra is missing, leaves the flag as it was.
    if ((state != keyboardDetachedValue.intValue()) && (state != undockedValue.intValue()))
    {
      if (state == keyboardAttachedValue.intValue())
      {
		activity.mExternalKeyboardState.mDockKeyboardAttacked = true;
      }
    }
    else
    {
		activity.mExternalKeyboardState.mDockKeyboardAttacked = false;
	}
    
    boolean isAttached = activity.hasAttachedKeyboardDevice();
    if (wasAttached != isAttached)
      activity.notifyHardKeyboardChange();
  }
}
