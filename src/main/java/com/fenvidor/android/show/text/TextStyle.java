package com.fenvidor.android.show.text;

import android.graphics.Paint;

import com.tf.show.util.ShowTextUtil;
import com.fenvidor.android.common.text.TypefaceMapper;
import com.fenvidor.android.drawing.view.ShapePaints;
import com.fenvidor.android.show.ShowUtils;

import java.util.Locale;

public final class TextStyle implements Cloneable {
   private float pixelSize = 0.0F;
   public float spacing = 0.0F;
   float scale = 1.0F;
   protected float fontSize = 10.0F;
   protected int flags = 0;
   protected int color = -16777216;
   protected FontFace typeface = null;
   public StrokeStyle stroke = null;
   protected String fontName = "";
   int alignment = 0;
   boolean symbolFont = false;
   Paint paint = null;
   boolean ligatures = false;
   Locale locale = null;
   public int repeatCount = 0;
   public boolean visible = false;
   public float shrink = 0.0F;
   public float[] dashes = null;
   /** Bidi level of the run this style was resolved for. */
   public int bidiLevel = 0;
   /** Whether the run holds surrogate pairs. */
   public boolean surrogate = false;
   /** Whether runs are measured with the paint's text widths. */
   public boolean useTextWidths = false;

   // the sign bit of flags marks the paint as out of date
   private void setFlags(int value, int mask) {
      int oldFlags = this.flags;
      int newFlags = value & mask | ~mask & oldFlags;
      this.flags = newFlags;
      if((newFlags ^ oldFlags) != 0) {
         this.flags = newFlags | 0x80000000;
      }
   }

   public final boolean isUnderlined() {
      return this.hasFlags(512, 512);
   }

   public final boolean isKerned() {
      return this.hasFlags(256, 256);
   }

   public final boolean isStrikeout() {
      return this.hasFlags(4, 4);
   }

   public final boolean isOutlined() {
      return this.hasFlags(8, 8);
   }

   public final boolean isSmallCaps() {
      return this.hasFlags(2048, 2048);
   }

   public final float getScaledSize() {
      return this.pixelSize * this.scale;
   }

   public final int getColor() {
      return this.color;
   }

   public final void setColor(int color) {
      if(this.color != color) {
         this.color = color;
         this.flags |= 0x80000000;
      }
   }

   public final void setItalic(boolean italic) {
      this.setFlags(italic ? 2 : 0, 2);
   }

   public final FontFace getTypeface() {
      return this.typeface;
   }

   public final void setTypeface(FontFace typeface) {
      FontFace current = this.typeface;
      if(current == null || !current.equals(typeface)) {
         this.typeface = typeface;
         this.flags |= 0x80000000;
      }
   }

   public final void setFontSize(float fontSize) {
      this.fontSize = fontSize;
      this.pixelSize = ShowUtils.twipsToPx(fontSize / TextFormatUtil.pointScale * 20.0F * 1.2F);
      this.flags |= 0x80000000;
   }

   public final float getFontSize() {
      return this.fontSize;
   }

   public final void setFontName(String fontName) {
      String current = this.fontName;
      if(current == null || !current.equals(fontName)) {
         this.fontName = fontName;
         this.flags |= 0x80000000;
      }
   }

   public final String getFontName() {
      return this.fontName;
   }

   public final void measureCharWidths(String text, float[] widths) {
      this.updatePaint();
      float[] charWidth = new float[1];

      for(int index = 0; index < text.length(); ++index) {
         char ch = text.charAt(index);
         if(ch != '\n' && ch != '\u000b' && !ShowTextUtil.isByteOrderMark(ch)) {
            if(ShowTextUtil.isSurrogate(ch)) {
               this.measureTextWidth(text, index, index + 1, charWidth);
               if(Character.isHighSurrogate(ch)) {
                  widths[index] = charWidth[0];
               } else {
                  widths[index] = 0.0F;
               }
            } else {
               int charType = ShowTextUtil.getCharType(text, index, this.repeatCount, this.visible);
               switch(charType) {
               case 0:
               case 5:
                  this.measureTextWidth(text, index, index + 1, charWidth);
                  widths[index] = charWidth[0];
                  break;
               case 1:
               case 4:
                  widths[index] = this.getPixelSize() * this.scale;
                  break;
               case 6:
               case 7:
                  widths[index] = this.getPixelSize() * 1.2F * this.scale;
                  break;
               default:
                  break;
               }
            }
         } else {
            widths[index] = 0.0F;
         }
      }
   }

