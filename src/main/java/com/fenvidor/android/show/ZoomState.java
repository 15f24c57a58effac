/*
 * Holds the zoom and viewing-area state for a ShowZoomController and does its arithmetic.
 * computeFitZoom fits the page size into the view, and clampZoom bounds a zoom, records it and
 * calls the controller's applyZoom. resetScroll refits the slide and scrolls to the origin.
 * updateViewSize records new view sizes and sets needsReset and layoutPending, which the
 * controller reads to decide when to refit.
 */
package com.fenvidor.android.show;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.fenvidor.android.show.widget.ShowScrollView;

import juvu.awt.Dimension;

public final class ZoomState
{
  final ShowZoomController owner;
  /**
   * ShowZoomController passes itself as both; owner is used to reach the activity, controller for
   * views and applyZoom.
   */
  private final ShowZoomController controller;

  /**
   * The requested zoom, or -1 if none set
   */
  public float zoomValue;

  /**
   * The zoom currently applied
   */
  float currentZoom;
  /**
   * Cap used by getMaxZoom unless the fit zoom is larger.
   */
  private float maxZoomLimit;
  boolean defaultZoom;

  /**
   * Size of the viewing area
   */
  int viewHeight;
  int viewWidth;
  float minZoom;
  public boolean layoutPending;
  private int actionbarHeight;

  // Once it is possible to get the view's height/width, this will be made
  // true.
  boolean needsReset = false;

  public ZoomState (ShowZoomController owner, ShowZoomController controller)
  {
    this.owner = owner;
    zoomValue = -1;
    currentZoom = -1;
    maxZoomLimit = 3;
    defaultZoom = true;
    layoutPending = true;
    actionbarHeight = 0;

    needsReset = false;
    this.controller = controller;
    // Must run after controller is set, since it reads it; the result is -1 while no SlideView
    // exists.
    currentZoom = computeFitZoom ();
  }

  public final float getMaxZoom ()
  {
    // A fit zoom above 3 raises the cap: fit 4 gives a maximum of 4, while fit 0.5 gives 3.
    return Math.max (computeFitZoom (), maxZoomLimit);
  }

  public final float clampZoom (float newZoom, boolean isScroll, boolean isFitIn)
  {
    float lower = 0;
    float upper = Float.MAX_VALUE;
    // Without isScroll the bounds are 0 and Float.MAX_VALUE, so only negative zooms change. With
    // isScroll and minZoom 0.5, a request of 0.2 becomes 0.5.
    if (isScroll)
    {
      lower = minZoom;
      upper = getMaxZoom ();
    }

    float boundZoom = Math.max (lower, Math.min (newZoom, upper));

    defaultZoom = isFitIn;
    currentZoom = boundZoom;

    // Every clamp applies the zoom to the views at once.
    controller.applyZoom (boundZoom);
    return boundZoom;
  }

  public final void resetScroll ()
  {
    float fitInZoom;

    fitInZoom = computeFitZoom ();
    if (!needsReset)
    {
      return;
    }
    // The fit zoom becomes the lower bound for later scroll zooms.
    minZoom = fitInZoom;
    clampZoom (fitInZoom, false, true);

    ShowScrollView scroller = controller.getScroller ();

    if (scroller != null)
    {
      ShowModeController modeController = controller.activity.getModeController ();
      if (modeController.hasTextFocus ())
      {
        if (modeController.getSelectableRootView () != null)
        {
          scroller.setScrollX (0);
          scroller.setScrollY (0);
        }
        else
        {
          scroller.scrollTo (0, 0);
        }
      }
      else
      {
        scroller.scrollTo (0, 0);
      }
    }
    needsReset = true;
  }

