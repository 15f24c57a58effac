/*
 * Couples a ZoomState with the views of a slide viewer. It finds the scroll view and the SlideView
 * nested inside it and forwards zoom requests to ZoomState.clampZoom, which calls back
 * applyZoom(float) to scale the SlideView and toggle the zoom buttons. It also keeps the scroll
 * position anchored while zooming. Layout changes go through updateZoomState and
 * ZoomState.resetScroll, which refit the slide to the view.
 */
package com.fenvidor.android.show;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.tf.drawing.ShapeList;
import com.fenvidor.android.show.widget.ShowScrollView;
import com.fenvidor.android.show.widget.SlideView;

public final class ShowZoomController
{
  public final ZoomState zoomState;

  protected final ShowActivity activity;
  private ShowScrollView scroller;

  public boolean scrollLocked = false;

  public final ShowScrollView getScroller ()
  {
    // Resolved on first use and cached afterwards.
    if (scroller == null)
    {
      scroller = (ShowScrollView) activity.findViewById (com.fenvidor.android.show.R.id.show_ui_screen_scroller);
    }
    return scroller;
  }

  public final FrameLayout getScrollContent ()
  {
    ShowScrollView scroller = getScroller ();
    if (scroller != null)
    {
      // Expects the scroller's first child to be a ViewGroup whose first child is the FrameLayout
      // holding the slide.
      ViewGroup vrootView = (ViewGroup) scroller.getChildAt (0);
      return (FrameLayout) vrootView.getChildAt (0);
    }
    return null;
  }

  public final SlideView getSlideView ()
  {
    ViewGroup container = getScrollContent ();
    SlideView slideView = null;
    if (container != null)
    {
      View root = container.getChildAt (0);
      if (root != null && root instanceof SlideView)
        slideView = (SlideView) root;
    }
    return slideView;
  }

  /**
   * Reports the upper bound used for clamping, as given by ZoomState.getMaxZoom().
   */
  public final float getMaxZoom ()
  {
    return zoomState.getMaxZoom ();
  }

  public final float getMinZoom ()
  {
    return zoomState.minZoom;
  }

  public final boolean isFitZoom ()
  {
    // True after a clamp made with isFitIn set, as resetScroll does, and false after setZoom.
    return zoomState.defaultZoom;
  }

  public final void resetZoom ()
  {
    // Does nothing unless currentZoom is 0 or needsReset is set; see updateZoomState.
    updateZoomState (false);
  }

  public final float setZoom (float zoom)
  {
    ShapeList selectedShapes = activity.getCurrentShapes();
    if (!activity.getModeController ().hasTextFocus ()
    && selectedShapes.size () > 0)
    {
      activity.getSlideController ().setSelectedShapes (null, true);
    }

    float newZoom = zoomState.clampZoom (zoom, true, false);

    // zoomValue records the request only when it was inside the bounds: with bounds 0.5 to 3, a
    // request of 4 is applied as 3 and zoomValue keeps its old value.
    if (zoom == newZoom)
    {
      zoomState.zoomValue = zoom;
    }

    return newZoom;
  }

  /**
   * Called back by ZoomState.clampZoom with the already bounded zoom; with no SlideView yet, only
   * the zoom buttons are updated.
   */
  public final void applyZoom (float zoom)
  {
    SlideView rotatView = getSlideView ();

    if (rotatView != null)
    {
      rotatView.setScale (zoom);
    }

    updateZoomControls (zoom);
  }

  /** Whether a zoom layout is pending for a shown slide (a size change reset the zoom state). */
  public final boolean isZoomChanged ()
  {
    return zoomState.layoutPending && getSlideView () != null;
  }

  /** Refits the slide to the new view size (resetZoom) once the pending layout is done. */
  public final void applyZoom ()
  {
    zoomState.layoutPending = false;
    resetZoom ();
  }

  public final void updateZoomControls (float zoom)
  {
    ZoomControls zoomControls = (ZoomControls) activity.findViewById (com.fenvidor.android.show.R.id.show_ui_zoom_controls);

    if (zoomControls != null)
    {
      float maxZoom = zoomState.getMaxZoom ();

      zoomControls.setIsZoomInEnabled (zoom < maxZoom);
      zoomControls.setIsZoomOutEnabled (zoom > getMinZoom ());
    }
  }

  /**
   * Keeps the content point at offset from the viewport edge in place after scaling: start 100,
   * offset 50 and scale 2 give (150 × 2) − 50 = 250.
   */
  static public int scaleOffset (int start1, float offset, float scale)
  {
    int result = (int) ((start1 + offset) * scale - offset);
    return result;
  }

  public final void adjustScroll (float offsetX, float offsetY)
  {
    ZoomState zoomState = this.zoomState;
    // Ratio of requested to applied zoom, read before clampZoom below updates currentZoom, so the
    // scroll targets are computed against the old scale.
    final float scale = zoomState.zoomValue / zoomState.currentZoom;
    final ShowScrollView scroller = getScroller ();
    View documentView = getScrollContent ();

    final int startX = scroller.getScrollX ();
    final int startY = scroller.getScrollY ();

    // scroll x pos	    
    final int targetWidth = (int) (documentView.getWidth () * scale);
    int targetX = 0;
    // When the scaled content is no wider than the viewport, this axis scrolls to 0.
    if (targetWidth > scroller.getWidth ())
    {
      targetX = scaleOffset (startX, offsetX, scale);
    }

    // scroll y pos
    final int targetHeight = (int) (documentView.getHeight () * scale);
    int targetY = 0;
    if (targetHeight > scroller.getHeight ())
    {
      targetY = scaleOffset (startY, offsetY, scale);
    }

    scroller.scrollToClamped (targetX, targetY, targetWidth, targetHeight);

    // Applies the requested zoom only after scrolling; -1 means no request is set.
    if (zoomState.zoomValue != -1f)
    {
      zoomState.clampZoom (zoomState.zoomValue, true, false);
    }
  }

  public final void updateZoomState (boolean initialize)
  {
    ZoomState zoomState = this.zoomState;
    if (zoomState.currentZoom == 0
        || initialize || zoomState.needsReset)
    {
      // When currentZoom is 0, the decor view's size is taken as the viewing area before
      // refitting.
      if (zoomState.currentZoom == 0)
      {
        FrameLayout decor = (FrameLayout) activity.getWindow ().getDecorView ();
        zoomState.viewHeight = decor.getHeight ();
        zoomState.viewWidth = decor.getWidth ();
      }

      zoomState.resetScroll ();
    }
  }

  public final boolean isScrollable ()
  {
    ShowScrollView scroller = getScroller ();
    View target = scroller.getChildAt (0);
    int scrollHeight = 0;
    int scrollWidth = 0;
    if (target != null)
    {
      scrollWidth = target.getWidth ();
      scrollHeight = target.getHeight ();

      // ret is true when the child plus padding fits in both dimensions, so the result is true
      // when either dimension overflows; with no child it is false.
      boolean ret = scroller.getWidth () >= (scrollWidth + scroller.getPaddingLeft () + scroller.getPaddingRight ()) && scroller.getHeight () >= (scrollHeight + scroller.getPaddingTop () + scroller.getPaddingBottom ());
      return !ret;
    }

    return false;
  }

  public ShowZoomController (ShowActivity a)
  {
    activity = a;
    // activity must be set first, because ZoomState's constructor calls computeFitZoom, which
    // reaches the views through this controller.
    zoomState = new ZoomState (this, this);
    scroller = (ShowScrollView) a.findViewById (com.fenvidor.android.show.R.id.show_ui_screen_scroller);
  }
}
