/*
 * Draws a shape with its glow, soft-edge, inner and outer shadow, 3D and reflection effects onto
 * an Android canvas. The shape's transformed outline, widened by the stroke and any arrowheads,
 * sets the size of an offscreen bitmap. When an effect other than reflection or 3D is on, the
 * shape body is rendered into that bitmap, or a cached image is reused, and DrawingImageManager
 * turns it into the effected image, which is drawn back at canvas scale. A visible reflection is
 * built from that image plus the text and drawn before the shape. The ShapeStyle key carries the
 * real bitmap size between these steps, and the canvas is restored to its entry state in finally.
 */
package com.fenvidor.android.drawing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.util.ShapeTransforms;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.drawing.image.DrawingImageManager;
import com.fenvidor.android.drawing.image.HashBase;
import com.fenvidor.android.drawing.image.ReflectionEffect;
import com.fenvidor.android.drawing.image.ShapeStyle;
import com.fenvidor.android.drawing.view.effects.BaseEffect;

import java.util.Iterator;

import juvu.awt.Rectangle;
import juvu.awt.geom.RectangularShape;
import juvu.awt.geom.GeneralPath;

/**
 * Keeps no fields of its own; all geometry, body and text drawing goes through the ShapeDrawer
 * handed to BaseEffect as view.
 */
public final class ShapeEffectRenderer extends BaseEffect
{

  public ShapeEffectRenderer(ShapeDrawer view)
  {
    super(view);
  }

