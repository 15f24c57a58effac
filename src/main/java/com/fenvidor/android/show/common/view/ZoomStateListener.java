/*
 * Callbacks for the start of a zoom and its end, which carries two coordinates.
 */
package com.fenvidor.android.show.common.view;

public abstract interface ZoomStateListener {
  public abstract void onZoomStart();

  public abstract void onZoomEnd(int x, int y);
}
