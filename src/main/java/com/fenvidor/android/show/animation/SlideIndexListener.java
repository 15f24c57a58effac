/*
 * Callback interface taking an int, named for slide index changes.
 */
package com.fenvidor.android.show.animation;

public abstract interface SlideIndexListener
{
  public abstract void onIndexChanged(int paramInt);
}
