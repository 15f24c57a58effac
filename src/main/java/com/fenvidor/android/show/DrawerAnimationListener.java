/*
 * Reacts to the end of a drawer animation. If the activity is in flow mode or the drawer is
 * closed, it hides the drawer view and the slide preview strip, resetting the preview's
 * orientation and dropping any drag view first; the start and repeat callbacks do nothing.
 */
package com.fenvidor.android.show;

import android.view.View;
import android.view.animation.Animation;

import com.fenvidor.android.show.common.view.PreviewSlideView;

final class DrawerAnimationListener
    implements Animation.AnimationListener
{
  final ShowViewerActivity activity;

  DrawerAnimationListener (ShowViewerActivity activity)
  {
    this.activity = activity;
  }

  public DrawerAnimationListener (ShowViewerActivity activity, byte b)
  {
    this (activity);
  }

  @Override
  public final void onAnimationStart (Animation animation)
  {
  }

  @Override
  public final void onAnimationRepeat (Animation animation)
  {
  }

  @Override
  public final void onAnimationEnd (Animation animation)
  {
    // The drawer stays shown only when it is open and flow mode is off.
    boolean isVisible = !activity.getFlowState().flowMode && activity.drawerOpen;
    View drawerView = activity.findViewById (R.id.show_drawer);

    if (!isVisible)
    {
      drawerView.setVisibility (View.GONE);
      final PreviewSlideView slidepreviewview = (PreviewSlideView) activity.findViewById (R.id.show_ui_slidesview);
      slidepreviewview.setOrientation (2);
      slidepreviewview.removeDragView ();
      slidepreviewview.setVisibility (View.GONE);
    }
  }
}
