package com.fenvidor.android.write.ni.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AbstractWriteActivity$SoftKeyboardResultReceiver extends ResultReceiver
{
  private AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob mJob;

  /**
   * With a non-null handler, results are posted to that handler's thread before the job runs.
   */
  public AbstractWriteActivity$SoftKeyboardResultReceiver(Handler paramHandler, AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob paramPostJob)
  {
    super(paramHandler);
    this.mJob = paramPostJob;
  }

  @Override
  public void onReceiveResult(int paramInt, Bundle paramBundle)
  {
    // mJob is not null-checked, so a receiver built with a null job throws here.
    this.mJob.run(paramInt, paramBundle);
  }
}
