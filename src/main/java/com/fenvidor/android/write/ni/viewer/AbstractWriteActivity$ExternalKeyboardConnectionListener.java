/*
 * Declares two callbacks, each given a Context: one for a keyboard becoming attached and one for
 * it becoming detached.
 */
package com.fenvidor.android.write.ni.viewer;

import android.content.Context;

/** External Keyboard connection callback */
public abstract interface AbstractWriteActivity$ExternalKeyboardConnectionListener
{
  public abstract void onKeyboardAttached(Context paramContext);

  public abstract void onKeyboardDetached(Context paramContext);
}
