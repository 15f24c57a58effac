package com.fenvidor.android.write.ni.viewer;

public abstract interface AbstractWriteActivity$IWriteErrorListener
{
  /**
   * Receives a bare int error code, with no message or exception alongside it.
   */
  public abstract void onErrorCode(int paramInt);
}
