/*
 * Models a PDF line annotation whose two end points come from the /L entry and whose optional
 * arrow heads come from /LE. The end points are held in page space in two reused IntPoint caches,
 * filled in the constructor or lazily by getPoint, and setRect overwrites them from a new line
 * rect. Bounds are derived from those points, widened by any arrow-head triangles and then padded.
 * createElements turns the line and its heads into PathShape elements for on-screen drawing.
 * getContent and writeAnnotation convert the points back with computePoint to emit the content
 * stream and the dictionary entries.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;
import android.graphics.RectF;

import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

final class LineAnnot extends SquareCircleAnnot {
  /**
   * Two ending codes, index 0 for the start point and 1 for the end point: 0 none, 1 open arrow, 2
   * closed arrow.
   */
  protected int[] lineEndings;
  /**
   * The two caches are mutable and reused, so an IntPoint returned by getPoint or cachePoint
   * changes when setRect later moves the line.
   */
  private IntPoint startPointCache;
  private IntPoint endPointCache;
  /**
   * The /L entry read as a rect: (x, y) is the start point and (x + width, y + height) is the end
   * point.
   */
  private XYRect lineRect;

  public LineAnnot(int objNum, PDFDict dict, PdfReference ref, int page, int gen, AnnotManager manager) throws Exception {
    super(objNum, dict, ref, page, gen, manager);
    this.lineRect = readRect(dict, "/L");
    IntPoint start;
    IntPoint end;
    // Without a page matrix the caches stay empty here, and getPoint fills them on first use.
    if (this.context.doc.hasPageMatrix(this.pageIndex)) {
      start = this.context.doc.pointToPage(this.lineRect.x, this.lineRect.y, this.pageIndex);
      end = this.context.doc.pointToPage(this.lineRect.x + this.lineRect.width, this.lineRect.y + this.lineRect.height, this.pageIndex);
      this.cachePoint(1, start.x, start.y);
      this.cachePoint(2, end.x, end.y);
    }

    Object value = dict.getObject("/LE");
    int[] endings = null;
    if (value instanceof PdfArray) {
      PdfArray array = (PdfArray)value;
      // /LE must hold exactly two entries, each resolving to a String, or construction fails; any
      // name other than the two arrow names maps to 0.
      if (array.items.size() != 2) {
        throw new Exception("Bad line ending array for annotation");
      }

      endings = new int[2];
      value = array.getResolved(0);
      if (!(value instanceof String)) {
        throw new Exception("Bad line ending for annotation");
      }

      String startName = (String)value;
      if (startName.equals("/OpenArrow")) {
        endings[0] = 1;
      } else if (startName.equals("/ClosedArrow")) {
        endings[0] = 2;
      } else {
        endings[0] = 0;
      }

      value = array.getResolved(1);
      if (!(value instanceof String)) {
        throw new Exception("Bad line ending for annotation");
      }

      String endName = (String)value;
      if (endName.equals("/OpenArrow")) {
        endings[1] = 1;
      } else if (endName.equals("/ClosedArrow")) {
        endings[1] = 2;
      } else {
        endings[1] = 0;
      }

      // A valid /LE array forces the arrow intent whatever /IT said, so typeCode returns 11 and
      // writeAnnotation emits /IT/LineArrow.
      this.intentType = 5;
    }

    // Stays null when /LE is absent or not an array, unless the intent is the arrow one, which then
    // gets two /None endings. Code that tests intentType == 5 or type == 11
    // indexes this array without a null check.
    if (endings == null && this.intentType == 5) {
      endings = new int[2];
    }
    this.lineEndings = endings;
  }

  @Override
  public final int mapSubtype(int code) {
    return 4;
  }

  @Override
  public final int parseIntent(String intent) {
    if (intent.equals("/LineArrow")) {
      return 5;
    } else {
      intent.equals("/LineDimension");
      return 6;
    }
  }

  public LineAnnot(int typeCode, String subtype, Vector<XYRect> rects, int page, int flags, String contents, int rgb, float lineWidth, AnnotManager manager) {
    super(typeCode, subtype, rects, page, flags, contents, rgb, lineWidth, manager);
    // A new annotation with id 11 starts with no start ending and an open arrow at the end point.
    if (this.annotationId == 11) {
      if (this.lineEndings == null) {
        this.lineEndings = new int[2];
      }

      this.lineEndings[0] = 0;
      this.lineEndings[1] = 1;
      this.intentType = 5;
    }

  }

  /**
   * A which of 1 selects the start cache; any other value selects the end cache.
   */
  private IntPoint cachePoint(int which, int x, int y) {
    if (which == 1) {
      if (this.startPointCache == null) {
        this.startPointCache = new IntPoint(x, y);
      } else {
        this.startPointCache.x = x;
        this.startPointCache.y = y;
      }

      return this.startPointCache;
    } else {
      if (this.endPointCache == null) {
        this.endPointCache = new IntPoint(x, y);
      } else {
        this.endPointCache.x = x;
        this.endPointCache.y = y;
      }

      return this.endPointCache;
    }
  }

  @Override
  public final XYRect getBoundsFrom(Vector<XYRect> rects, float width) {
    XYRect first = rects.elementAt(0);
    IntPoint start = this.cachePoint(1, first.x, first.y);
    IntPoint end = this.cachePoint(2, first.x + first.width, first.y + first.height);
    XYRect bounds = new XYRect(first);
    if (this.annotationId == 11) {
      float arrowWidth = Math.max(this.borderWidth, 1.0F);
      arrowWidth *= 4.1666665F;
      bounds.unionWith(boundsOf(computeArrowPoints(start.x, start.y, end.x - start.x + 1, end.y - start.y + 1, arrowWidth, false)));
    }

    // The cast happens before the halving: width 1 gives (int) 4.1666665 = 4, then 4 / 2 + 5 = 7,
    // so each side moves out by 7.
    int pad = (int)(4.1666665F * width) / 2 + 5;
    bounds.x -= pad;
    bounds.y -= pad;
    bounds.width += pad * 2;
    bounds.height += pad * 2;
    return bounds;
  }

  /**
   * Reads the three vertices in points[0..5], truncates each coordinate to int and returns an
   * inclusive box; (0,0), (3,1), (1,4) give x 0, y 0, width 4, height 5.
   */
  private static XYRect boundsOf(float[] points) {
    int minX = Integer.MAX_VALUE;
    int maxX = Integer.MIN_VALUE;
    int maxY = Integer.MIN_VALUE;
    int minY = Integer.MAX_VALUE;

    for(int i = 0; i < 6; i += 2) {
      int px = (int)points[i];
      int py = (int)points[i + 1];
      minX = Math.min(minX, px);
      minY = Math.min(minY, py);
      maxX = Math.max(maxX, px);
      maxY = Math.max(maxY, py);
    }

    return new XYRect(minX, minY, maxX - minX + 1, maxY - minY + 1);
  }

  @Override
  public final Vector<RenderElement> createElements(XYRect rect, int mode, boolean flag) {
    Vector<RenderElement> shapes = new Vector<>();
    float strokeWidth = this.borderWidth * 4.1666665F;
    rect = new XYRect(rect);
    float x1 = (float)rect.x;
    float y1 = (float)rect.y;
    float x2 = (float)(rect.x + rect.width - 1);
    float y2 = (float)(rect.y + rect.height - 1);
    Path line = new Path();
    line.moveTo(x1, y1);
    line.lineTo(x2, y2);
    line.close();
    float halfWidth = strokeWidth / 2.0F;
    XYRect lineBounds = Annotation.getBoundsFromPoints(x1, y1, x2, y2, halfWidth);
    RenderElement lineShape = new PathShape(lineBounds, this.color.toArgb(), strokeWidth, line, 10, 1, null, null, null);
    // A scalePercent of 50 gives a stroke alpha of 0.5; the same adjustment is repeated for each
    // arrow shape.
    if (this.scalePercent != 100) {
      lineShape.setStrokeAlpha((double)this.scalePercent / 100.0D);
      lineShape.setBlendMode(0);
    }

    shapes.addElement(lineShape);
    // Every shape added is followed by a border element built from that shape's bounds.
    RectBorder.addRectBorder(shapes, lineBounds);
    if (this.lineEndings != null) {
      if (this.lineEndings[0] != 0) {
        // The start head points forward along the line (reverse false) and the end head backward,
        // so both bases sit on the line's inner side.
        float[] startPoints = computeArrowPoints(x1, y1, rect.width, rect.height, strokeWidth, false);
        Path startArrow = new Path();
        startArrow.moveTo(startPoints[0], startPoints[1]);
        startArrow.lineTo(startPoints[2], startPoints[3]);
        startArrow.lineTo(startPoints[4], startPoints[5]);
        int startStyle;
        // A closed arrow closes its path and passes style 3; an open arrow leaves it open and
        // passes style 2.
        if (this.lineEndings[0] == 2) {
          startArrow.close();
          startStyle = 3;
        } else {
          startStyle = 2;
        }

        RectF startBounds = new RectF();
        startArrow.computeBounds(startBounds, true);
        XYRect startRect = Annotation.getBoundsFromPoints(startBounds.left, startBounds.top, startBounds.right, startBounds.bottom, halfWidth);
        RenderElement startShape = new PathShape(startRect, this.color.toArgb(), strokeWidth, startArrow, 10, startStyle, null, null, null);
        if (this.scalePercent != 100) {
          startShape.setStrokeAlpha((double)this.scalePercent / 100.0D);
          startShape.setBlendMode(0);
        }

        shapes.addElement(startShape);
        RectBorder.addRectBorder(shapes, startRect);
      }

      if (this.lineEndings[1] != 0) {
        float[] endPoints = computeArrowPoints(x2, y2, rect.width, rect.height, strokeWidth, true);
        Path endArrow = new Path();
        endArrow.moveTo(endPoints[0], endPoints[1]);
        endArrow.lineTo(endPoints[2], endPoints[3]);
        endArrow.lineTo(endPoints[4], endPoints[5]);
        int endStyle;
        if (this.lineEndings[1] == 2) {
          endArrow.close();
          endStyle = 3;
        } else {
          endStyle = 2;
        }

        RectF endBounds = new RectF();
        endArrow.computeBounds(endBounds, true);
        XYRect endRect = Annotation.getBoundsFromPoints(endBounds.left, endBounds.top, endBounds.right, endBounds.bottom, halfWidth);
        RenderElement endShape = new PathShape(endRect, this.color.toArgb(), strokeWidth, endArrow, 10, endStyle, null, null, null);
        if (this.scalePercent != 100) {
          endShape.setStrokeAlpha((double)this.scalePercent / 100.0D);
          endShape.setBlendMode(0);
        }

        shapes.addElement(endShape);
        RectBorder.addRectBorder(shapes, endRect);
      }
    }

    return shapes;
  }

  @Override
  public final void inflateRect(float scale, float width) {
    // Starts from the bare line bounds given by the current end points, not from the stored rect.
    XYRect bounds = new XYRect(this.getBounds());
    if (this.annotationId == 11) {
      float arrowWidth = Math.max(width, 1.0F);
      arrowWidth *= 4.1666665F;
      IntPoint start = this.getPoint(1);
      IntPoint end = this.getPoint(2);
      int dx = end.x - start.x + 1;
      int dy = end.y - start.y + 1;

      float[] points;
      // lineEndings[0] decides whether a start head is added and lineEndings[1] whether an end
      // head is added.
      if (this.lineEndings[0] != 0) {
        points = computeArrowPoints((float)start.x, (float)start.y, dx, dy, arrowWidth, false);
        bounds.unionWith(boundsOf(points));
      }

      if (this.lineEndings[1] != 0) {
        points = computeArrowPoints((float)end.x, (float)end.y, dx, dy, arrowWidth, true);
        bounds.unionWith(boundsOf(points));
      }
    }

    int pad = (int)(4.1666665F * width) / 2 + 5;
    bounds.x -= pad;
    bounds.y -= pad;
    bounds.width += pad * 2;
    bounds.height += pad * 2;
    // Calls the superclass directly: this class's setRect would treat the padded rect as new line
    // end points and move the line.
    super.setRect(bounds);
  }

  @Override
  public final void setRect(XYRect rect) {
    // The caches are updated first, so getPoint and getBounds report the new line; the padded rect
    // is stored only in the superclass.
    IntPoint start = this.cachePoint(1, rect.x, rect.y);
    IntPoint end = this.cachePoint(2, rect.x + rect.width, rect.y + rect.height);
    rect = new XYRect(new XYRect(rect));
    if (this.intentType == 5) {
      float arrowWidth = Math.max(this.borderWidth, 1.0F);
      arrowWidth *= 4.1666665F;
      int dx = end.x - start.x + 1;
      int dy = end.y - start.y + 1;
      float[] points;
      if (this.lineEndings[0] != 0) {
        points = computeArrowPoints((float)start.x, (float)start.y, dx, dy, arrowWidth, false);
        rect.unionWith(boundsOf(points));
      }

      if (this.lineEndings[1] != 0) {
        points = computeArrowPoints((float)end.x, (float)end.y, dx, dy, arrowWidth, true);
        rect.unionWith(boundsOf(points));
      }
    }

    // Padding here uses borderWidth, whereas inflateRect pads with its width argument.
    int pad = (int)(4.1666665F * this.borderWidth) / 2 + 5;
    rect.x -= pad;
    rect.y -= pad;
    rect.width += pad * 2;
    rect.height += pad * 2;
    super.setRect(rect);
  }

  @Override
  public final void writeAnnotation(DataOutputStream out) throws IOException {
    super.writeAnnotation(out);
    // The /BS dictionary is written only when the width differs from 1.0.
    if (this.borderWidth != 1.0F) {
      out.writeBytes("/BS<<");
      out.writeBytes("/W ");
      out.writeBytes(Annotation.formatFloat(this.borderWidth, 3));
      out.writeBytes(">>");
    }

    // Written points come from computePoint, so they are converted back from page space when a
    // page matrix exists.
    IntPoint start = this.computePoint(1);
    IntPoint end = this.computePoint(2);
    out.writeBytes("/L[");
    out.writeBytes(PdfUtils.formatRatio(start.x, 4, 100));
    out.writeByte(32);
    out.writeBytes(PdfUtils.formatRatio(start.y, 4, 100));
    out.writeByte(32);
    out.writeBytes(PdfUtils.formatRatio(end.x, 4, 100));
    out.writeByte(32);
    out.writeBytes(PdfUtils.formatRatio(end.y, 4, 100));
    // Byte 93 is ']', which closes the /L array; byte 32 is a space.
    out.writeByte(93);
    if (this.intentType == 5) {
      out.writeBytes("/IT/LineArrow");
      out.writeBytes("/LE[");

      for(int i = 0; i < 2; ++i) {
        int ending = this.lineEndings[i];
        // Any code other than 1 or 2 is written as /None.
        out.writeBytes(ending == 1 ? "/OpenArrow" : (ending == 2 ? "/ClosedArrow" : "/None"));
      }

      out.writeByte(93);
    }

  }

  @Override
  public final boolean hasRectDiff() {
    return true;
  }

  @Override
  public final boolean containsPoint(int x, int y, boolean flag) {
    // A true flag always reports a miss.
    if (flag) {
      return false;
    } else if (!super.getBounds().contains(x, y)) {
      return false;
    } else {
      // With borderWidth 1 the radius is (int) (9.5 × 4.1666665) = (int) 39.58 = 39.
      int tolerance = (int)((9.0F + this.borderWidth / 2.0F) * 4.1666665F);
      IntPoint start = this.getPoint(1);
      IntPoint end = this.getPoint(2);
      float nearX = (float)start.x;
      float nearY = (float)start.y;
      float endX = (float)end.x;
      float endY = (float)end.y;
      float px = (float)x;
      float py = (float)y;
      float radius = (float)tolerance;
      float dx = endX - nearX;
      float dy = endY - nearY;
      // Move (nearX, nearY) to the point of the segment closest to (px, py)
      if (dx != 0.0F || dy != 0.0F) {
        // t is the projection of the point onto the segment, normalized so the start point is 0
        // and the end point is 1. If t is below 0 the start point is kept, if it is above 1 the
        // end point is used, and otherwise the code interpolates between them.
        float t = ((py - nearY) * dy + (px - nearX) * dx) / (dy * dy + dx * dx);
        if (!(t < 0.0F)) {
          if (t > 1.0F) {
            nearY = endY;
            nearX = endX;
          } else {
            nearX += dx * t;
            nearY += t * dy;
          }
        }
      }

      float distX = nearX - px;
      float distY = nearY - py;
      // The comparison is strict, so a point at exactly the radius misses.
      return distY * distY + distX * distX < radius * radius;
    }
  }

  // Three vertices of an arrow head at (x, y), oriented along the direction (dx, dy)
  private static float[] computeArrowPoints(float x, float y, float dx, float dy, float width, boolean reverse) {
    // With width 1, tip (0, 0) and direction (1, 0), this yields (7.7942, 4.5), (1, 0) and
    // (7.7942, -4.5). The middle vertex sits one unit along the direction from (x, y), and reverse
    // flips the base to the other side of it.
    float length = 7.7942F * width;
    float halfWidth = 4.5F * width;
    if (reverse) {
      length = -length;
    }

    float angle = (float)Math.atan2((double)dy, (double)dx);
    float sin = (float)Math.sin((double)angle);
    float cos = (float)Math.cos((double)angle);
    float cosLength = cos * length;
    float negSin = -sin;
    float sinLength = length * sin;
    float negHalfWidth = -halfWidth;
    float[] points = new float[]{negSin * halfWidth + cosLength + x, cos * halfWidth + sinLength + y, x + cos, y + sin, negSin * negHalfWidth + cosLength + x, cos * negHalfWidth + sinLength + y};
    return points;
  }

  private IntPoint getPoint(int which) {
    // Both caches are always filled together, so checking only the start cache is enough.
    if (this.startPointCache == null) {
      if (!this.context.doc.hasPageMatrix(this.pageIndex)) {
        // Without a page matrix a fresh (0, 0) is returned and nothing is cached, so later calls
        // try the conversion again.
        return new IntPoint(0, 0);
      }

      IntPoint start = this.context.doc.pointToPage(this.lineRect.x, this.lineRect.y, this.pageIndex);
      IntPoint end = this.context.doc.pointToPage(this.lineRect.x + this.lineRect.width, this.lineRect.y + this.lineRect.height, this.pageIndex);
      this.cachePoint(1, start.x, start.y);
      this.cachePoint(2, end.x, end.y);
    }

    return which == 1 ? this.startPointCache : this.endPointCache;
  }

  private IntPoint computePoint(int which) {
    IntPoint result;
    // With a page matrix, the cached page-space point is mapped back through convertPointToPage;
    // without one, the raw /L values are returned.
    if (this.context.doc.hasPageMatrix(this.pageIndex)) {
      IntPoint point = this.getPoint(which);
      result = this.context.doc.convertPointToPage(point.x, point.y, this.pageIndex);
    } else if (which == 1) {
      result = new IntPoint(this.lineRect.x, this.lineRect.y);
    } else {
      result = new IntPoint(this.lineRect.x + this.lineRect.width, this.lineRect.y + this.lineRect.height);
    }

    return result;
  }

  @Override
  public final String getContent() {
    StringBuffer buffer = new StringBuffer();
    // The colour operator is written only when a colour is set; the width operator is always
    // written.
    if (this.color.isSet()) {
      buffer.append(this.color.toString());
      buffer.append(" RG\n");
    }

    buffer.append(this.borderWidth);
    buffer.append(" w\n");
    // A scalePercent other than 100 adds a reference to the /R0 graphics state.
    if (this.scalePercent != 100) {
      buffer.append("/R0 gs\n");
    }

    IntPoint start = this.computePoint(1);
    IntPoint end = this.computePoint(2);
    buffer.append(PdfUtils.formatRatio(start.x, 4, 100));
    buffer.append(' ');
    buffer.append(PdfUtils.formatRatio(start.y, 4, 100));
    buffer.append(" m\n");
    buffer.append(PdfUtils.formatRatio(end.x, 4, 100));
    buffer.append(' ');
    buffer.append(PdfUtils.formatRatio(end.y, 4, 100));
    buffer.append(" l\n");
    buffer.append("S\n");
    if (this.intentType == 5) {
      // Arrow geometry uses the points divided by 100, the same divisor passed to formatRatio for
      // the line, and the unscaled border width (at least 1).
      float arrowWidth = Math.max(this.borderWidth, 1.0F);
      float dx = (float)(end.x - start.x) / 100.0F;
      float dy = (float)(end.y - start.y) / 100.0F;
      if (this.lineEndings[0] != 0) {
        float[] startPoints = computeArrowPoints((float)start.x / 100.0F, (float)start.y / 100.0F, dx, dy, arrowWidth, false);
        buffer.append(PdfUtils.formatFloat(startPoints[0], 4));
        buffer.append(' ');
        buffer.append(PdfUtils.formatFloat(startPoints[1], 4));
        buffer.append(" m\n");

        for(int i = 2; i < 6; i += 2) {
          buffer.append(PdfUtils.formatFloat(startPoints[i], 4));
          buffer.append(' ');
          buffer.append(PdfUtils.formatFloat(startPoints[i + 1], 4));
          buffer.append(" l\n");
        }

        // A closed arrow ends with 's', which closes and strokes the path; an open arrow ends with
        // 'S', which strokes it open.
        buffer.append(this.lineEndings[0] == 2 ? "s\n" : "S\n");
      }

      if (this.lineEndings[1] != 0) {
        float[] endPoints = computeArrowPoints((float)end.x / 100.0F, (float)end.y / 100.0F, dx, dy, arrowWidth, true);
        buffer.append(PdfUtils.formatFloat(endPoints[0], 4));
        buffer.append(' ');
        buffer.append(PdfUtils.formatFloat(endPoints[1], 4));
        buffer.append(" m\n");

        for(int i = 2; i < 6; i += 2) {
          buffer.append(PdfUtils.formatFloat(endPoints[i], 4));
          buffer.append(' ');
          buffer.append(PdfUtils.formatFloat(endPoints[i + 1], 4));
          buffer.append(" l\n");
        }

        buffer.append(this.lineEndings[1] == 2 ? "s\n" : "S\n");
      }
    }

    return buffer.toString();
  }

  @Override
  public final int typeCode(int code) {
    // Ignores code: returns 11 for the arrow intent and 10 otherwise.
    return this.intentType == 5 ? 11 : 10;
  }

  @Override
  public final String getTypeName() {
    return "Line";
  }

  @Override
  public final XYRect getBounds() {
    IntPoint start = this.getPoint(1);
    IntPoint end = this.getPoint(2);
    // Gives an inclusive box between the two points; start (10, 20) and end (50, 30) give
    // XYRect(10, 20, 41, 11).
    return new XYRect(start.x, start.y, end.x - start.x + 1, end.y - start.y + 1);
  }

  @Override
  public final Vector<XYRect> getRects() {
    // Wraps getBounds in a one-element vector.
    Vector<XYRect> rects = new Vector<>(1);
    rects.addElement(this.getBounds());
    return rects;
  }
}
