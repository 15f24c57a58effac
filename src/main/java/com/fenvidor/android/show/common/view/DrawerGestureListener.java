/*
 * Turns GestureDetector callbacks from a ShowSlidingDrawer's handle into drawer state changes. A
 * down at rest moves the drawer to READY_TO_ANIMATE and shows hidden content. Scrolls add up a
 * drag track and store a clamped offset for drawing (TRACKING), and a fling records its velocity
 * (MOVING). Flings and taps then post the drawer's animateTask, which finishes the open or close
 * from the state left here.
 */
package com.fenvidor.android.show.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class DrawerGestureListener implements GestureDetector.OnGestureListener {
  private final ShowSlidingDrawer drawer;
  /**
   * Running drag distance along each axis, reset on each down and seeded by the drawer's touch
   * listener on the first event after the down.
   */
  float verticalTrack;
  float horizontalTrack;

  public DrawerGestureListener(ShowSlidingDrawer slidingDrawer) {
    this.drawer = slidingDrawer;
  }

  @Override
  public final boolean onDown(MotionEvent event) {
    this.verticalTrack = 0.0F;
    this.horizontalTrack = 0.0F;
    // Only a drawer at rest accepts a new gesture; otherwise false is returned and the state is
    // left unchanged.
    if (this.drawer.state != State.READY)
      return false;
    this.drawer.state = State.READY_TO_ANIMATE;
    // opened records whether the content was visible when the touch began; hidden content is shown
    // and its handle background cleared so it can be dragged into view.
    this.drawer.opened = (this.drawer.contentView.getVisibility() == View.VISIBLE);
    if (!this.drawer.opened) {
      this.drawer.contentView.setVisibility(View.VISIBLE);
      this.drawer.handleView.setBackgroundDrawable(null);
    }
    return true;
  }

  @Override
  public final boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
    this.drawer.state = State.MOVING;
    ShowSlidingDrawer slidingDrawer = this.drawer;
    // Only the velocity along the drawer's axis is kept, and its sign later picks the end of the
    // fling.
    slidingDrawer.velocity = slidingDrawer.orientation == 1 ? velocityY : velocityX;
    this.drawer.post(this.drawer.animateTask);
    return true;
  }

  @Override
  public final void onLongPress(MotionEvent event) {}

  @Override
  public final boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY) {
    this.drawer.state = State.TRACKING;
    float x = 0.0F;
    float y;
    if (this.drawer.orientation == 1) {
      // Scroll distances are previous minus current position, so subtracting adds up finger
      // movement; e.g. a top drawer (position 0) with contentHeight 300 keeps a track of -40 as
      // -40, while +20 clamps to 0.
      this.verticalTrack -= distanceY;
      if (this.drawer.position == 0)
        y = ShowSlidingDrawer.clamp(this.verticalTrack, -this.drawer.contentHeight, 0);
      else
        y = ShowSlidingDrawer.clamp(this.verticalTrack, 0, this.drawer.contentHeight);
    }
    else {
      this.horizontalTrack -= distanceX;
      if (this.drawer.position == 2) {
        x = ShowSlidingDrawer.clamp(this.horizontalTrack, -this.drawer.contentWidth, 0);
      }
      else {
        x = ShowSlidingDrawer.clamp(this.horizontalTrack, 0, this.drawer.contentWidth);
      }
      y = 0.0F;
    }
    // The drawer redraws only when the clamped offset actually changed.
    if ((x != this.drawer.offsetX) || (y != this.drawer.offsetY))
    {
      this.drawer.offsetX = x;
      this.drawer.offsetY = y;
      this.drawer.invalidate();
    }
    return true;
  }

  @Override
  public final void onShowPress(MotionEvent event) {}

  @Override
  public final boolean onSingleTapUp(MotionEvent event) {
    this.drawer.post(this.drawer.animateTask);
    return true;
  }
}
