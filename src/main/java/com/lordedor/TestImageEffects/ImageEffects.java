/*
 * Applies shape effects (bevel, glow, inner and outer shadow, reflection, soft edge) to Android
 * bitmaps by copying pixels into an int array, handing it to a native routine and writing the
 * output into a new bitmap. Effects that grow the image first call a native size query and
 * allocate the destination array to match. Most style lengths pass through CSS2UnitValue to twips,
 * then to pixels as twips × averageDpi / 1440. Each apply method catches any Throwable, prints it
 * and returns the input bitmap, so a failure, including an unloaded native library, just leaves
 * the effect off.
 */
package com.lordedor.TestImageEffects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tf.common.util.NativeLibraryLoader;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue.Unit;
import com.fenvidor.android.common.app.ScreenConfig;
import com.fenvidor.android.drawing.image.ShapeStyle;

import juvu.awt.Color;

public class ImageEffects {
   /**
    * Pixel format for every bitmap created here; 32-bit ARGB matches the packed int pixels that
    * getPixels and setPixels exchange with the native routines.
    */
   private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
   /**
    * Null until loadLibrary first runs, then TRUE or FALSE. It is volatile so that the
    * unsynchronized null check sees a value written inside the lock.
    */
   private static volatile Boolean sLoaded;

   /**
    * applyBevel ignores the returned array and reads pixels back afterwards, so it relies on Bevel
    * changing pixels in place.
    */
   public native int[] Bevel(int[] pixels, int width, int height, int bevelType, float bevelWidth, float bevelHeight);

   /**
    * The size queries return the output dimensions that the matching effect writes. Callers must
    * pass them the same inputs they later give the effect, or the destination array will not fit.
    */
   public native int GetGlowHeight(int clipX, int clipY, int width, int height, float radius);

   public native int GetGlowWidth(int clipX, int clipY, int width, int height, float radius);

   public native int GetOuterShadowHeight(int width, int height, float scaleX, float scaleY, float skewX, float skewY, float distance, float zoomX, float zoomY);

   public native int GetOuterShadowWidth(int width, int height, float scaleX, float scaleY, float skewX, float skewY, float distance, float zoomX, float zoomY);

   public native int GetReflectionHeight(int width, int height, float endPosition, float scaleX, float scaleY, float skewX, float skewY, float blurRadius, float zoomX, float zoomY);

   /**
    * Callers read the first two entries of the returned array as the x and y offsets of the source
    * relative to the output, and draw the source at their negation.
    */
   public native int[] Glow(int[] destination, int[] source, int width, int height, byte red, byte green, byte blue, byte alpha, float radius, int clipX, int clipY, int clipWidth, int clipHeight, float zoomX, float zoomY);

   public native int[] InnerShadow(int[] pixels, int width, int height, byte red, byte green, byte blue, byte alpha, float blurRadius, float direction, float distance, float zoomX, float zoomY);

   public native int[] OuterShadow(int[] destination, int[] source, int width, int height, byte red, byte green, byte blue, byte alpha, float distance, float offsetX, float offsetY, int alignment, float scaleX, float scaleY, float skewX, float skewY, boolean rotateWithShape, int clipX, int clipY, int clipWidth, int clipHeight, float zoomX, float zoomY);

   public native int[] Reflection(int[] destination, int[] source, int width, int height, float blurRadius, float direction, float distance, int alignment, float startAlpha, float startPosition, float endAlpha, float endPosition, float fadeDirection, float scaleX, float scaleY, float skewX, float skewY, boolean rotateWithShape, int clipX, int clipY, int clipWidth, int clipHeight, float zoomX, float zoomY);

   public native int[] SoftEdge(int[] pixels, int width, int height, float radius, float zoomX, float zoomY);

   public final Bitmap applyBevel(Bitmap bitmap, float bevelWidth, float bevelHeight, int bevelType) {
      try {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] pixels = new int[width * height];
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         // If getPixels, this allocation or the native call throws, bitmap is never reassigned and
         // the input is returned as is.
         Bitmap result = Bitmap.createBitmap(width, height, this.bitmapConfig);
         this.Bevel(pixels, width, height, bevelType, bevelWidth, bevelHeight);
         result.setPixels(pixels, 0, width, 0, 0, width, height);
         bitmap = result;
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return bitmap;
   }

