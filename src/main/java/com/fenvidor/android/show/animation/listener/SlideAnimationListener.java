/*
 * Turns off a SlideContainer's border while an animation plays and turns it back on when the
 * animation ends. It invalidates the view each time so the next draw picks up the flag. A target
 * that is a plain FrameLayout is left alone, and repeats do nothing.
 */
package com.fenvidor.android.show.animation.listener;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.fenvidor.android.show.widget.SlideContainer;

public final class SlideAnimationListener
  implements Animation.AnimationListener
{
  FrameLayout target;
  
  public SlideAnimationListener(FrameLayout target)
  {
    this.target = target;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    if ((this.target instanceof SlideContainer))
    {
      ((SlideContainer)this.target).showBorder = true;
      this.target.invalidate();
    }
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    if ((this.target instanceof SlideContainer))
    {
      ((SlideContainer)this.target).showBorder = false;
      this.target.invalidate();
    }
  }
}
