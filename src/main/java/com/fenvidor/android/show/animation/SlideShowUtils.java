package com.fenvidor.android.show.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.lordedor.show.animation.SlideFrameRenderer;
import com.lordedor.show.animation.SlideShowView;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowImageUtils;

import juvu.awt.Dimension;

public final class SlideShowUtils
{
  /**
   * Returns the factor that fits the unscaled page inside the view, or inside the visible window
   * frame when the view is null. Example: a 960x540 page in a 1920x1200 view gives max(0.5, 0.45)
   * = 0.5, so the scale is 2.0. A zero-size area with a nonzero page gives 0.
   */
  public static float computeScale(ShowActivity paramShowActivity, View paramView)
  {
    Dimension localDimension = paramShowActivity.getSlideController().getDocument().slideDocument.getSlideSize(1.0F);
    int i = (int)localDimension.getWidth();
    int j = (int)localDimension.getHeight();
    int k;
    int m;
    if (paramView != null)
    {
      k = paramView.getWidth();
      m = paramView.getHeight();
    }
    else
    {
      Rect localRect = new Rect();
      paramShowActivity.containerView.getWindowVisibleDisplayFrame(localRect);
      // With top forced to 0, the height runs from the window's top edge down to bottom.
      localRect.top = 0;
      k = localRect.right - localRect.left;
      m = localRect.bottom;
    }
    // Inset padding removes 25% of the width and 12.5% at both top and bottom, e.g. 1000x800
    // becomes 750x600.
    if (paramShowActivity.isPresenterEnabled())
    {
      float f1 = k;
      k = (int)(f1 - 0.25F * f1);
      float f2 = m;
      m = (int)(f2 - 0.125F * f2 * 2.0F);
    }
    return 1.0F / Math.max((float)i / k, (float)j / m);
  }
  
  public static Bitmap getSlideBitmap(ShowActivity paramShowActivity)
  {
    SlideShowView localSlideShowView = paramShowActivity.getSlideShowView();
    if (localSlideShowView != null) {
      return localSlideShowView.getSlideBitmap();
    }
    return null;
  }
  
  /**
   * These three return null when there is no slide view or stop has released its renderer. The
   * last argument selects the render mode.
   */
  public static Bitmap getSlideBitmapFull(ShowActivity paramShowActivity, Slide paramSlide)
  {
    SlideShowView localSlideShowView = paramShowActivity.getSlideShowView();
    if (localSlideShowView != null)
    {
      SlideFrameRenderer localSlideRenderer2 = localSlideShowView.renderer;
      if (localSlideRenderer2 == null) {
        return null;
      }
      return localSlideRenderer2.renderSlideBitmap(localSlideShowView.getContext(), paramSlide, 0);
    }
    return null;
  }
  
  public static Bitmap getSlideBitmapScaled(ShowActivity paramShowActivity, Slide paramSlide)
  {
    SlideShowView localSlideShowView = paramShowActivity.getSlideShowView();
    if (localSlideShowView != null)
    {
      SlideFrameRenderer localSlideRenderer2 = localSlideShowView.renderer;
      if (localSlideRenderer2 == null) {
        return null;
      }
      return localSlideRenderer2.renderSlideBitmap(localSlideShowView.getContext(), paramSlide, 1);
    }
    return null;
  }
  
  public static Bitmap getSlideThumbnail(ShowActivity paramShowActivity, Slide paramSlide)
  {
    SlideShowView localSlideShowView = paramShowActivity.getSlideShowView();
    if (localSlideShowView != null)
    {
      SlideFrameRenderer localSlideRenderer2 = localSlideShowView.renderer;
      if (localSlideRenderer2 == null) {
        return null;
      }
      return localSlideRenderer2.renderSlideBitmap(localSlideShowView.getContext(), paramSlide, 16);
    }
    return null;
  }
  
  public static IShape findShapeAt(Context paramContext, Slide paramSlide, float paramFloat1, float paramFloat2, float paramFloat3)
  {
    if (paramSlide != null)
    {
      ShapeList localShapeList = paramSlide.getShapeList();
      int i = localShapeList.size();
      if (i > 0)
      {
        RectF localRectF = new RectF();
        IShape localIShape;
        // walk from the topmost shape down until one contains the point
        do
        {
          // Pre-decrement starts at size-1. The loop returns null once index 0 has been tested
          // without a hit.
          if (--i < 0) {
            return null;
          }
          localIShape = localShapeList.getShape(i);
          ShowImageUtils.expandShapeRect(paramContext, localIShape, localRectF, paramFloat1, 10.0F, 10.0F);
        } while (!localRectF.contains(paramFloat2, paramFloat3));
        return localIShape;
      }
    }
    return null;
  }
  
  /**
   * Returns the top-left point at which the page is centred in the view, plus the top inset. Only
   * the page's aspect ratio matters; the scale changes it only through integer rounding. Example:
   * a 1000x800 view with padding becomes 750x600 with a 100 inset. A 16:9 page then fits 750x421,
   * giving (0, 89+100) = (0, 189).
   */
  public static Point computeOffset(ShowActivity paramShowActivity, float paramFloat, View paramView)
  {
    Dimension localDimension = paramShowActivity.getSlideController().getDocument().slideDocument.getSlideSize(paramFloat);
    int i = (int)localDimension.getWidth();
    int j = (int)localDimension.getHeight();
    int k = paramView.getWidth();
    int m = paramView.getHeight();
    int n;
    if (paramShowActivity.isPresenterEnabled())
    {
      float f1 = m;
      float f2 = 0.125F * f1;
      n = (int)f2;
      float f3 = k;
      k = (int)(f3 - 0.25F * f3);
      m = (int)(f1 - f2 * 2.0F);
    }
    else
    {
      n = 0;
    }
    float f4 = (float)i / j;
    float f5 = k;
    float f6 = m;
    int i1;
    int i2;
    if (f5 / f6 >= f4)
    {
      i1 = (int)(f6 * f4);
      i2 = m;
    }
    else
    {
      i2 = (int)(f5 / f4);
      i1 = k;
    }
    return new Point((k - i1) / 2, (m - i2) / 2 + n);
  }
}
