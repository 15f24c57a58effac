/*
 * Represents underline and strike-out style markup annotations, whose geometry is a list of quads
 * kept in two forms. quadRects, in hundredths, is the form written to /QuadPoints and stroked by
 * getContent; quadBounds, normalized, is used for hit-testing. The loading constructor fills
 * quadRects from /QuadPoints and the creating constructor fills quadBounds. getQuadRects and
 * getRects derive whichever list is missing, lazily, through toViewRect or toPageRect when the
 * page has a matrix. quadFlags gives each quad an orientation that getQuadRotation combines with
 * the page rotation to choose which edge the line follows.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.render.XYRect;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.PathShape;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class TextMarkupAnnot extends MarkupAnnotation {
 /**
  * Quad bounding boxes in hundredths, read from /QuadPoints or derived by toViewRect.
  */
 public Vector<XYRect> quadRects;
 public Vector<XYRect> quadBounds;
 private XYRect cachedPdfBounds;
 /**
  * Per-quad orientation, indexed like the quad lists, that getQuadRotation combines with the page
  * rotation.
  */
 public Vector<Integer> quadFlags;

 /**
  * Reads /QuadPoints as groups of eight numbers (four x,y points), scales them by 100 to ints and
  * keeps their bounding box. A count not divisible by 8 throws, and a non-array value leaves no
  * quads. Example: 10 20 50 20 10 30 50 30 gives (1000, 2000, 4000, 1000).
  */
 public TextMarkupAnnot(int xref, PDFDict dict, PdfReference ref, int pageObjRef, int pageNum, AnnotManager p) throws Exception {
  super(xref, dict, ref, pageObjRef, pageNum, p);
  Vector<XYRect> rects = new Vector<>();
  Object value = dict.getResolved("/QuadPoints");
  if (value instanceof PdfArray) {
   PdfArray pts = (PdfArray) value;
   if (pts.items.size() % 8 != 0) {
    throw new Exception("Bad quadpoints for annotation");
   }
   int endi = pts.items.size();
   int i = 0;
   while (i < endi) {
    int minX = Integer.MAX_VALUE;
    int minY = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;
    // a non-numeric entry keeps the previous coordinate of this quad
    int x = 0;
    int y = 0;
    // i advances two entries per point, so after four points it sits at the start of the next
    // quad.
    for (int j = 0; j < 4; j++) {
     int i2 = i + 1;
     Object px = pts.getResolved(i);
     if (px instanceof Number) {
      x = (int) (((Number) px).doubleValue() * 100.0d);
     }
     i = i2 + 1;
     Object py = pts.getResolved(i2);
     if (py instanceof Number) {
      y = (int) (((Number) py).doubleValue() * 100.0d);
     }
     if (x < minX) {
      minX = x;
     }
     if (x > maxX) {
      maxX = x;
     }
     if (y < minY) {
      minY = y;
     }
     if (y > maxY) {
      maxY = y;
     }
    }
    rects.addElement(new XYRect(minX, minY, maxX - minX, maxY - minY));
   }
  }
  this.quadRects = rects;
 }

 @Override
 public int mapSubtype(int intentString) {
  if (intentString == 3) {
   return 10;
  }
  if (intentString == 4) {
   return 12;
  }
  return 0;
 }

 /**
  * Stores the normalized input rects as quadBounds and leaves quadRects null for getQuadRects to
  * derive.
  */
 public TextMarkupAnnot(int annotId, String intentStr, Vector quadPoints, Vector<Integer> quadFlags, int baseObj, int pageNum, String tips, int rotate, float width, AnnotManager manager) {
  super(annotId, intentStr, quadPoints, baseObj, pageNum, tips, rotate, width, manager);
  Vector<XYRect> quadBounds = new Vector<>(quadPoints.size());
  for (int ii = 0; ii < quadPoints.size(); ii++) {
   XYRect rect = (XYRect) quadPoints.elementAt(ii);
   XYRect rect2 = Annotation.normalizeRect(rect);
   quadBounds.addElement(rect2);
  }
  this.quadBounds = quadBounds;
  this.quadFlags = quadFlags;
 }

 @Override
 public final XYRect getBoundsFrom(Vector<XYRect> rects, float size) {
  int right = Integer.MIN_VALUE;
  int top = Integer.MAX_VALUE;
  int left = Integer.MAX_VALUE;
  int bottom = Integer.MIN_VALUE;
  int endi = rects.size();
  for (int i = 0; i < endi; i++) {
   XYRect rect = rects.elementAt(i);
   XYRect rect2 = Annotation.normalizeRect(rect);
   left = Math.min(left, rect2.x);
   top = Math.min(top, rect2.y);
   right = Math.max(right, rect2.x + rect2.width);
   bottom = Math.max(bottom, rect2.y + rect2.height);
  }
  return new XYRect(left, top, right - left, bottom - top);
 }

 @Override
 public byte[] getChildBody(int oid) throws IOException {
  // Only the appearance's last object gets a body, a form XObject built over getViewRect(); any
  // other id gets an empty array.
  if (this.appearance.isLast(oid)) {
   byte[] b = buildFormXObject(getViewRect());
   return b;
  }
  return new byte[0];
 }

 @Override
 public Vector<RenderElement> createElements(XYRect bbox, int flags, boolean selected) {
  Vector<RenderElement> drawObjs = new Vector<>();
  float minX = bbox.x;
  float minY = bbox.y;
  float maxX = (bbox.x + bbox.width) - 1;
  float maxY = (bbox.y + bbox.height) - 1;
  Path p = new Path();
  int orientation = 0;
  // flags indexes quadFlags to pick this quad's orientation; a selected annotation always draws
  // horizontally.
  if (!selected && this.quadFlags != null) {
   orientation = this.quadFlags.elementAt(flags).intValue();
  }
  XYRect bbox2 = Annotation.getBoundsFromPoints(bbox.x, bbox.y, bbox.x + bbox.width, bbox.y + bbox.height, 2.0833333F);
  // line position as a percentage of the rect: strike-out in the middle, underline near the edge
  int offset = this.subtype == 12 ? 43 : 13;
  // Vertical quads move the line offset% of the width in from maxX, horizontal ones offset% of the
  // height in from maxY. Example: a strike-out with height 1000 subtracts 430 from maxY.
  if (orientation != 0 && !selected) {
   maxX -= (bbox.width * offset) / 100;
   p.moveTo(maxX, minY);
  } else {
   maxY -= (bbox.height * offset) / 100;
   p.moveTo(minX, maxY);
  }
  p.lineTo(maxX, maxY);
  p.close();
  RenderElement shape = new PathShape(bbox2, this.color.toArgb(), 4.1666665F, p, 2, 1, null, null, null);
  // Partial opacity sets the stroke alpha to scalePercent/100, so 50 gives 0.5.
  if (this.scalePercent != 100) {
   shape.setStrokeAlpha(this.scalePercent / 100.0d);
   shape.setBlendMode(0);
  }
  drawObjs.addElement(shape);
  RectBorder.addRectBorder(drawObjs, bbox2);
  return drawObjs;
 }

 @Override
 public final void writeAnnotation(DataOutputStream out) throws IOException {
  super.writeAnnotation(out);
  Vector<XYRect> rects = getQuadRects();
  if (rects != null) {
   out.writeBytes("/QuadPoints");
   out.write(91);
   // Each rect becomes four points, with (minX,maxY) first and (maxX,minY) last. Flags 2 and 3 put
   // (minX,minY) before (maxX,maxY); other flags use the reverse order. Values pass through
   // formatScaled with divisor 100, matching the hundredths the loading constructor stores.
   int endi = rects.size();
   for (int i = 0; i < endi; i++) {
    XYRect rect = rects.elementAt(i);
    int minX = rect.x;
    int minY = rect.y;
    int maxY = rect.height + minY;
    int maxX = rect.width + minX;
    int orientation = 0;
    Vector<Integer> vector = this.quadFlags;
    if (vector != null) {
     orientation = this.quadFlags.elementAt(i).intValue();
    }
    int flag = getQuadRotation(orientation);
    if (i > 0) {
     out.write(32);
    }
    out.writeBytes(Annotation.formatScaled(minX, 4, 100));
    out.write(32);
    out.writeBytes(Annotation.formatScaled(maxY, 4, 100));
    out.write(32);
    if (flag == 2 || flag == 3) {
     out.writeBytes(Annotation.formatScaled(minX, 4, 100));
     out.write(32);
     out.writeBytes(Annotation.formatScaled(minY, 4, 100));
     out.write(32);
     out.writeBytes(Annotation.formatScaled(maxX, 4, 100));
     out.write(32);
     out.writeBytes(Annotation.formatScaled(maxY, 4, 100));
    } else {
     out.writeBytes(Annotation.formatScaled(maxX, 4, 100));
     out.write(32);
     out.writeBytes(Annotation.formatScaled(maxY, 4, 100));
     out.write(32);
     out.writeBytes(Annotation.formatScaled(minX, 4, 100));
     out.write(32);
     out.writeBytes(Annotation.formatScaled(minY, 4, 100));
    }
    out.write(32);
    out.writeBytes(Annotation.formatScaled(maxX, 4, 100));
    out.write(32);
    out.writeBytes(Annotation.formatScaled(minY, 4, 100));
   }
   out.write(93);
  }
 }

 @Override
 public final boolean isSelectable() {
  return true;
 }

 @Override
 public final boolean containsPoint(int x, int y, boolean selectOnly) {
  Vector<XYRect> r;
  if (selectOnly) {
   r = super.getRects();
  } else {
   r = getRects();
  }
  Iterator<XYRect> it = r.iterator();
  while (it.hasNext()) {
   XYRect bounds = it.next();
   if (bounds.contains(x, y)) {
    return true;
   }
  }
  return false;
 }

 @Override
 public String getContent() {
  StringBuffer b = new StringBuffer();
  Vector<XYRect> rects = getQuadRects();
  int endi = rects.size();
  if (this.color.isSet()) {
   b.append(this.color.toString());
   b.append(" RG\n");
  }
  b.append(this.borderWidth);
  b.append(" w\n");
  if (this.scalePercent != 100) {
   b.append("/R0 gs\n");
  }
  for (int i = 0; i < endi; i++) {
   XYRect rect = rects.elementAt(i);
   int x1;
   int y1;
   int x2;
   int y2;
   int extent;
   int orientation = 0;
   Vector<Integer> vector = this.quadFlags;
   if (vector != null) {
    orientation = this.quadFlags.elementAt(i).intValue();
   }
   // Flag 0 runs along rect.y shifted by +offset% of the height, and 1 along rect.y+height shifted
   // by -offset%. Flag 2 runs at x = rect.x+width shifted by -offset% of the width, and 3 at
   // rect.x shifted by +offset%.
   int flag = getQuadRotation(orientation);
   if (flag == 0) {
    x1 = rect.x;
    x2 = rect.x + rect.width;
    y1 = rect.y;
    extent = rect.height;
    y2 = y1;
   } else if (flag == 1) {
    x1 = rect.x;
    x2 = rect.x + rect.width;
    y1 = rect.y + rect.height;
    extent = -rect.height;
    y2 = y1;
   } else if (flag == 2) {
    x1 = rect.x + rect.width;
    y1 = rect.y;
    y2 = rect.y + rect.height;
    extent = -rect.width;
    x2 = x1;
   } else if (flag == 3) {
    x1 = rect.x;
    y1 = rect.y;
    y2 = rect.y + rect.height;
    extent = rect.width;
    x2 = x1;
   } else {
    extent = 0;
    x1 = 0;
    x2 = 0;
    y1 = 0;
    y2 = 0;
   }
   // Example: flag 0, rect (1000,2000,4000,1000), underline offset 13 give yo = 130 and a segment
   // from (1000,2130) to (5000,2130) before scaling.
   int offset = this.subtype == 12 ? 43 : 13;
   int xo = (extent * offset) / 100;
   int yo;
   // horizontal lines shift vertically, vertical lines shift horizontally
   if (flag != 2 && flag != 3) {
    yo = xo;
    xo = 0;
   } else {
    yo = 0;
   }
   XYRect rectb = new XYRect(xo + x1, yo + y1, x2 - x1, y2 - y1);
   b.append(Annotation.formatScaled(rectb.x, 4, 100));
   b.append(' ');
   b.append(Annotation.formatScaled(rectb.y, 4, 100));
   b.append(" m\n");
   b.append(Annotation.formatScaled(rectb.x + rectb.width, 4, 100));
   b.append(' ');
   b.append(Annotation.formatScaled(rectb.y + rectb.height, 4, 100));
   b.append(" l\n");
   b.append("S\n");
  }
  return b.toString();
 }

 public final Vector<XYRect> getQuadRects() {
  // Lazily maps quadBounds through toViewRect. Without a page matrix the list stays empty, and
  // because it is then non-null it is returned as is on later calls.
  if (this.quadRects == null) {
   this.quadRects = new Vector<>();
   if (this.quadBounds != null && context.doc.hasPageMatrix(this.pageIndex)) {
    int endi = this.quadBounds.size();
    for (int i = 0; i < endi; i++) {
     XYRect rect = this.quadBounds.elementAt(i);
     XYRect rect2 = super.toViewRect(rect);
     this.quadRects.addElement(rect2);
    }
   }
  }
  return this.quadRects;
 }

 public final boolean isRotatable() {
  return true;
 }

 @Override
 public int typeCode(int pt) {
  if (this.subtype == 10) {
   return 3;
  }
  if (this.subtype == 11) {
   return 3;
  }
  if (this.subtype == 12) {
   return 4;
  }
  return 0;
 }

 /**
  * Folds a quad's orientation (0 or 1) and the page rotation into a line direction 0 to 3, used by
  * getContent and writeAnnotation. Examples: orientation 0 at rotation 0 gives 0, orientation 1 at
  * rotation 0 gives 2, orientation 0 at rotation 90 gives 2; unlisted combinations give 0.
  */
 public final int getQuadRotation(int orientation) {
  if (orientation != 0 || this.rotation != 0) {
   if (orientation == 1 && this.rotation == 270) {
    return 0;
   }
   if ((orientation == 0 && this.rotation == 180) || (orientation == 1 && this.rotation == 90)) {
    return 1;
   }
   if ((orientation == 0 && this.rotation == 90) || (orientation == 1 && this.rotation == 0)) {
    return 2;
   }
   if ((orientation == 0 && this.rotation == 270) || (orientation == 1 && this.rotation == 180)) {
    return 3;
   }
   return 0;
  }
  return 0;
 }

 @Override
 public String getTypeName() {
  if (this.subtype == 10) {
   return "Underline";
  }
  if (this.subtype == 11) {
   return "Squiggly";
  }
  if (this.subtype == 12) {
   return "StrikeOut";
  }
  return super.getTypeName();
 }

 @Override
 public final Vector<XYRect> getRects() {
  if (this.quadBounds == null) {
   if (!context.doc.hasPageMatrix(this.pageIndex)) {
    return new Vector<>();
   }
   Vector<XYRect> r = getQuadRects();
   this.quadBounds = new Vector<>(r.size());
   for (int i = 0; i < r.size(); i++) {
    XYRect rect = toPageRect(r.elementAt(i));
    this.quadBounds.addElement(rect);
   }
  }
  return this.quadBounds;
 }

 @Override
 public XYRect getViewRect() {
  XYRect bbox = this.cachedPdfBounds;
  if (bbox != null) {
   return bbox;
  }
  return toViewRect(getBounds());
 }
}
