/*
 * Rescales a slide's content when its page size changes, and splits rectangles into halves.
 * scaleSlide first multiplies text font sizes by the ratio of the page diagonals, then hands
 * per-axis size ratios to updateShapes, which rescales each shape's rectangular bounds, using a
 * rotate-scale-rotate step for shapes that need a transform. The two stages use separate tests, so
 * a change in only one page dimension moves and stretches shapes but leaves fonts unchanged.
 */
package com.tf.show.filter;

import com.tf.drawing.DoublePoint;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeBounds;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.ShapeList;
import com.tf.drawing.util.ShapeTransforms;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeMap;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.DocumentElement;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextAttributes;

import juvu.awt.Dimension;
import juvu.awt.Rectangle;
import juvu.awt.Shape;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.RectangularShape;

public final class SlideScaleUtil {
   private static boolean isFinite(double d) {
      return !Double.isNaN(d) && !Double.isInfinite(d);
   }

   /**
    * Returns one half of the rectangle, leaving a gap of 240 between the halves.
    * Bit 1 selects the top half, 4 the bottom half, 2 the left half and 8 the right half.
    */
   public static Rectangle insetRectangle(Rectangle r, int sides) {
      Rectangle result = new Rectangle(r);
      // Bit 1 wins over bit 4 when both are set; each half is (height - 240) / 2, at least 1. For
      // y = 0 and height = 1000, the top half covers 0..380 and the bottom half starts at 620 with
      // height 380.
      if ((sides & 1) == 1) {
         result.height = Math.max((r.height - 240) / 2, 1);
      } else if ((sides & 4) == 4) {
         // Math.min keeps the bottom half's start inside the rectangle when the height is tiny.
         result.y = Math.min(r.y + (r.height + 240) / 2, r.y + r.height - 1);
         result.height = Math.max((r.height - 240) / 2, 1);
      }
      // The same split applies horizontally, with bit 2 taking precedence over bit 8; vertical and
      // horizontal bits combine, so 1|2 yields the top-left quarter.
      if ((sides & 2) == 2) {
         result.width = Math.max((r.width - 240) / 2, 1);
      } else if ((sides & 8) == 8) {
         result.x = Math.min(r.x + (r.width + 240) / 2, r.x + r.width - 1);
         result.width = Math.max((r.width - 240) / 2, 1);
      }
      return result;
   }

   /**
    * Scales the font sizes and the shape bounds of a slide from the old page setup to the new one.
    */
   public static void scaleSlide(Slide slide, PageSetup oldPageSetup, PageSetup newPageSetup) {
      Dimension oldSize = oldPageSetup._paperSize;
      Dimension newSize = newPageSetup._paperSize;
      double newWidth = newSize.getWidth();
      double newHeight = newSize.getHeight();
      double oldWidth = oldSize.getWidth();
      double oldHeight = oldSize.getHeight();
      double widthRatio = 1.0;
      double heightRatio = 1.0;
      // Ratios stay 1.0 unless both dimensions change; when orientation differs, the new width and
      // height are crossed against the old ones.
      if (newWidth != oldWidth && newHeight != oldHeight) {
         if (oldPageSetup.isPortrait() == newPageSetup.isPortrait()) {
            widthRatio = newWidth / oldWidth;
            heightRatio = newHeight / oldHeight;
         } else {
            widthRatio = newHeight / oldWidth;
            heightRatio = newWidth / oldHeight;
         }
      }

      float fontScale = 1f;
      // Zero, NaN or infinite ratios from a zero-sized page, or a ratio of exactly 1, keep
      // fontScale at 1 and skip the text pass.
      if (isFinite(widthRatio) && widthRatio > 0 && isFinite(heightRatio) && heightRatio > 0 && widthRatio != 1 && heightRatio != 1) {
         // fonts are scaled by the ratio of the page diagonals
         double oldSize2d = Math.hypot(oldSize.getWidth(), oldSize.getHeight());
         double newSize2d = Math.hypot(newSize.getWidth(), newSize.getHeight());
         // For 720x540 to 960x720 the diagonals are 900 and 1200, giving a scale of about 1.333.
         double ooFontScale = newSize2d / oldSize2d;
         fontScale = (float) ooFontScale;
      }

      if (fontScale != 1f) {
         ShapeList shapeList = ShapeUtil.toShapeRange(slide.getShapeList());
         
         for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.getShape(i);
            ShapeClientTextbox clientTextbox = shape.getClientTextbox();
            // Only ShowClientTextbox text boxes carry the styled document that gets rescaled;
            // other shapes are skipped.
            if (clientTextbox == null || !(clientTextbox instanceof ShowClientTextbox)) {
               continue;
            }
            
            DefaultStyledDocument doc = ((ShowClientTextbox)clientTextbox).textDoc;
            // One pooled attribute set is reused for every run of this shape and is returned to
            // the cache once its text is done.
            SimpleAttributeSet tempattr = AttributeSetCache.obtain();
            int endOffset;
            
            for (int offset = 0; offset < doc.getLength(); offset = endOffset) {
               DocumentElement elem = doc.getCharacterElement(offset);
               // The loop steps from run to run by jumping to each element's end offset.
               endOffset = elem.getEndOffset();
               // Stops on an element that does not advance, which would otherwise loop forever.
               if (offset == endOffset) {
                  break;
               }

               AttributeMap attr = elem.getAttributes();
               if (attr.isDefined(1)) {
                  int startOffset = elem.getStartOffset();
                  // The run's effective size times fontScale, for example 18 × 1.333 ≈ 24.
                  TextAttributes.setFontSize(tempattr, TextAttributes.getEffectiveFontSize(attr) * fontScale);
                  // At least one character is updated, and passing false merges the size into the
                  // run's existing attributes instead of replacing them.
                  doc.setCharacterAttributes(startOffset, Math.max(elem.getEndOffset() - startOffset, 1), tempattr, false);
                  // Clearing the set keeps one run's size from leaking into the next.
                  tempattr.removeAttributes(tempattr);
               }
            }
            
            AttributeSetCache.release(tempattr);
         }
      }

