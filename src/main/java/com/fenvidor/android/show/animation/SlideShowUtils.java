/*
 * Static helpers that fit the slide page into a view and fetch slide bitmaps. computeScale and
 * computeOffset give the scale and centering offset that HyperlinkController uses to place its
 * icons; in presenter mode both shrink the usable area to three quarters of the width and, by an
 * eighth at top and bottom, three quarters of the height. The bitmap getters ask the slide view's
 * renderer for a rendering in mode 0, 1 or 16 and return null when there is no view or renderer.
 * findShapeAt hit-tests shapes from the end of the shape list backwards.
 */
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
   * Returns the largest scale at which the whole page fits: 1 / max(pageW / viewW, pageH / viewH).
   * A 960x720 page in a 1920x1080 view gives ratios 0.5 and 0.667, so the scale is 1.5.
   */
  public static float computeScale(ShowActivity activity, View view)
  {
    Dimension localDimension = activity.getSlideController().getDocument().slideDocument.getSlideSize(1.0F);
    int pageWidth = (int)localDimension.getWidth();
    int pageHeight = (int)localDimension.getHeight();
    int viewWidth;
    int viewHeight;
    if (view != null)
    {
      viewWidth = view.getWidth();
      viewHeight = view.getHeight();
    }
    else
    {
      // Without a view, the window's visible frame is used with top forced to 0, so the height
      // runs from the window top to the frame bottom.
      Rect localRect = new Rect();
      activity.containerView.getWindowVisibleDisplayFrame(localRect);
      localRect.top = 0;
      viewWidth = localRect.right - localRect.left;
      viewHeight = localRect.bottom;
    }
    if (activity.isPresenterEnabled())
    {
      // Presenter mode: 1920 becomes 1440, and 1080 loses 135 twice to become 810.
      float f1 = viewWidth;
      viewWidth = (int)(f1 - 0.25F * f1);
      float f2 = viewHeight;
      viewHeight = (int)(f2 - 0.125F * f2 * 2.0F);
    }
    return 1.0F / Math.max((float)pageWidth / viewWidth, (float)pageHeight / viewHeight);
  }
  
  public static Bitmap getSlideBitmap(ShowActivity activity)
  {
    SlideShowView localSlideShowView = activity.getSlideShowView();
    if (localSlideShowView != null) {
      return localSlideShowView.getSlideBitmap();
    }
    return null;
  }
  
  public static Bitmap getSlideBitmapFull(ShowActivity activity, Slide slide)
  {
    SlideShowView localSlideShowView = activity.getSlideShowView();
    if (localSlideShowView != null)
    {
      SlideFrameRenderer renderer = localSlideShowView.renderer;
      if (renderer == null) {
        return null;
      }
      return renderer.renderSlideBitmap(localSlideShowView.getContext(), slide, 0);
    }
    return null;
  }
  
  public static Bitmap getSlideBitmapScaled(ShowActivity activity, Slide slide)
  {
    SlideShowView localSlideShowView = activity.getSlideShowView();
    if (localSlideShowView != null)
    {
      SlideFrameRenderer renderer = localSlideShowView.renderer;
      if (renderer == null) {
        return null;
      }
      return renderer.renderSlideBitmap(localSlideShowView.getContext(), slide, 1);
    }
    return null;
  }
  
  public static Bitmap getSlideThumbnail(ShowActivity activity, Slide slide)
  {
    SlideShowView localSlideShowView = activity.getSlideShowView();
    if (localSlideShowView != null)
    {
      SlideFrameRenderer renderer = localSlideShowView.renderer;
      if (renderer == null) {
        return null;
      }
      return renderer.renderSlideBitmap(localSlideShowView.getContext(), slide, 16);
    }
    return null;
  }
  
  /**
   * Returns the last shape in list order whose rectangle, as built by expandShapeRect from the
   * scale and 10.0 for both extra arguments, contains (x, y); null for a null slide, an empty list
   * or no hit.
   */
  public static IShape findShapeAt(Context context, Slide slide, float scale, float x, float y)
  {
    if (slide != null)
    {
      ShapeList localShapeList = slide.getShapeList();
      int i = localShapeList.size();
      if (i > 0)
      {
        RectF localRectF = new RectF();
        IShape localIShape;
        // walk from the topmost shape down until one contains the point
        do
        {
          if (--i < 0) {
            return null;
          }
          localIShape = localShapeList.getShape(i);
          ShowImageUtils.expandShapeRect(context, localIShape, localRectF, scale, 10.0F, 10.0F);
        } while (!localRectF.contains(x, y));
        return localIShape;
      }
    }
    return null;
  }
  
  /**
   * Centers the page in the view: the page ratio at the given scale is fitted inside the view, and
   * half the spare width and height become the offset, with the presenter top inset added to y.
   */
  public static Point computeOffset(ShowActivity activity, float scale, View view)
  {
    Dimension localDimension = activity.getSlideController().getDocument().slideDocument.getSlideSize(scale);
    int pageWidth = (int)localDimension.getWidth();
    int pageHeight = (int)localDimension.getHeight();
    int viewWidth = view.getWidth();
    int viewHeight = view.getHeight();
    int topInset;
    if (activity.isPresenterEnabled())
    {
      float f1 = viewHeight;
      float f2 = 0.125F * f1;
      // The top inset is an eighth of the full height, taken before the height is reduced.
      topInset = (int)f2;
      float f3 = viewWidth;
      viewWidth = (int)(f3 - 0.25F * f3);
      viewHeight = (int)(f1 - f2 * 2.0F);
    }
    else
    {
      topInset = 0;
    }
    float pageRatio = (float)pageWidth / pageHeight;
    float f5 = viewWidth;
    float f6 = viewHeight;
    int fitWidth;
    int fitHeight;
    // A view wider than the page ratio fits by height, else by width. A 4:3 page in 1920x1080:
    // 1.78 >= 1.333, so the fit is 1440x1080 and the offset is (240, 0).
    if (f5 / f6 >= pageRatio)
    {
      fitWidth = (int)(f6 * pageRatio);
      fitHeight = viewHeight;
    }
    else
    {
      fitHeight = (int)(f5 / pageRatio);
      fitWidth = viewWidth;
    }
    return new Point((viewWidth - fitWidth) / 2, (viewHeight - fitHeight) / 2 + topInset);
  }
}
