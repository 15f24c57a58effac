/*
 * Callback given the old and the new mode when a comment editor switches mode.
 */
package com.fenvidor.android.show.comment;

public abstract interface CommentModeListener
{
  public abstract void onModeChanged(int paramInt1, int paramInt2);
}