      Dimension oldSize2 = oldPageSetup._paperSize;
      Dimension newSize2 = newPageSetup._paperSize;
      double newWidth2 = newSize2.getWidth();
      double newHeight2 = newSize2.getHeight();
      double oldWidth2 = oldSize2.getWidth();
      double oldHeight2 = oldSize2.getHeight();

      // Bounds use plain per-axis ratios that ignore orientation, so 720x540 to 960x540 gives
      // (1.333, 1): shapes widen even though fonts stay untouched.
      DoublePoint changeRatio = new DoublePoint(newWidth2 / oldWidth2, newHeight2 / oldHeight2);
      if (changeRatio.getX() != 1 || changeRatio.getY() != 1) {
         updateShapes(slide, changeRatio);
      }
   }

   private static void updateShapes(Slide slide, DoublePoint changeRatio) {
      double widthChgRatio = changeRatio.getX();
      double heightChgRatio = changeRatio.getY();
      
      ShapeList shapeList = slide.getShapeList();

      for (int i = 0; i < shapeList.size(); i++) {
         IShape shape = shapeList.getShape(i);

         if (widthChgRatio != 1 || heightChgRatio != 1) {
            IShape.Key bounds_key = IShape.BOUNDS;
            if (shape.isDefined(bounds_key)) {
               ShapeBounds bounds = (ShapeBounds) shape.get(bounds_key);
               if (bounds instanceof RectangularBounds) {
                  RectangularBounds rbounds = (RectangularBounds) bounds;
                  // Int casts truncate toward zero, so x = 100 with ratio 1.333 becomes 133.
                  int x = (int) (rbounds.getX() * widthChgRatio);
                  int y = (int) (rbounds.getY() * heightChgRatio);
                  int width = (int) (rbounds.getWidth() * widthChgRatio);
                  int height = (int) (rbounds.getHeight() * heightChgRatio);

                  // For transformed shapes, the rectangle is rotated by the shape's angle about
                  // its centre and scaled per axis; its bounding box is then rotated by the
                  // opposite angle about the new centre and boxed again.
                  if (ShapeTransforms.needsTransform(shape)) {
                     RectangularShape originalShape = rbounds.getRect();
                     double rotate = shape.getRotation();
                     // Exactly one flip reverses the rotation direction, so the angle is negated.
                     if ((shape.isFlipH() ^ shape.isFlipV())) {
                        rotate = -rotate;
                     }

                     Shape deRotated = AffineTransform.getRotateInstance(Math.toRadians(rotate), originalShape.getCenterX(), originalShape.getCenterY())
                           .createTransformedShape(originalShape);
                     Shape scaled = AffineTransform.getScaleInstance(widthChgRatio, heightChgRatio).createTransformedShape(deRotated);
                     RectangularShape newShape = scaled.getBounds();

                     shape.setBounds(new RectangularBounds(AffineTransform.getRotateInstance(Math.toRadians(-rotate),
                           newShape.getCenterX(), newShape.getCenterY()).createTransformedShape(scaled).getBounds()));
                  } else {
                     shape.setBounds(new RectangularBounds(new Rectangle(x, y, width, height)));
                  }
               }
            }
         }
      }
   }
}