  public final void updateViewSize ()
  {
    ShowScrollView scrollView = controller.getScroller ();

    boolean keypadShowing;
    int newHeight;

    boolean hasScrollBarChanged = false;
    // Keypad detection runs only once a view height is recorded. The keypad counts as showing if
    // the input method accepts text or the scroller is under half the decor view's height.
    if (viewHeight != 0)
    {
      owner.activity.getModeController ();

      InputMethodManager imm = (InputMethodManager) owner.activity.getSystemService (Context.INPUT_METHOD_SERVICE);
      keypadShowing = imm.isAcceptingText ();
      if (!keypadShowing)
      {
        keypadShowing = controller.getScroller ().getHeight () < owner.activity.getWindow ().getDecorView ().getHeight () / 2.0f;
      }
    }
    else
    {
      keypadShowing = false;
    }

    if (keypadShowing)
    {
      // While the keypad is up, nothing changes unless the width differs from the recorded one.
      if (viewWidth != scrollView.getWidth ())
      {
        // The action bar height saved at the last update is added back, and the current one is
        // subtracted.
        int currentActionbarHeight = owner.activity.getActionbarManager ().getActionbarHeight ();

        // with the keypad shown, width and height are swapped
        int newWidth = viewHeight + actionbarHeight;
        newHeight = viewWidth - currentActionbarHeight;

        float newRatio = newWidth / (float) newHeight;
        hasScrollBarChanged = (newRatio > 0);

        this.viewWidth = newWidth;
        this.viewHeight = newHeight;
        layoutPending = hasScrollBarChanged;
        actionbarHeight = currentActionbarHeight;
        needsReset = true;
      }
      return;
    }

    // Without the keypad, the scroller's own size is taken directly.
    this.viewWidth = scrollView.getWidth ();
    this.viewHeight = newHeight = scrollView.getHeight ();
    float newRatio = viewWidth / (float) newHeight;
    hasScrollBarChanged = (newRatio > 0);
    layoutPending = hasScrollBarChanged;
    actionbarHeight = owner.activity.getActionbarManager ().getActionbarHeight ();
    needsReset = true;
  }

  /**
   * Fits the page from SlideBitmapStorage.bitmapSize into the view, scaling by the side matching
   * the page's orientation and switching sides when that overflows. For a 3200 × 2400 page in a
   * 1920 × 1080 view, 1920 / 3200 = 0.6 gives a height of 1440, which is too tall, so 1080 / 2400
   * = 0.45 is used.
   */
  public final float computeFitZoom ()
  {
    float result;
    if (controller.getSlideView () != null)
    {
      int documentWidth = 0;
      int documentHeight = 0;

      ShowActivity showActivity = controller.activity;
      // Requires initBitmapStorage to have created the singleton.
      SlideBitmapStorage slideBitmapstorage = SlideBitmapStorage.getInstance ();
      Dimension screenSize = slideBitmapstorage.bitmapSize;
      documentWidth = screenSize.width;
      documentHeight = screenSize.height;

      int viewWidth = this.viewWidth;
      int viewHeight = this.viewHeight;

      float targetRatio;
      float ratio;
      if (documentWidth >= documentHeight)
      {
        float scale = viewWidth / (float) documentWidth;
        ratio = documentHeight * scale;
        targetRatio = viewHeight;

        if (ratio > targetRatio)
        {
          scale = viewHeight / (float) documentHeight;
        }
        result = scale;
      }
      else
      {
        float scale = viewHeight / (float) documentHeight;
        ratio = documentWidth * scale;
        targetRatio = viewWidth;

        if (ratio > targetRatio)
        {
          scale = viewWidth / (float) documentWidth;
        }
        result = scale;
      }
    }
    else
    {
      result = -1;
    }

    return result;
  }

  /**
   * Like ShowZoomController.adjustScroll, but uses the content's current size and the given scale,
   * scrolls with scrollTo and then invalidates; an axis whose content fits scrolls to 0.
   */
  public void scrollToPosition (float offsetX, float offsetY, float scale)
  {
    ShowScrollView scroller = controller.getScroller ();

    View documentView = controller.getScrollContent ();

    final int startX = scroller.getScrollX ();
    final int startY = scroller.getScrollY ();

    // scroll x pos	    
    final int targetWidth = documentView.getWidth ();
    int targetX = 0;
    if (targetWidth > scroller.getWidth ())
    {
      targetX = ShowZoomController.scaleOffset (startX, offsetX, scale);
    }

    // scroll y pos
    final int targetHeight = documentView.getHeight ();
    int targetY = 0;
    if (targetHeight > scroller.getHeight ())
    {
      targetY = ShowZoomController.scaleOffset (startY, offsetY, scale);
    }

    scroller.scrollTo (targetX, targetY);
    scroller.invalidate ();
  }
}