   public final Bitmap applyGlow(Bitmap bitmap, ShapeStyle style, boolean convertToPixels) {
      Bitmap glow;
      int[] bounds;
      try {
         Color color = style.glowColor;
         float radius = style.glowRadius;
         // The ratio of style.unusedFlagsZ to style.x scales the radius. This is float division,
         // so an x of 0 yields infinity or NaN instead of throwing.
         float scale = style.unusedFlagsZ / style.x;
         float twips = CSS2UnitValue.toTwips("" + radius, Unit.emu);
         // With convertToPixels false, the twips value is used directly. Otherwise, at averageDpi
         // 160 a radius of 720 twips becomes 720 × 160 / 1440 = 80 pixels before scaling.
         float blurRadius = (convertToPixels ? twips * ScreenConfig.averageDpi / 1440.0F : twips) * scale;
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] source = new int[width * height];
         // Both dimensions come from the same blur radius and clip as the Glow call below, so
         // glowPixels has exactly the size Glow fills.
         int glowWidth = this.GetGlowWidth(0, 0, width, height, blurRadius);
         int glowHeight = this.GetGlowHeight(0, 0, width, height, blurRadius);
         glow = Bitmap.createBitmap(glowWidth, glowHeight, this.bitmapConfig);
         bitmap.getPixels(source, 0, width, 0, 0, width, height);
         int[] glowPixels = new int[glowWidth * glowHeight];
         bounds = this.Glow(glowPixels, source, width, height, (byte)color.getAlpha(), (byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue(), blurRadius, 0, 0, width, height, 1.0F, 1.0F);
         glow.setPixels(glowPixels, 0, glowWidth, 0, 0, glowWidth, glowHeight);
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }

      // Negating the offset gives the original's position inside the larger glow bitmap. For
      // example, bounds[1] = -12 places the original 12 pixels down.
      int top = bounds[1] * -1;

      Canvas canvas;
      try {
         canvas = new Canvas(glow);
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }

      float left = bounds[0] * -1;

      try {
         // Draw the original on top of the glow, shifted by the glow's extent
         canvas.drawBitmap(bitmap, left, (float)top, null);
         // Stores the original's vertical offset inside the returned glow bitmap in
         // style.glowSize.
         style.glowSize = top;
         return glow;
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }
   }

   public final Bitmap applyInnerShadow(Bitmap bitmap, float direction, long blurRadius, long distance, Color color) {
      Bitmap result;
      try {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] pixels = new int[width * height];
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         float blurRadiusPx = CSS2UnitValue.toTwips("" + blurRadius, Unit.emu) * ScreenConfig.averageDpi / 1440.0F;
         float distancePx = CSS2UnitValue.toTwips("" + distance, Unit.emu) * ScreenConfig.averageDpi / 1440.0F;
         this.InnerShadow(pixels, width, height, (byte)color.getAlpha(), (byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue(), blurRadiusPx, direction, distancePx, 1.0F, 1.0F);
         result = Bitmap.createBitmap(width, height, this.bitmapConfig);
         result.setPixels(pixels, 0, width, 0, 0, width, height);
      } catch (Throwable e) {
         e.printStackTrace();
         result = bitmap;
      }

      return result;
   }

