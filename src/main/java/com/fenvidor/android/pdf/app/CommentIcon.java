/*
 * Draws a square icon for one annotation type: the type code picks a bundled bitmap, and the
 * annotation color is either multiplied into that bitmap or drawn as a colored stroke beside it.
 * The constructor sets the side length to 36 sp converted to pixels. That size is reported as both
 * the intrinsic and the minimum width and height. draw builds a new Paint and decodes its bitmaps
 * on every call, recycling each bitmap right after drawing it, so no drawing state is kept between
 * calls.
 */
package com.fenvidor.android.pdf.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.fenvidor.android.pdf.lib.R;

final class CommentIcon extends Drawable {
   final CommentsScreen screen;
   private int color;
   /**
    * Annotation type code that draw branches on; a code that none of its branches names draws
    * nothing.
    */
   private int type;
   /**
    * Side length in pixels, taken from 36 sp; it is both the drawing area and every size this
    * drawable reports.
    */
   private int size;

   public CommentIcon(CommentsScreen screen, Context context, int type, int color) {
      this.screen = screen;
      this.color = color;
      this.type = type;
      this.size = AppHelper.spToPx(context, 36);
   }

   /**
    * Alpha and color filters have no effect here; the drawing depends only on type and color.
    */
   @Override
   public final void setAlpha(int alpha) {
   }

   @Override
   public final void setColorFilter(ColorFilter filter) {
   }

   @Override
   public final int getOpacity() {
      return -3;
   }

   @Override
   public final int getIntrinsicHeight() {
      return this.size;
   }

   @Override
   public final int getIntrinsicWidth() {
      return this.size;
   }

   @Override
   public final int getMinimumHeight() {
      return this.size;
   }

   @Override
   public final int getMinimumWidth() {
      return this.size;
   }

