/*
 * Forwards each result it receives, unchanged, to the PostJob given at construction. The Handler
 * passed to the superclass decides which thread runs that job.
 */
package com.fenvidor.android.write.ni.viewer;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AbstractWriteActivity$SoftKeyboardResultReceiver extends ResultReceiver
{
  private AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob mJob;

  public AbstractWriteActivity$SoftKeyboardResultReceiver(Handler handler, AbstractWriteActivity$SoftKeyboardResultReceiver$PostJob job)
  {
    super(handler);
    this.mJob = job;
  }

  @Override
  public void onReceiveResult(int resultCode, Bundle resultData)
  {
    this.mJob.run(resultCode, resultData);
  }
}