   public final Bitmap applyOuterShadow(Bitmap bitmap, ShapeStyle style, int margin) {
      int shadowWidth;
      int shadowHeight;
      int width;
      int height;
      int[] shadowPixels;
      int[] bounds;
      try {
         Color color = style.outerShadowColor;
         int alignment = style.outerShadowAlign;
         // The distance is converted to points, not pixels, while offsetY below goes to pixels and
         // offsetX is passed through unconverted.
         float distance = CSS2UnitValue.toPoints("" + (float)style.outerShadowDistance, Unit.emu);
         float scale = style.unusedFlagsZ / style.x;
         float offsetX = style.outerShadowOffsetX;
         float offsetY = CSS2UnitValue.toTwips("" + style.outerShadowOffsetY, Unit.emu) * ScreenConfig.averageDpi / 1440.0F;
         float scaleX = style.outerShadowScaleX;
         float scaleY = style.outerShadowScaleY;
         float skewX = style.outerShadowSkewX;
         float skewY = style.outerShadowSkewY;
         width = bitmap.getWidth();
         height = bitmap.getHeight();
         int[] source = new int[width * height];
         bitmap.getPixels(source, 0, width, 0, 0, width, height);
         // These queries use the same size, scale, skew and distance as OuterShadow, so
         // shadowPixels matches the buffer it writes.
         shadowWidth = this.GetOuterShadowWidth(width, height, scaleX, scaleY, skewX, skewY, distance, 1.0F, 1.0F);
         shadowHeight = this.GetOuterShadowHeight(width, height, scaleX, scaleY, skewX, skewY, distance, 1.0F, 1.0F);
         shadowPixels = new int[shadowWidth * shadowHeight];
         // offsetY is scaled by the style ratio and shifted by one. The remaining arguments fix
         // rotateWithShape at false, the clip to the whole source and zoom to 1.
         bounds = this.OuterShadow(shadowPixels, source, width, height, (byte)color.getAlpha(), (byte)color.getRed(), (byte)color.getGreen(), (byte)color.getBlue(), distance, offsetX, offsetY * scale + 1.0F, alignment, scaleX, scaleY, skewX, skewY, false, 0, 0, width, height, 1.0F, 1.0F);
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }

      // Grow the canvas so that both the shadow and the original fit
      int left = bounds[0];
      int extraWidth;
      // Example: width 100, bounds[0] = -10 and shadowWidth 120 give extraWidth 10. Then -10 + 120
      // = 110 exceeds 100, adding 10 more, so the result is 120 pixels wide.
      if (left < 0) {
         extraWidth = left * -1;
      } else if (left > width) {
         extraWidth = left - width;
      } else {
         extraWidth = 0;
      }

      int top = bounds[1];
      int extraHeight;
      if (top < 0) {
         extraHeight = top * -1;
      } else if (top > height) {
         extraHeight = top - height;
      } else {
         extraHeight = 0;
      }

      if (left + shadowWidth > width) {
         extraWidth += left + shadowWidth - width;
      }

      if (top + shadowHeight > height) {
         extraHeight += top + shadowHeight - height;
      }

      Bitmap shadow;
      Bitmap result;
      Canvas canvas;
      boolean textBox;
      try {
         shadow = Bitmap.createBitmap(shadowWidth, shadowHeight, this.bitmapConfig);
         shadow.setPixels(shadowPixels, 0, shadowWidth, 0, 0, shadowWidth, shadowHeight);
         // The result is the original size plus the overhang on each axis, so both the shadow and
         // the shifted original fit inside it.
         result = Bitmap.createBitmap(extraWidth + width, height + extraHeight, this.bitmapConfig);
         canvas = new Canvas();
         canvas.setBitmap(result);
         canvas.save();
         textBox = style.isTextBox;
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }

      int shadowLeft;
      int shadowTop;
      // Outside text boxes, a positive offset places the shadow at that offset minus margin, for
      // example 15 - 5 = 10, and a negative one puts it at the edge. Text boxes always put it at
      // the origin.
      if (!textBox) {
         int boundsLeft = bounds[0];
         shadowLeft = boundsLeft > 0 ? boundsLeft - margin : 0;
         int boundsTop = bounds[1];
         shadowTop = boundsTop > 0 ? boundsTop - margin : 0;
      } else {
         shadowLeft = 0;
         shadowTop = 0;
      }

      try {
         canvas.drawBitmap(shadow, (float)shadowLeft, (float)shadowTop, null);
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }

      // When the shadow extends past the top or left, the original moves right or down by that
      // overhang so the shadow shows on that side.
      int bitmapLeft = bounds[0] < 0 ? bounds[0] * -1 : 0;
      int bitmapTop = bounds[1] < 0 ? bounds[1] * -1 : 0;

      try {
         canvas.drawBitmap(bitmap, (float)bitmapLeft, (float)bitmapTop, null);
         canvas.restore();
         // Stores the original's x and y offsets within the result in outerShadowBlurRadius and
         // outerShadowBlurWidth respectively.
         style.outerShadowBlurRadius = bitmapLeft;
         style.outerShadowBlurWidth = bitmapTop;
         // Drawing has copied the shadow's pixels into result, so the temporary bitmap can be
         // recycled before returning.
         shadow.recycle();
         return result;
      } catch (Throwable e) {
         e.printStackTrace();
         return bitmap;
      }
   }

