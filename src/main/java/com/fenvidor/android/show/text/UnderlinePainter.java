/*
 * Draws an underline of a given type code inside a pixel rectangle using a text drawer. Solid
 * types fill the rectangle, and double types split it into two bands. Dashed types stroke one line
 * along its top edge, with a dash pattern scaled to its height, and wavy types draw zigzag
 * segments. Each drawing step borrows a style from TextPaintPool, applies it to the drawer, draws
 * and recycles it. The drawer's original attributes are reapplied at the end, whatever type was
 * chosen.
 */
package com.fenvidor.android.show.text;


import juvu.awt.Rectangle;

public final class UnderlinePainter {
   public static void drawUnderline(TextDrawer drawer, Rectangle bounds, int type, int color, float lineWidth) {
      // Saved so the drawer's attributes can be restored after whichever branch ran, because every
      // branch applies its own pooled style.
      TextStyle savedStyle = drawer.attributes;
      switch(type) {
      // Types 1, 2 and 4 fill the whole rectangle as one solid bar.
      case 1:
      case 2:
      case 4:
         fillRect(drawer, bounds, color);
         break;
      case 3: {
         // two thin bars: top third and bottom third
         int x = bounds.x;
         int y = bounds.y;
         int width = bounds.width;
         // Integer thirds: height 9 gives bars at y to y+3 and y+6 to y+9, while a height below 3
         // gives two zero-height bars.
         int thirdHeight = bounds.height / 3;
         fillRect(drawer, new Rectangle(x, y, width, thirdHeight), color);
         int secondX = bounds.x;
         int secondY = bounds.y;
         int height = bounds.height;
         int lowerY = height * 2 / 3 + secondY;
         int secondWidth = bounds.width;
         int lowerHeight = height / 3;
         fillRect(drawer, new Rectangle(secondX, lowerY, secondWidth, lowerHeight), color);
         break;
      }
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14: {
         TextStyle style = TextPaintPool.obtain();
         int height = bounds.height;
         StrokeStyle stroke = new StrokeStyle();
         style.stroke = stroke;
         // The stroke is as thick as the rectangle is tall, and the dash lengths below are
         // multiples of that height, so height 2 with type 5 gives 3 on and 3 off.
         float strokeWidth = height;
         stroke.width = strokeWidth;
         stroke.miterLimit = 0.0F;
         stroke.dashPhase = 0.0F;
         stroke.cap = StrokeCap.BUTT;
         stroke.join = StrokeJoin.BEVEL;
         float[] dashes;
         switch(type) {
         case 5:
            dashes = new float[]{strokeWidth * 1.5F, strokeWidth * 1.5F};
            break;
         case 6:
            dashes = new float[]{strokeWidth * 0.75F, strokeWidth * 0.75F};
            break;
         case 7:
            dashes = new float[]{height * 5, height * 3};
            break;
         case 8:
            dashes = new float[]{2.5F * strokeWidth, strokeWidth * 1.5F};
            break;
         case 9:
            dashes = new float[]{height * 11, height * 6};
            break;
         case 10:
            dashes = new float[]{strokeWidth * 5.5F, height * 3};
            break;
         case 11: {
            float gap = height * 2;
            // Pattern of a 6h dash, a 2h gap, a 2h dash and a 2h gap, where h is the height.
            dashes = new float[]{height * 6, gap, gap, gap};
            break;
         }
         case 12:
            dashes = new float[]{height * 3, strokeWidth, strokeWidth, strokeWidth};
            break;
         case 13: {
            float gap = strokeWidth * 1.5F;
            // A 4h dash followed by gap, dash, gap, dash, gap, each 1.5h long.
            dashes = new float[]{height * 4, gap, gap, gap, gap, gap};
            break;
         }
         case 14: {
            float gap = strokeWidth * 0.75F;
            dashes = new float[]{height * 2, gap, gap, gap, gap, gap};
            break;
         }
         default:
            dashes = new float[]{strokeWidth, strokeWidth};
            break;
         }

         stroke.dashArray = dashes;
         style.setColor(color);
         drawer.applyAttributes(style);
         int x = bounds.x;
         int y = bounds.y;
         // Stroked along the top edge of the rectangle across its full width.
         drawer.drawLine(x, y, x + bounds.width, y);
         TextPaintPool.recycle(style);
         break;
      }
      case 15:
         drawZigzag(drawer, bounds, color, false, lineWidth);
         break;
      case 16:
         drawZigzag(drawer, bounds, color, true, lineWidth);
         break;
      case 17: {
         // two thin wavy lines, upper and lower half
         int x = bounds.x;
         int y = bounds.y;
         int width = bounds.width;
         // Integer halves: height 5 gives two zigzags 2 pixels tall, at y and at y+2.
         int halfHeight = bounds.height / 2;
         drawZigzag(drawer, new Rectangle(x, y, width, halfHeight), color, false, lineWidth);
         int secondX = bounds.x;
         int secondY = bounds.y;
         int height = bounds.height;
         int lowerY = height / 2 + secondY;
         int secondWidth = bounds.width;
         int lowerHeight = height / 2;
         drawZigzag(drawer, new Rectangle(secondX, lowerY, secondWidth, lowerHeight), color, false, lineWidth);
         break;
      }
      default:
         break;
      }

      drawer.applyAttributes(savedStyle);
   }

   private static void drawZigzag(TextDrawer drawer, Rectangle bounds, int color, boolean thick, float lineWidth) {
      // Besides skipping empty rectangles, this keeps the loop below from never advancing, since x
      // steps by the height.
      if(bounds.height <= 0) {
         return;
      }
      TextStyle style = TextPaintPool.obtain();
      StrokeStyle stroke = new StrokeStyle();
      style.stroke = stroke;
      // The thick variant is one pixel wider than the given line width; the thin variant is fixed
      // at 0.5.
      stroke.width = thick ? lineWidth + 1.0F : 0.5F;
      style.setColor(color);
      drawer.applyAttributes(style);
      int height = bounds.height;
      // Segments alternate, starting with one from the top down to the bottom; each spans the
      // height horizontally, so every segment has a slope of one.
      boolean rising = false;

      for(int x = bounds.x; x < bounds.x + bounds.width; rising = !rising) {
         int startY;
         int endX;
         int endY;
         if(rising) {
            endY = bounds.y;
            startY = endY + height;
            endX = x + height;
         } else {
            startY = bounds.y;
            endX = x + height;
            endY = startY + height;
         }

         int nextX = x + height;
         int right = bounds.x + bounds.width;
         if(right < nextX) {
            // clip the last segment at the right edge
            int overflow = nextX - right;
            // With x 0, width 10 and height 4, the third segment would end at 12; an overflow of 2
            // pulls it back to x 10 and y top+2, keeping the same slope.
            endX -= overflow;
            if(rising) {
               endY += overflow;
            } else {
               endY -= overflow;
            }
         }

         drawer.drawLine(x, startY, endX, endY);
         x = nextX;
      }

      TextPaintPool.recycle(style);
   }

   private static void fillRect(TextDrawer drawer, Rectangle bounds, int color) {
      // Solid fill in the given color through a pooled style, recycled right after drawing.
      TextStyle style = TextPaintPool.obtain();
      style.setColor(color);
      drawer.applyAttributes(style);
      drawer.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
      TextPaintPool.recycle(style);
   }

   public static enum ShadowType {
      shadow,
      emboss,
      engrave;

      private static final ShadowType[] ALL = {ShadowType.shadow, ShadowType.emboss, ShadowType.engrave};
   }
}
