/*
 * Keeps a ShowSlidingDrawer's state in step with its open/close TranslateAnimation: ANIMATING
 * while it runs, then READY, with the content set GONE if the drawer's opened flag is true and the
 * handle background refreshed.
 */
package com.fenvidor.android.show.common.view;

import android.view.animation.Animation;
import android.view.View;

final class DrawerAnimationListener implements Animation.AnimationListener {
  private final ShowSlidingDrawer drawer;

  public DrawerAnimationListener(ShowSlidingDrawer slidingDrawer) {
    this.drawer = slidingDrawer;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    this.drawer.state = State.READY;
    if (this.drawer.opened) {
      this.drawer.contentView.setVisibility(View.GONE);
    }
    this.drawer.updateHandleBackground();
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {
    this.drawer.state = State.ANIMATING;
  }
}