   @Override
   public final void draw(Canvas canvas) {
      canvas.save();
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      // Stroke width is one eleventh of the side, by integer division. With a 99 px side the
      // strokes are 9 px wide, and the bars below run from x 18 to 81 at y 90.
      paint.setStrokeWidth((float)(this.size / 11));
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStyle(Paint.Style.FILL);
      // The icon always fills (0,0)-(size,size) of the canvas, not the bounds set on the drawable.
      Rect bounds = new Rect(0, 0, this.size, this.size);
      Resources resources = this.screen.getResources();
      int type = this.type;
      // -1 means no resource has been picked yet; the tint branch checks for it before decoding
      // anything.
      int resId = -1;
      // Types 1 and 10 through 16 take the tinted-resource branch at the bottom; all other types
      // are drawn in here.
      if (type != 11 && type != 14 && type != 10 && type != 13 && type != 15 && type != 16 && type != 12 && type != 1) {
         Bitmap bitmap;
         // Types 3 to 6 take the text-markup branch; the remaining types each get their own bitmap
         // below.
         if (type != 4 && type != 5 && type != 6 && type != 3) {
            if (type == 9) {
               resId = R.drawable.tfp_ic_comment_callout;
               bitmap = BitmapFactory.decodeResource(resources, resId);
               canvas.drawBitmap(bitmap, (Rect)null, bounds, paint);
               bitmap.recycle();
            } else if (type == 18) {
               paint.setColor(this.color);
               // The colored bar is drawn before the bitmap, so the bitmap covers it where they
               // overlap.
               canvas.drawLine((float)(this.size * 2 / 11), (float)(this.size * 10 / 11), (float)(this.size * 9 / 11), (float)(this.size * 10 / 11), paint);
               // setColor also takes the paint's alpha from the color, so alpha is reset to 255
               // before the same paint draws the bitmap; this keeps the bitmap opaque.
               paint.setAlpha(255);
               resId = R.drawable.tfp_ic_comment_pencil;
               bitmap = BitmapFactory.decodeResource(resources, resId);
               canvas.drawBitmap(bitmap, (Rect)null, bounds, paint);
               bitmap.recycle();
            } else if (type == 2) {
               paint.setColor(this.color);
               canvas.drawLine((float)(this.size * 2 / 11), (float)(this.size * 10 / 11), (float)(this.size * 9 / 11), (float)(this.size * 10 / 11), paint);
               paint.setAlpha(255);
               resId = R.drawable.tfp_ic_comment_highlight;
               bitmap = BitmapFactory.decodeResource(resources, resId);
               canvas.drawBitmap(bitmap, (Rect)null, bounds, paint);
               bitmap.recycle();
            } else if (type == 17) {
               // Unlike the cases above, the bitmap is drawn first and the colored line at 21/22
               // of the height after it, so the line lies on top.
               bitmap = BitmapFactory.decodeResource(resources, R.drawable.tfp_ic_comment_stamp);
               canvas.drawBitmap(bitmap, (Rect)null, bounds, paint);
               bitmap.recycle();
               paint.setColor(this.color);
               canvas.drawLine((float)(this.size * 3 / 22), (float)(this.size * 21 / 22), (float)(this.size * 19 / 22), (float)(this.size * 21 / 22), paint);
            } else if (type == 7) {
               resId = R.drawable.tfp_ic_comment_text_box;
               bitmap = BitmapFactory.decodeResource(resources, resId);
               canvas.drawBitmap(bitmap, (Rect)null, bounds, paint);
               bitmap.recycle();
            } else if (type == 8) {
               // Uses the platform's built-in edit icon rather than a bundled one.
               resId = android.R.drawable.ic_menu_edit;
               bitmap = BitmapFactory.decodeResource(resources, resId);
               canvas.drawBitmap(bitmap, (Rect)null, bounds, paint);
               bitmap.recycle();
            }
         } else {
            // Text markup: text icon with a colored mark drawn over it
            Bitmap textBitmap = BitmapFactory.decodeResource(resources, R.drawable.tfp_ic_comment_text_edit);
            canvas.drawBitmap(textBitmap, (Rect)null, bounds, paint);
            textBitmap.recycle();
            paint.setColor(this.color);
            switch (this.type) {
               case 2:
                  paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                  canvas.drawRect(0.0F, (float)(this.size / 4), (float)this.size, (float)(this.size * 3 / 4), paint);
                  break;
               case 3:
               default:
                  // Underline at 9/11 of the height; any type not listed in this switch also gets
                  // it.
                  canvas.drawLine((float)(this.size * 2 / 11), (float)(this.size * 9 / 11), (float)(this.size * 9 / 11), (float)(this.size * 9 / 11), paint);
                  break;
               case 4:
                  // Line across the middle of the icon.
                  canvas.drawLine((float)(this.size * 2 / 11), (float)(this.size / 2), (float)(this.size * 9 / 11), (float)(this.size / 2), paint);
                  break;
               case 5:
                  // Two short segments meet at (8/11, 8/11), forming a small peak in the lower
                  // right corner.
                  canvas.drawLine((float)(this.size * 7 / 11), (float)(this.size * 9 / 11), (float)(this.size * 8 / 11), (float)(this.size * 8 / 11), paint);
                  canvas.drawLine((float)(this.size * 8 / 11), (float)(this.size * 8 / 11), (float)(this.size * 9 / 11), (float)(this.size * 9 / 11), paint);
                  break;
               case 6:
                  // The middle line plus the same peak as the case above.
                  canvas.drawLine((float)(this.size * 2 / 11), (float)(this.size / 2), (float)(this.size * 9 / 11), (float)(this.size / 2), paint);
                  canvas.drawLine((float)(this.size * 7 / 11), (float)(this.size * 9 / 11), (float)(this.size * 8 / 11), (float)(this.size * 8 / 11), paint);
                  canvas.drawLine((float)(this.size * 8 / 11), (float)(this.size * 8 / 11), (float)(this.size * 9 / 11), (float)(this.size * 9 / 11), paint);
            }
         }
      } else {
         switch (this.type) {
            case 1:
               resId = R.drawable.tfp_ic_comment_sticky_note;
               break;
            case 10:
               resId = R.drawable.tfp_ic_comment_line;
               break;
            case 11:
               resId = R.drawable.tfp_ic_comment_arrow;
               break;
            case 12:
               resId = R.drawable.tfp_ic_comment_rectangle;
               break;
            case 13:
               resId = R.drawable.tfp_ic_comment_oval;
               break;
            case 14:
               resId = R.drawable.tfp_ic_comment_cloud;
               break;
            case 15:
               resId = R.drawable.tfp_ic_comment_polygon;
               break;
            case 16:
               resId = R.drawable.tfp_ic_comment_polygon_line;
         }

         if (resId != -1) {
            // Tint a mutable copy of the icon with the annotation color
            Bitmap source = BitmapFactory.decodeResource(resources, resId);
            // The copy is needed because a Canvas can only draw into a mutable bitmap. MULTIPLY
            // scales each channel by the color, so white areas take the color and black areas stay
            // black.
            Bitmap tinted = source.copy(Bitmap.Config.ARGB_8888, true);
            (new Canvas(tinted)).drawColor(this.color, PorterDuff.Mode.MULTIPLY);
            canvas.drawBitmap(tinted, (Rect)null, bounds, paint);
            source.recycle();
            tinted.recycle();
         }
      }

      // Pairs with the save at the start of draw, so the caller's canvas state is restored.
      canvas.restore();
   }
}
