/*
 * Models Square and Circle markup annotations, with naming and type codes also covering Polygon
 * and PolyLine subtypes. For Square and Circle it keeps /RD insets in hundredths of a unit: the
 * file constructor reads them and shrinks the stored rect, the creating constructor and
 * inflateRect set all four to half the line width, and writeRect, appendRect and the /RD output
 * add them back, so the rect held in memory is the inner one. Drawing and content output go
 * through the inherited appearance stream.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class SquareCircleAnnot extends MarkupAnnotation {
   /**
    * Ordered left, top, right, bottom as in the /RD array; all zero until set.
    */
   private int[] rectDiff = new int[4];

   @Override
   public int mapSubtype(int code) {
      // Maps external codes to subtypes: 12 gives 5 (Square), 13 gives 6 (Circle), anything else
      // 0.
      if (code == 12) {
         return 5;
      } else if (code == 13) {
         return 6;
      } else {
         return 0;
      }
   }

   @Override
   public String getTypeName() {
      int subtype = this.subtype;
      if (subtype == 5) {
         return "Square";
      } else if (subtype == 6) {
         return "Circle";
      } else if (subtype == 7) {
         return "Polygon";
      } else {
         if (subtype == 8) {
            return "PolyLine";
         } else {
            return super.getTypeName();
         }
      }
   }

   @Override
   public int typeCode(int subtype) {
      if (subtype == 5) {
         return 12;
      } else if (subtype == 6) {
         return 13;
      } else if (subtype == 7) {
         if (this.intentType == 7) {
            return 14;
         } else {
            return 15;
         }
      } else {
         return subtype == 8 ? 16 : 0;
      }
   }

   public SquareCircleAnnot(int type, PDFDict dict, com.fenvidor.android.pdf.pdf.PdfReference ref, int rotation, int pageIndex, AnnotManager manager) {
      super(type, dict, ref, rotation, pageIndex, manager);
      int subtype = this.subtype;
      if (subtype == 5 || subtype == 6) {
         try {
            Object rd = dict.get("/RD");
            // A missing /RD or one without exactly four items throws into the catch below, leaving
            // the rect and the zero insets unchanged; a non-numeric item just leaves that inset at
            // 0.
            if (!(rd instanceof PdfArray) || ((PdfArray)rd).items.size() != 4) {
               throw new Exception("Bad or missing numeric array");
            }

            // /RD values are stored in hundredths of a unit, rounded.
            int[] diff = new int[4];
            Object value = ((PdfArray)rd).getResolved(0);
            if (value instanceof Number) {
               // Rounds to the nearest hundredth: 1.5 becomes 150, 0.004 becomes 0.
               diff[0] = (int)(((Number)value).doubleValue() * 100.0D + 0.5D);
            }

            value = ((PdfArray)rd).getResolved(1);
            if (value instanceof Number) {
               diff[1] = (int)(((Number)value).doubleValue() * 100.0D + 0.5D);
            }

            value = ((PdfArray)rd).getResolved(2);
            if (value instanceof Number) {
               diff[2] = (int)(((Number)value).doubleValue() * 100.0D + 0.5D);
            }

            value = ((PdfArray)rd).getResolved(3);
            if (value instanceof Number) {
               diff[3] = (int)(((Number)value).doubleValue() * 100.0D + 0.5D);
            }

            this.rectDiff = diff;
            // Shrinks the stored bounds in place by the insets: x 1000, width 5000 and insets of
            // 150 give x 1150, width 4700; the annotation's rect is their page rect.
            XYRect rect = this.rect;
            rect.x += this.rectDiff[0];
            rect.y += this.rectDiff[3];
            rect.width -= this.rectDiff[0] + this.rectDiff[2];
            rect.height -= this.rectDiff[3] + this.rectDiff[1];
            this.setRect(this.toPageRect(rect));
         } catch (Exception e) {
         }
      }

   }

   public SquareCircleAnnot(int type, String title, Vector<XYRect> rects, int color, int pageIndex, String text, int rotation, float lineWidth, AnnotManager manager) {
      super(type, title, rects, color, pageIndex, text, rotation, lineWidth, manager);
      int subtype = this.subtype;
      if (subtype == 5 || subtype == 6) {
         // Half the line width in hundredths, truncated: a width of 1.5 gives 75 for each inset, a
         // width of 0.015 gives 0.
         int half = (int)(lineWidth * 100.0F / 2.0F);
         this.rectDiff[3] = half;
         this.rectDiff[2] = half;
         this.rectDiff[1] = half;
         this.rectDiff[0] = half;
      }

   }

   @Override
   public Vector<RenderElement> createElements(XYRect rect, int mode, boolean flag) {
      return this.appearanceStream.buildShapes(rect, mode, flag);
   }

   @Override
   public final boolean hasThickness() { return true; }

   @Override
   public final void setLineWidth(float width) {
      // inflateRect runs before borderWidth changes so the superclass still sees the old width;
      // the shapes are then rebuilt and the annotation marked dirty.
      this.inflateRect(this.borderWidth, width);
      this.borderWidth = width;
      this.refresh();
      this.setDirty(true);
   }

   @Override
   public void inflateRect(float oldWidth, float newWidth) {
      int subtype = this.subtype;
      if (subtype != 5 && subtype != 6) {
         super.inflateRect(oldWidth, newWidth);
      } else {
         // For Square and Circle the old width is ignored and every inset is reset from the new
         // one, so the inner rect stays put and only the written outer rect grows or shrinks.
         int half = (int)(newWidth * 100.0F / 2.0F);
         this.rectDiff[3] = half;
         this.rectDiff[2] = half;
         this.rectDiff[1] = half;
         this.rectDiff[0] = half;
      }

   }

   @Override
   public void writeAnnotation(DataOutputStream out) throws IOException {
      super.writeAnnotation(out);
      // A width of 1 is the PDF default for /BS /W, so the entry is left out then.
      if (this.borderWidth != 1.0F) {
         out.writeBytes("/BS<<");
         out.writeBytes("/W ");
         out.writeBytes(PdfUtils.formatFloatTrimmed(this.borderWidth, 3));
         out.writeBytes(">>");
      }

      int subtype = this.subtype;
      if (subtype == 5 || subtype == 6) {
         // The /RD entries are written from the stored insets, the same ones the outer rect uses.
         out.writeBytes("/RD[");
         out.writeBytes(PdfUtils.formatRatio(this.rectDiff[0], 4, 100));
         out.write(32);
         out.writeBytes(PdfUtils.formatRatio(this.rectDiff[1], 4, 100));
         out.write(32);
         out.writeBytes(PdfUtils.formatRatio(this.rectDiff[2], 4, 100));
         out.write(32);
         out.writeBytes(PdfUtils.formatRatio(this.rectDiff[3], 4, 100));
         out.writeBytes("]");
      }

   }

   @Override
   public final void writeRect(DataOutputStream out, String key, XYRect rect) throws IOException {
      out.writeBytes(key);
      out.write(91);
      out.writeBytes(PdfUtils.formatRatio(rect.x - this.rectDiff[0], 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(rect.y - this.rectDiff[3], 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(rect.x + rect.width + this.rectDiff[2], 4, 100));
      out.write(32);
      out.writeBytes(PdfUtils.formatRatio(rect.y + rect.height + this.rectDiff[1], 4, 100));
      out.write(93);
   }

   @Override
   public final void appendRect(StringBuffer buffer, String key, XYRect rect) {
      buffer.append(key);
      buffer.append('[');
      buffer.append(PdfUtils.formatRatio(rect.x - this.rectDiff[0], 4, 100));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatio(rect.y - this.rectDiff[3], 4, 100));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatio(rect.x + rect.width + this.rectDiff[2], 4, 100));
      buffer.append(' ');
      buffer.append(PdfUtils.formatRatio(rect.y + rect.height + this.rectDiff[1], 4, 100));
      buffer.append(']');
   }

   @Override
   public boolean hasRectDiff() {
      int subtype = this.subtype;
      if (subtype != 5 && subtype != 6) {
         return false;
      } else {
         return true;
      }
   }

   public final boolean isRectSupported() {
      return true;
   }

   @Override
   public String getContent() {
      AppearanceStream helper = this.appearanceStream;
      // Shapes are rebuilt before the appearance stream is serialized, and the bytes become a
      // String in the platform default charset.
      this.rebuildElements();
      return new String(helper.toBytes());
   }

   @Override
   public XYRect getBounds() {
      return Annotation.normalizeRect(super.getBounds());
   }
}
