/*
 * Draws a hyperlink icon over each shape of the current slide that carries a click hyperlink id,
 * on a SlideShowHyperLinkScreen overlay, as one member of the slide show's lifecycle set.
 * prepareAt stores the slide index, finds the overlay view and registers a size listener that
 * reruns layoutLinks. show makes the overlay visible, lays the icons out and attaches the touch
 * listener; stop clears the icons and hides the overlay. show and stop use hyperlinkScreen
 * directly, so prepareAt must run first. The static accessors hand the controller's scale,
 * offsets, slide index and activity to code that receives only the controller.
 */
package com.fenvidor.android.show.animation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeClientData;
import com.tf.drawing.ShapeList;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.fenvidor.android.common.util.DeviceUtils;
import com.fenvidor.android.show.ShowActivity;
import com.fenvidor.android.show.ShowUtils;
import com.fenvidor.android.show.SlideController;
import com.fenvidor.android.show.R;
import com.fenvidor.android.show.view.animation.SlideShowHyperLinkScreen;

import java.net.URI;

public final class HyperlinkController
  implements SlideLifecycle
{
  /**
   * Static, so one value is shared by every controller; each layoutLinks run sets it back to
   * false.
   */
  private static boolean hyperlinksHidden;
  private ShowActivity activity;
  /**
   * scale and the two offsets map slide pixels to overlay pixels; layoutLinks recomputes them from
   * the overlay's current size.
   */
  private float scale = 1.0F;
  private SlideShowHyperLinkScreen hyperlinkScreen;
  private int offsetX = 0;
  private int offsetY = 0;
  private int slideIndex = 0;
  private HyperlinkTouchListener touchListener = new HyperlinkTouchListener(this);
  
  public HyperlinkController(ShowActivity activity)
  {
    this.activity = activity;
  }
  
  private void clearLinks()
  {
    SlideShowHyperLinkScreen localSlideShowHyperLinkScreen = this.hyperlinkScreen;
    if (localSlideShowHyperLinkScreen != null) {
      localSlideShowHyperLinkScreen.bitmaps.clear();
    }
  }
  
  /**
   * Returns the shape's click hyperlink id, or -1 when the shape has no client data, no id, or an
   * id of -1; any client data is cast to ShowClientData.
   */
  private static int getHyperlinkId(IShape shape)
  {
    ShapeClientData localShapeClientData = shape.getClientData();
    if (localShapeClientData != null)
    {
      ShowClientData localShowClientData = (ShowClientData)localShapeClientData;
      Integer localInteger = localShowClientData.hlinkClickID;
      if ((localInteger != null) && (localInteger.intValue() != -1)) {
        return localShowClientData.hlinkClickID;
      }
    }
    return -1;
  }
  
  /**
   * Same result as the private lookup; the answer depends on the shape alone.
   */
  public static int getHyperlinkId(HyperlinkController controller, IShape shape)
  {
    return getHyperlinkId(shape);
  }
  
  public static ShowActivity getActivity(HyperlinkController controller)
  {
    return controller.activity;
  }
  
  public static int getOffsetX(HyperlinkController controller)
  {
    return controller.offsetX;
  }
  
  public static int getOffsetY(HyperlinkController controller)
  {
    return controller.offsetY;
  }
  
  public static int getSlideIndex(HyperlinkController controller)
  {
    return controller.slideIndex;
  }
  
  public static float getScale(HyperlinkController controller)
  {
    return controller.scale;
  }
  
  /**
   * Returns the URI text only for a hyperlink object with a non-null custom URI; any other object,
   * or none, gives null.
   */
  public static Object getHyperlinkUrl(SlideController slideController, int objectId)
  {
    ExternalObject localExternalObject = slideController.getDocument().slideDocument.showDoc.getExternalObject(Integer.valueOf(objectId));
    if ((localExternalObject instanceof ExternalHyperlinkObject))
    {
      URI localURI = ((ExternalHyperlinkObject)localExternalObject).getCustomUri();
      if (localURI != null)
      {
        String str = localURI.toString();
        return str;
      }
    }
    return null;
  }
  
  private void layoutLinks()
  {
    int orientation = this.activity.getResources().getConfiguration().orientation;
    // The scale must be computed first because computeOffset sizes the page with it.
    this.scale = SlideShowUtils.computeScale(this.activity, this.hyperlinkScreen);
    Point localPoint = SlideShowUtils.computeOffset(this.activity, this.scale, this.hyperlinkScreen);
    this.offsetX = localPoint.x;
    this.offsetY = localPoint.y;
    Slide localSlide = this.activity.getSlideController().getDocument().slideDocument.showDoc.getSlideAt(this.slideIndex);
    // With no slide at slideIndex the previous icons are kept, not cleared.
    if (localSlide != null)
    {
      ShapeList localShapeList = localSlide.getShapeList();
      this.hyperlinkScreen.bitmaps.clear();
      for (int i = 0; i < localShapeList.size(); i++)
      {
        IShape localIShape = localShapeList.getShape(i);
        if (getHyperlinkId(localIShape) >= 0)
        {
          RectangularBounds localRectangularBounds = (RectangularBounds)localIShape.getBounds();
          int j = localRectangularBounds.getX();
          // x + width is the shape's right edge; with scale 0.5, offsetX 40 and a right edge of
          // 800 px, the icon's right side lands at 800 * 0.5 + 40 = 440.
          float f1 = ShowUtils.twipsToPx(localRectangularBounds.getWidth() + j);
          float f2 = ShowUtils.twipsToPx(localRectangularBounds.getY());
          Bitmap localBitmap1 = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.icon_slide_show_hyperlink);
          // the icon sits at the shape's top-right corner
          if (DeviceUtils.isLargeScreen(this.activity))
          {
            // Subtracting the icon width aligns the icon's right edge with the shape's right edge.
            int k = localBitmap1.getWidth();
            this.hyperlinkScreen.addBitmap(localBitmap1, f1 * this.scale + this.offsetX - k, f2 * this.scale + this.offsetY);
          }
          else
          {
            // On smaller screens the icon is halved in both dimensions, and the halved width is
            // the amount subtracted.
            int k = localBitmap1.getWidth() / 2;
            Bitmap localBitmap2 = Bitmap.createScaledBitmap(localBitmap1, k, localBitmap1.getHeight() / 2, false);
            // The full-size decode is not added to the screen, so it is recycled once the scaled
            // copy exists.
            localBitmap1.recycle();
            this.hyperlinkScreen.addBitmap(localBitmap2, f1 * this.scale + this.offsetX - k, f2 * this.scale + this.offsetY);
          }
        }
      }
    }
    hyperlinksHidden = false;
  }
  
  public static boolean isHidden()
  {
    return hyperlinksHidden;
  }
  
  public static void refresh(HyperlinkController controller)
  {
    controller.layoutLinks();
  }
  
  public static void setHidden(boolean hidden)
  {
    hyperlinksHidden = hidden;
  }
  
  @Override
  public final void hide()
  {
    show();
  }
  
  @Override
  public final void pause() {}
  
  @Override
  public final void prepare()
  {
    clearLinks();
  }
  
  @Override
  public final void prepareAt(int slideIndex)
  {
    this.slideIndex = slideIndex;
    final HyperlinkController localHyperlinkController = this;
    this.hyperlinkScreen = ((SlideShowHyperLinkScreen)this.activity.findViewById(R.id.show_ui_slideshow_screen).findViewById(R.id.show_hyperlink_view));
    // Relayout on every size change keeps icon positions in step with the overlay's new
    // dimensions.
    this.hyperlinkScreen.setSizeChangedListener(new OnStepListener()
    {
      @Override
      public final void onStep()
      {
        HyperlinkController.refresh(localHyperlinkController);
      }
    });
  }
  
  @Override
  public final void release()
  {
    show();
  }
  
  @Override
  public final void resume() {}
  
  @Override
  public final void setSlide(int slideIndex)
  {
    this.slideIndex = slideIndex;
  }
  
  @Override
  public final void show()
  {
    setHidden(false);
    // The overlay is made visible before layout, then the touch listener is attached to the
    // laid-out icons.
    this.hyperlinkScreen.setVisibility(View.VISIBLE);
    layoutLinks();
    this.hyperlinkScreen.setOnTouchListener(this.touchListener);
  }
  
  @Override
  public final void stop()
  {
    clearLinks();
    // GONE removes the overlay from layout; the touch listener stays attached.
    this.hyperlinkScreen.setVisibility(View.GONE);
  }
}
