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
   * Arguments come in the order detached, undocked, attached, which differs from the field
   * declaration order.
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
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // The state is read before and after the update, so the change notice fires only when overall
    // presence flips.
    boolean z1 = activity.hasAttachedKeyboardDevice();
		
    int j = paramIntent.getIntExtra(dockStateExtra, -1);
	
    // Both the detached and undocked values clear the dock flag and only the attached value sets
    // it. Any other value, including -1 for a missing extra, leaves it as it was.
    if ((j != keyboardDetachedValue.intValue()) && (j != undockedValue.intValue()))
    {
      if (j == keyboardAttachedValue.intValue())
      {
		AbstractWriteActivity$ExternalKeyboardState localc= activity.mExternalKeyboardState;
	    localc.mDockKeyboardAttacked = true;
      }
    }
    else
    {
		AbstractWriteActivity$ExternalKeyboardState localc= activity.mExternalKeyboardState;
	    localc.mDockKeyboardAttacked = false;
	}
    
    boolean z2 = activity.hasAttachedKeyboardDevice();
    if (z1 != z2)
      activity.notifyHardKeyboardChange();
  }
}