  /**
   * frame gives the geometry size; when rect differs from it in size, the render counts as scaled
   * for the effect cache. Any Throwable is printed and swallowed, so a failing shape does not stop
   * the caller.
   */
  @Override
  public void draw(Canvas canvas, IShape shape, Rect rect, RectF frame, float zoom)
  {
    boolean glow = shape.getGlowFormat().getBooleanProperty(GlowFormat.glowVisibleKey);
    boolean reflectionVisible = shape.getReflectionFormat().getBooleanProperty(ReflectionFormat.startPosition);
    boolean softEdges = shape.getSoftEdgesFormat().getBooleanProperty(SoftEdgesFormat.enabledKey);
    boolean innerShadow = shape.getInnerShadowFormat().getBooleanProperty(InnerShadowFormat.visibleKey);
    boolean outerShadow = shape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.KEY_BOOL_0);
    int save = canvas.save();
    Bitmap bitmap = null;
    try
    {
      float width = frame.width();
      float height = frame.height();
      boolean flipH = shape.isFlipH();
      boolean flipV = shape.isFlipV();
      double rotation = shape.getRotation();
      RectangularShape bounds = new Rectangle(0, 0, (int)width, (int)height);
      GeneralPath geometry;
      // Type 20 uses only geometry 1; other auto shapes join geometry 0 with geometry 1 when
      // present; other shapes get no geometry.
      if (shape instanceof AutoShape)
      {
        if (shape.getShapeType() == 20)
        {
          geometry = this.view.createGeometry(1, width, height);
        }
        else
        {
          GeneralPath textGeometry = this.view.createGeometry(1, width, height);
          geometry = this.view.createGeometry(0, width, height);
          // a shape with no stroke path (a cell note, type 202) has only its fill path, as in ShapePath.createPath
          if (textGeometry != null)
          geometry.append(textGeometry, false);
        }
      }
      else
      {
        geometry = null;
      }
      // Bounds of the geometry after the shape's transform about the frame centre; the bitmap is
      // sized from these, not from the frame.
      Rectangle shapeBounds = ShapeTransforms.getShapeTransform(shape, bounds.getCenterX(), bounds.getCenterY()).createTransformedShape(geometry).getBounds();
      float bitmapWidth = (float)shapeBounds.width;
      float bitmapHeight = (float)shapeBounds.height;
      float strokeWidth;
      if (shape.isStrokeOK())
      {
        LineFormat lineFormat = shape.getLineFormat();
        double lineWidth = lineFormat.getDoubleProperty(LineFormat.transparencyKey);
        strokeWidth = ShapePaints.scaleToPixels(lineWidth, zoom);
        // arrow heads reach beyond the line, so widen the margin for them
        if (lineFormat.hasArrows())
        {
          float startScale = getLineStyleScale(lineFormat.getIntProperty(LineFormat.startArrowWidthKey));
          float endScale = getLineStyleScale(lineFormat.getIntProperty(LineFormat.endArrowWidthKey));
          // Thin lines get wider arrows relative to the stroke: width 1 gives sqrt(4/1) = 2, so a
          // scale of 3 becomes 6; widths of 4 or more keep the plain scale.
          if ((lineWidth > 0.0D) && (lineWidth < 4.0D))
          {
            float thinLineScale = (float)Math.sqrt(4.0D / lineWidth);
            startScale *= thinLineScale;
            endScale *= thinLineScale;
          }
          strokeWidth *= Math.max(startScale, endScale);
        }
        // The stroke reaches half its width past each side, which is why left and top step back by
        // halfStroke.
        bitmapWidth += strokeWidth;
        bitmapHeight += strokeWidth;
      }
      else
      {
        strokeWidth = 0.0F;
      }
      float halfStroke = strokeWidth / 2.0F;
      float left = shapeBounds.x - halfStroke;
      float top = shapeBounds.y - halfStroke;
      // For example, bounds x 10 and width 100 with stroke 4 give left 8 and right 112.
      RectF destRect = new RectF(left, top, left + bitmapWidth, top + bitmapHeight);
      ShapeStyle style = new ShapeStyle(shape, bitmapWidth, bitmapHeight, flipH, flipV);
      boolean scaled = !((rect.width() == frame.width()) && (rect.height() == frame.height()));
      boolean freshlyDrawn;
      Bitmap effectedBitmap;
      if (!glow && !softEdges && !innerShadow && !outerShadow && !style.threeDEnabled)
      {
        bitmap = null;
        effectedBitmap = null;
        freshlyDrawn = false;
      }
      else
      {
        int effectSave = canvas.save();
        // On a hit no source bitmap is made, so getEffectedBitmap receives null with freshlyDrawn
        // false.
        if (DrawingImageManager.existBitmapCache(style))
        {
          // reuse the cached key so its bitmap size matches the cached bitmap
          Iterator<HashBase> iterator = DrawingImageManager.getCache().snapshot().keySet().iterator();
          while (iterator.hasNext())
          {
            HashBase key = iterator.next();
            if (style.equals(key))
            {
              style = (ShapeStyle)key;
              break;
            }
          }
          freshlyDrawn = false;
          bitmap = null;
        }
        else
        {
          // The returned bitmap can differ in size from the request, so its real size is kept in
          // the style and drives every later scale factor.
          bitmap = DrawingImageManager.createRatioBitmap((int)bitmapWidth, (int)bitmapHeight, Bitmap.Config.ARGB_8888, this.view.cancelInfo);
          style.unusedFlagsZ = bitmap.getWidth();
          style.extraFlags = bitmap.getHeight();
          Canvas bitmapCanvas = new Canvas(bitmap);
          // A 200-unit area in a 100-pixel bitmap scales by 0.5; the translate moves the area's
          // corner (bounds minus half stroke) to the origin.
          bitmapCanvas.scale(bitmap.getWidth() / bitmapWidth, bitmap.getHeight() / bitmapHeight);
          bitmapCanvas.translate(-shapeBounds.x + halfStroke, -shapeBounds.y + halfStroke);
          this.view.drawShapeBody(bitmapCanvas, shape, rect, frame, zoom, false);
          freshlyDrawn = true;
        }
        effectedBitmap = DrawingImageManager.getEffectedBitmap(bitmap, style, this.view.cancelInfo, scaled);
        int[] offset = new int[2];
        // The effected image reaches past the shape by the outer shadow blur and the glow size, so
        // its origin moves left and up by those bitmap pixels.
        if (outerShadow)
        {
          offset[0] -= style.outerShadowBlurRadius;
          offset[1] -= style.outerShadowBlurWidth;
        }
        if (glow)
        {
          offset[0] -= style.glowSize;
          offset[1] -= style.glowSize;
        }
        // Converts bitmap pixels to canvas units: an area 104 wide over a 52-pixel bitmap gives
        // scaleX 2, so a glow of 5 shifts the image 10 left of x minus half stroke.
        float scaleX = (shapeBounds.width + strokeWidth) / style.unusedFlagsZ;
        float scaleY = (shapeBounds.height + strokeWidth) / style.extraFlags;
        offset[0] = (int)(offset[0] * scaleX + (shapeBounds.x - halfStroke));
        offset[1] = (int)(offset[1] * scaleY + (shapeBounds.y - halfStroke));
        destRect = new RectF(offset[0], offset[1], effectedBitmap.getWidth() * scaleX + offset[0], effectedBitmap.getHeight() * scaleY + offset[1]);
        canvas.restoreToCount(effectSave);
      }
      if (reflectionVisible)
      {
        int reflectionSave = canvas.save();
        this.view.drawTextbox(null, shape, width, height, zoom);
        ReflectionEffect reflection = new ReflectionEffect(style.hashCode(), shape.getReflectionFormat(), rotation, flipH, flipV);
        boolean reflectionCached = DrawingImageManager.existBitmapCache(reflection);
        // the source bitmap is only needed when the reflection has to be built
        if (!reflectionCached || freshlyDrawn || (shape.getTextFormat() != null))
        {
          // With no other effect there is no effected image yet, so the body is rendered here the
          // same way as above.
          if (effectedBitmap == null)
          {
            effectedBitmap = DrawingImageManager.createRatioBitmap((int)bitmapWidth, (int)bitmapHeight, Bitmap.Config.ARGB_8888, this.view.cancelInfo);
            style.unusedFlagsZ = effectedBitmap.getWidth();
            style.extraFlags = effectedBitmap.getHeight();
            Canvas bitmapCanvas = new Canvas(effectedBitmap);
            bitmapCanvas.scale(effectedBitmap.getWidth() / bitmapWidth, effectedBitmap.getHeight() / bitmapHeight);
            bitmapCanvas.translate(-shapeBounds.x + halfStroke, -shapeBounds.y + halfStroke);
            this.view.drawShapeBody(bitmapCanvas, shape, rect, frame, zoom, false);
          }
          int[] offset = new int[2];
          if (outerShadow)
          {
            offset[0] -= style.outerShadowBlurRadius;
            offset[1] -= style.outerShadowBlurWidth;
          }
          if (glow)
          {
            offset[0] -= style.glowSize;
            offset[1] -= style.glowSize;
          }
          // Unlike the effect path, these offsets are not scaled, so sourceRect keeps the effected
          // image at its pixel size.
          offset[0] = (int)(shapeBounds.x - halfStroke + offset[0]);
          offset[1] = (int)(shapeBounds.y - halfStroke + offset[1]);
          RectF sourceRect = new RectF(offset[0], offset[1], offset[0] + effectedBitmap.getWidth(), offset[1] + effectedBitmap.getHeight());
          // These are the inverse of the canvas scale factors; reflectionSource maps destRect
          // about the area corner back into bitmap pixels.
          float bitmapScaleX = style.unusedFlagsZ / (shapeBounds.width + strokeWidth);
          float bitmapScaleY = style.extraFlags / (shapeBounds.height + strokeWidth);
          RectF shapeRect = new RectF(destRect);
          shape.getTextFormat();
          int x = shapeBounds.x;
          float scaledLeft = (shapeRect.left - (x - halfStroke)) * bitmapScaleX + (x - halfStroke);
          int y = shapeBounds.y;
          float scaledTop = (shapeRect.top - (y - halfStroke)) * bitmapScaleY + (y - halfStroke);
          RectF reflectionSource = new RectF(scaledLeft, scaledTop, shapeRect.width() * bitmapScaleX + scaledLeft, shapeRect.height() * bitmapScaleY + scaledTop);
          // The old source is released unless it is the same object as the effected image still
          // drawn from below.
          if (bitmap != null && bitmap != effectedBitmap)
            bitmap.recycle();
          bitmap = Bitmap.createBitmap((int)reflectionSource.width(), (int)reflectionSource.height(), Bitmap.Config.ARGB_8888);
          Canvas reflectionCanvas = new Canvas(bitmap);
          reflectionCanvas.translate(-reflectionSource.left, -reflectionSource.top);
          reflectionCanvas.drawBitmap(effectedBitmap, null, sourceRect, null);
          reflectionCanvas.scale(style.unusedFlagsZ / bitmapWidth, style.extraFlags / bitmapHeight);
          // The extra shift is applied only when the bitmap differs from the requested size in
          // both width and height.
          if (((int)bitmapWidth != style.unusedFlagsZ) && ((int)bitmapHeight != style.extraFlags))
          {
            reflectionCanvas.translate(shapeBounds.x / 2.0F, shapeBounds.y / 2.0F);
          }
          this.view.drawTextbox(reflectionCanvas, shape, width, height, zoom);
        }
        // bitmap is null here only when a cached reflection is reused, that is, when it is cached,
        // not freshly drawn and there is no text format.
        Bitmap reflectionBitmap = DrawingImageManager.getReflectionBitmap(bitmap, reflection, this.view.cancelInfo);
        // The reflection's color field, truncated to a whole number, serves as the gap below the
        // shape.
        float distance = (int)reflection.color;
        float scaleX = (shapeBounds.width + strokeWidth) / style.unusedFlagsZ;
        float scaleY = (shapeBounds.height + strokeWidth) / style.extraFlags;
        RectF shapeRect = new RectF(destRect);
        shape.getTextFormat();
        float shapeBottom = shapeBounds.y + shapeBounds.height;
        float reflectionTop = shapeBottom - 0.0F;
        // Moves the reflection up by how far the effect image reaches below the shape: destRect
        // bottom 110 and shape bottom 104 lift it by 6.
        if (outerShadow)
        {
          int overhang = (int)(destRect.bottom - shapeBottom);
          if (overhang > 0)
            reflectionTop -= overhang;
        }
        // The distance is read as EMU and converted to twips, then to pixels at 1440 twips per
        // inch: 20 twips at 160 dpi and zoom 1 give about 2.2 pixels.
        float reflectionY = CSS2UnitValue.toTwips("" + distance, CSS2UnitValue.Unit.emu) * ScreenConfig.averageDpi / 1440.0F * zoom + reflectionTop;
        float reflectionX = shapeRect.left;
        // The reflection starts at destRect's left and uses the same pixel-to-canvas factors as
        // the effected image.
        float reflectionRight = reflectionBitmap.getWidth() * scaleX + reflectionX;
        float reflectionBottom = reflectionBitmap.getHeight() * scaleY + reflectionY;
        canvas.drawBitmap(reflectionBitmap, null, new RectF(reflectionX, reflectionY, reflectionRight, reflectionBottom), null);
        canvas.restoreToCount(reflectionSave);
      }
      // The reflection is already drawn, so the shape is painted over it.
      if (!glow && !softEdges && !innerShadow && !outerShadow && !style.threeDEnabled)
      {
        this.view.drawShapeBody(canvas, shape, rect, frame, zoom, true);
      }
      else
      {
        int drawSave = canvas.save();
        canvas.drawBitmap(effectedBitmap, null, destRect, null);
        this.view.drawTextbox(canvas, shape, width, height, zoom);
        canvas.restoreToCount(drawSave);
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Releases the source or reflection-source bitmap; restoring to the first count also undoes
      // any save left open by an exception.
      if (bitmap != null)
        bitmap.recycle();
      canvas.restoreToCount(save);
    }
  }

  /**
   * Maps an arrow width code to a multiple of the stroke width: 0 gives 2, 2 gives 5, any other
   * value gives 3.
   */
  private static float getLineStyleScale(int paramInt)
  {
    switch (paramInt)
    {
    case 0:
      return 2.0F;
    case 2:
      return 5.0F;
    default:
      return 3.0F;
    }
  }
}
