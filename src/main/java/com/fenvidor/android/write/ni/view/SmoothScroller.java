/*
 * Runs fling animations for the owning handler: fling seeds an android Scroller from the owner's
 * pressed point and posts this runnable on the view, and each run step passes the scroller's
 * movement to the native moveBy and posts itself again. The loop ends when the scroller finishes
 * or the native side reports no more movement, and the owner's onFlingEnded is then called.
 */
package com.fenvidor.android.write.ni.view;

import android.view.View;
import android.widget.Scroller;

class SmoothScroller
  implements Runnable
{
  private int lastX;
  private int lastY;
  final WriteExtendedViewEventHandler owner;
  private Scroller delegatee;
  private View view;
  
  public SmoothScroller(WriteExtendedViewEventHandler owner, View view)
  {
    this.owner = owner;
    this.view = view;
    this.delegatee = new Scroller(view.getContext());
  }
  
  public void fling(int velocityX, int velocityY)
  {
    this.lastX = ((int)this.owner.pressedX);
    this.lastY = ((int)this.owner.pressedY);
    this.delegatee.fling(this.lastX, this.lastY, velocityX, velocityY, -2147483648, 2147483647, -2147483648, 2147483647);
    // Removing pending callbacks before posting keeps a single run loop alive when a new fling
    // starts during an old one.
    this.view.removeCallbacks(this);
    this.view.post(this);
  }
  
  public int getDuration()
  {
    return this.delegatee.getDuration();
  }
  
  public boolean isFinished()
  {
    return this.delegatee.isFinished();
  }
  
  @Override
  public void run()
  {
    if (this.owner.activity.isFinishing()) {
      return;
    }
    boolean scrolling = this.delegatee.computeScrollOffset();
    int currX = this.delegatee.getCurrX();
    int currY = this.delegatee.getCurrY();
    // The delta is last minus current, so content moves against the scroller's coordinates; for
    // example lastY 100 and currY 80 give dy 20. When nothing moved, the scroller's own result
    // decides whether the loop continues.
    int dx = this.lastX - currX;
    int dy = this.lastY - currY;
    if ((dx != 0) || (dy != 0)) {
      scrolling = this.owner.writeInterface.moveBy(this.owner.document, dx, dy);
    }
    this.lastX = currX;
    this.lastY = currY;
    if (scrolling)
    {
      this.owner.requestScrollbarFadeIn();
      this.owner.idle = false;
      this.owner.writeInterface.pauseBackgroundJob(this.owner.document);
      this.view.post(this);
      return;
    }
    this.owner.onFlingEnded();
  }
  
  public void stop()
  {
    this.delegatee.forceFinished(true);
  }
}