   public final Bitmap applyReflection(Bitmap bitmap, float blurRadius, float direction, float distance, int alignment, float startAlpha, float startPosition, float endAlpha, float endPosition, float fadeDirection, float skewX, float skewY) {
      Bitmap result;
      try {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] source = new int[width * height];
         bitmap.getPixels(source, 0, width, 0, 0, width, height);
         float distancePx = CSS2UnitValue.toTwips("" + distance, Unit.emu) * ScreenConfig.averageDpi / 1440.0F;
         float blurRadiusPx = CSS2UnitValue.toTwips("" + blurRadius, Unit.emu) * ScreenConfig.averageDpi / 1440.0F;
         // An end position of zero or less skips the native calls and returns a freshly created
         // blank bitmap.
         if (endPosition <= 0.0F) {
            return Bitmap.createBitmap(1, width, this.bitmapConfig);
         }

         // Values above 1 are clamped, so 1.4 is treated as 1.0 by both the height query and the
         // reflection.
         if (endPosition > 1.0F) {
            endPosition = 1.0F;
         }

         // scaleX 1 and scaleY -1 are passed identically here and to Reflection, so the allocated
         // height matches the rows it writes.
         int reflectionHeight = this.GetReflectionHeight(width, height, endPosition, 1.0F, -1.0F, skewX, skewY, blurRadiusPx, 1.0F, 1.0F);
         result = Bitmap.createBitmap(width, reflectionHeight, this.bitmapConfig);
         int[] reflected = new int[width * reflectionHeight];
         this.Reflection(reflected, source, width, height, blurRadiusPx, direction, distancePx, alignment, startAlpha, startPosition, endAlpha, endPosition, fadeDirection, 1.0F, -1.0F, skewX, skewY, false, 0, 0, width, height, 1.0F, 1.0F);
         // The reflection keeps the source width, and only its height comes from the native query.
         result.setPixels(reflected, 0, width, 0, 0, width, reflectionHeight);
      } catch (Throwable e) {
         e.printStackTrace();
         result = bitmap;
      }

      return result;
   }

   public final Bitmap applySoftEdge(Bitmap bitmap, ShapeStyle style) {
      try {
         int width = bitmap.getWidth();
         int height = bitmap.getHeight();
         int[] pixels = new int[width * height];
         bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
         float scale = style.unusedFlagsZ / style.x;
         // The soft-edge radius is converted from style units to pixels, then multiplied by the
         // same unusedFlagsZ / x ratio used for glow and shadow.
         this.SoftEdge(pixels, width, height, CSS2UnitValue.toTwips("" + style.softEdgeRadius, Unit.emu) * ScreenConfig.averageDpi / 1440.0F * scale, 1.0F, 1.0F);
         Bitmap result = Bitmap.createBitmap(width, height, this.bitmapConfig);
         result.setPixels(pixels, 0, width, 0, 0, width, height);
         bitmap = result;
      } catch (Throwable e) {
         e.printStackTrace();
      }

      return bitmap;
   }

   /**
    * Only the first caller that sees null enters the lock and loads the native library. Later
    * calls return the cached result without locking.
    */
   public static boolean loadLibrary() {
      if (sLoaded == null) {
         synchronized (ImageEffects.class) {
            try {
               Boolean loaded = Boolean.TRUE;
               NativeLibraryLoader.loadVersionedLibrary("hncimageEffects", loaded);
               // sLoaded becomes TRUE only if the load returns without throwing. Any Throwable
               // records FALSE instead.
               sLoaded = loaded;
            } catch (Throwable e) {
               e.printStackTrace();
               sLoaded = Boolean.FALSE;
            }
         }
      }

      // Both branches above assign sLoaded, so it is non-null here and unboxing cannot throw.
      return sLoaded;
   }
}
