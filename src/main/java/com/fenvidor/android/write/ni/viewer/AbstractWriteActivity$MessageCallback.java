/*
 * Lets a message through only while the write activity is neither finishing nor destroyed. It
 * always returns false, so the Handler also runs its own handleMessage.
 */
package com.fenvidor.android.write.ni.viewer;

import android.os.Handler;
import android.os.Message;

class AbstractWriteActivity$MessageCallback
  implements Handler.Callback
{
  final AbstractWriteActivity writeActivity;

  AbstractWriteActivity$MessageCallback(AbstractWriteActivity paramAbstractWriteActivity)
  {
	writeActivity = paramAbstractWriteActivity;
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    if (!writeActivity.isFinishing() && !writeActivity.getDestroyChecker().isActivityDestroyed())
    {
      int what = msg.what;
    }
    return false;
  }
}
