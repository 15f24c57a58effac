/*
 * Holds an RGB color with 0 to 255 channels and formats it as PDF number text; an alpha of
 * Integer.MAX_VALUE marks the color as unset, which isSet, isGray and toArgb all check.
 */
package com.fenvidor.android.pdf.cpdf;

public final class PdfColor {
   int red;
   int green;
   int blue;
   private int alpha;

   /**
    * Channels given in 0 to 1 are scaled and rounded to nearest: 0.5 becomes 127.5 plus 0.5, which
    * truncates to 128.
    */
   public PdfColor(double red, double green, double blue) {
      this.alpha = 255;
      this.red = (int)(red * 255.0D + 0.5D);
      this.green = (int)(green * 255.0D + 0.5D);
      this.blue = (int)(blue * 255.0D + 0.5D);
   }

   public PdfColor(int argb) {
      // An argb of 0 is read as no color rather than transparent black, so toArgb gives 0 back for
      // it.
      if (argb == 0) {
         this.alpha = Integer.MAX_VALUE;
      } else {
         this.alpha = argb >> 24 & 255;
         this.red = argb >> 16 & 255;
         this.green = argb >> 8 & 255;
         this.blue = argb & 255;
      }

   }

   public final int toArgb() {
      int alpha = this.alpha;
      if (alpha == Integer.MAX_VALUE) {
         return 0;
      } else {
         return alpha << 24 | this.red << 16 | this.green << 8 | this.blue;
      }
   }

   public final boolean isSet() {
      if (this.alpha != Integer.MAX_VALUE) {
         return true;
      } else {
         return false;
      }
   }

   public final boolean isGray() {
      if (this.alpha == Integer.MAX_VALUE) {
         return false;
      } else if (this.red == this.green && this.green == this.blue) {
         return true;
      } else {
         return false;
      }
   }

   public final String redString() {
      return PdfUtils.formatRatioTrimmed(this.red, 10, 255);
   }

   /**
    * Each channel goes to PdfUtils with 255 as the divisor, undoing the scaling of the double
    * constructor; toString uses the trimmed form and omits the brackets.
    */
   public final String toPdfArray() {
      StringBuffer buffer = new StringBuffer();
      buffer.append('[');
      buffer.append(PdfUtils.formatRatio(this.red, 10, 255));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatio(this.green, 10, 255));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatio(this.blue, 10, 255));
      buffer.append(']');
      return buffer.toString();
   }

   @Override
   public final String toString() {
      StringBuffer buffer = new StringBuffer();
      buffer.append(PdfUtils.formatRatioTrimmed(this.red, 10, 255));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatioTrimmed(this.green, 10, 255));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatioTrimmed(this.blue, 10, 255));
      return buffer.toString();
   }
}
