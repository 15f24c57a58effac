/*
 * Holds one attached flag per keyboard source; hasExternalKeyboard returns true when at least one
 * of the four flags is set.
 */
package com.fenvidor.android.write.ni.viewer;

class AbstractWriteActivity$ExternalKeyboardState
{
  boolean mBluetoothKeyboardAttached;
  boolean mDockKeyboardAttacked;
  boolean mUsbKeyboardAttached;
  boolean mUsbKeyboardAttachedForSamsung;
  int mUsbKeyboardId = -1;

  public boolean hasExternalKeyboard()
  {
    return (this.mUsbKeyboardAttached) || (this.mBluetoothKeyboardAttached) || (this.mDockKeyboardAttacked) || (this.mUsbKeyboardAttachedForSamsung);
  }
}
