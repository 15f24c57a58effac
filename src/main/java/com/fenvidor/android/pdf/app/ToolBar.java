/*
 * Zoom-control bar that fades in or out over 500 ms. After a fade-in ends, it posts a delayed
 * message 1 to its handler 3000 ms later.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import com.fenvidor.android.pdf.lib.R;

public class ToolBar extends RelativeLayout
{
  public ZoomControls zoomControls;
  private ToolBarHandler handler = new ToolBarHandler(ToolBar.this, (byte)0);

  public ToolBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
    inflater.inflate(R.layout.zoom_controls, this, true);
    zoomControls = ((ZoomControls)findViewById(R.id.pdf_bottom_panel_zoom_controls_icon));
    // 8 is GONE, so the bar starts hidden until show(true).
    setVisibility(8);
  }

  public static ToolBarHandler getHandler(ToolBar bar)
  {
    return bar.handler;
  }

  public void show(final boolean visible)
  {
    if (visible)
    {
      // Removing any pending message 1 keeps only one delayed message queued. If the bar is
      // already shown, the fade is skipped and only the 3000 ms delay restarts.
      handler.removeMessages(1);
      if (isShown())
      {
        clearAnimation();
        handler.sendEmptyMessageDelayed(1, 3000L);
        return;
      }
    }
    else if (!isShown())
    {
      return;
    }
    float fromAlpha = visible ? 0.0F : 1.0F;
    float toAlpha = visible ? 1.0F : 0.0F;
    AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
    final ToolBar toolBar = this;
    animation.setAnimationListener(new Animation.AnimationListener()
    {
      public final void onAnimationEnd(Animation anim)
      {
        if (visible)
        {
          ToolBar.getHandler(toolBar).sendEmptyMessageDelayed(1, 3000L);
          return;
        }
        // The bar is set to GONE only after the fade-out ends, so the fade stays visible.
        toolBar.setVisibility(8);
      }

      public final void onAnimationRepeat(Animation anim)
      {
      }

      public final void onAnimationStart(Animation anim)
      {
      }
    });
    // 0 is VISIBLE, which lets the fade-in be drawn.
    setVisibility(0);
    animation.setDuration(500L);
    animation.startNow();
    startAnimation(animation);
  }
}