   public final float measureChar(char ch) {
      this.updatePaint();
      float[] width = new float[1];
      String text = String.valueOf(ch);
      this.measureTextWidth(text, 0, text.length(), width);
      return width[0];
   }

   public final float measureString(String text) {
      int length = text.length();
      float[] widths = new float[length];
      this.measureCharWidths(text, widths);
      float total = 0.0F;

      for(int index = 0; index < length; ++index) {
         total += widths[index];
      }

      return total;
   }

   private float measureTextWidth(String text, int start, int end, float[] widths) {
      this.paint.getTextWidths(text, start, end, widths);
      return widths[0];
   }

   private boolean hasFlags(int value, int mask) {
      return (mask & this.flags) == value;
   }

   public final void setScale(float scale) {
      this.scale = scale;
      this.flags |= 0x80000000;
   }

   public final void setUnderlined(boolean underlined) {
      this.setFlags(underlined ? 512 : 0, 512);
      if(underlined) {
         this.setKerned(false);
         this.setShadowed(false);
         this.setFlags(0, 32);
      }
   }

   private void setKerned(boolean kerned) {
      this.setFlags(0, 256);
   }

   public final void setDoubleUnderline(boolean doubleUnderline) {
      this.setFlags(doubleUnderline ? 1024 : 0, 1024);
      if(doubleUnderline) {
         this.setSmallCaps(false);
      }
   }

   public final void setSmallCaps(boolean smallCaps) {
      this.setFlags(smallCaps ? 2048 : 0, 2048);
      if(smallCaps) {
         this.setDoubleUnderline(false);
      }
   }

   public final void setStrikeout(boolean strikeout) {
      this.setFlags(strikeout ? 4 : 0, 4);
      if(strikeout) {
         this.setOutlined(false);
      }
   }

   public final void setOutlined(boolean outlined) {
      this.setFlags(outlined ? 8 : 0, 8);
      if(outlined) {
         this.setStrikeout(false);
      }
   }

   public final void setShadowed(boolean shadowed) {
      this.setFlags(shadowed ? 16 : 0, 16);
      if(shadowed) {
         this.setUnderlined(false);
         this.setKerned(false);
      }
   }

   public final boolean isShadowed() {
      return this.hasFlags(16, 16);
   }

   public final boolean isEngraved() {
      return this.hasFlags(32, 32);
   }

   public final void setBold(boolean bold) {
      this.setFlags(bold ? 1 : 0, 1);
   }

   private float getPixelSize() {
      this.updatePaint();
      return this.pixelSize;
   }

   @Override
   public final Object clone() {
      return this.copyStyle();
   }

   public final Paint getPaint() {
      this.updatePaint();
      return this.paint;
   }

   public void updatePaint() {
      if(this.paint != null && (this.flags & 0x80000000) == 0) {
         return;
      }

      Paint paint = ShapePaints.createTextPaint();
      this.paint = paint;
      paint.setLinearText(true);
      paint.setSubpixelText(true);
      float textSize = this.fontSize * this.scale;
      paint.setTextSize(textSize);
      String fontName = this.fontName;
      paint.setTypeface(TypefaceMapper.getTypeface(this.symbolFont ? "Haan wingdings" : fontName));
      if(this.hasFlags(1, 1)) {
         paint.setFakeBoldText(true);
      }

      if(this.hasFlags(2, 2)) {
         paint.setTextSkewX(-0.25F);
      }

      paint.setTextSize(textSize * (this.shrink != 0.0F ? 0.7F : 1.0F));
      this.flags &= 0x7fffffff;
   }

   public final TextStyle copyStyle() {
      try {
         TextStyle copy = (TextStyle)super.clone();
         copy.paint = ShapePaints.createTextPaint();
         copy.flags |= 0x80000000;
         return copy;
      } catch (CloneNotSupportedException e) {
         e.printStackTrace();
         throw new AssertionError();
      }
   }

   public final void reset() {
      Paint paint = this.paint;
      if(paint != null) {
         paint.reset();
      }

      this.scale = 1.0F;
      this.fontSize = 10.0F;
      this.flags = 0x80000000;
      this.color = -16777216;
      this.typeface = null;
      this.stroke = null;
      this.fontName = "";
      this.alignment = 0;
      this.repeatCount = 0;
      this.visible = false;
      this.pixelSize = 0.0F;
      this.spacing = 0.0F;
      this.locale = null;
      this.ligatures = false;
      this.symbolFont = false;
      this.dashes = null;
      this.shrink = 0.0F;
      this.bidiLevel = 0;
      this.surrogate = false;
      this.useTextWidths = false;
   }
}
