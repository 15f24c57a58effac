/*
 * Models one PDF annotation, whether read from an existing annotation dictionary or created from
 * user-drawn rects, and writes it back out as a PDF object. fromDict matches /Subtype to an int
 * code and picks a subclass, whose constructor reads the common keys here. create does the same
 * for new annotations, using its own type numbering. The /Rect is kept in hundredths of PDF units
 * in rect and, once the page renderer in context.doc has a matrix for the page, mapped into
 * cachedRect. getViewRect maps cachedRect back for writing, and getPoints/createElements feed
 * rebuildElements, which updateAppearance then colours. internalFlags carries dirty, invisible and
 * no-render state that is not written out, and setDirty also raises the manager's dirty flag.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfArray;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.PdfString;
import com.fenvidor.android.pdf.render.GroupElement;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

/** Base annotation. */
public class Annotation {
  /**
   * Decoded /Contents text, set to "" when the dictionary has no string there; writeAnnotation and
   * the length check there expect it to be non-null.
   */
  public String contents;
  public String subject;
  /**
   * Supplies doc, the page renderer used for every coordinate conversion, and the dirty flag that
   * setDirty raises.
   */
  public AnnotManager context;

  protected String author;
  /**
   * Bounds in the page renderer's coordinates, always normalized; filled by the constructors,
   * setRect or lazily by getBounds, and only handed out as copies.
   */
  private XYRect cachedRect;
  protected CrossReferenceTable xref;
  protected PdfColor color;
  /** The /IC interior colour; unset when the dictionary has none. */
  protected PdfColor fillColor = new PdfColor(0);
  /**
   * Render elements for drawing; getElements rebuilds them when the vector is empty.
   */
  protected Vector<RenderElement> elements;
  protected String uniqueName;
  protected com.fenvidor.android.pdf.pdf.PdfReference objectRef;
  protected float borderWidth;
  /**
   * The PDF /F bit field, tested against the FLAG_ constants below; 0 means no /F is written.
   */
  protected int annotationFlags;
  /**
   * The code from fromDict's /Subtype table for annotations read from a dictionary, or
   * mapSubtype's result for new ones; hasAppearance tests it.
   */
  protected int subtype;
  protected int rotation;
  protected com.fenvidor.android.pdf.pdf.PdfReference pageRef;
  protected com.fenvidor.android.pdf.pdf.PdfReference popupRef;
  protected int pageIndex;
  /**
   * Starts as objectRef.objNum but setObjectNumber changes it alone; rebuildElements tags every
   * element with it.
   */
  protected int objectNumber;
  protected int borderStyle;
  /**
   * STATE_FLAG_ bits that live only in memory and are never written to the PDF.
   */
  protected int internalFlags;
  protected long modifiedTime;
  protected long creationTime;
  /**
   * Stays 0 for annotations read from a dictionary in this constructor; isVisible returns false
   * while it is 0.
   */
  protected int annotationId;
  /**
   * Opacity in percent; updateAppearance turns it into a stroke alpha, so 100 gives 1.0 and 50
   * gives 0.5.
   */
  protected int scalePercent;
  /**
   * Encodes strings and numbers for this object's number and generation; it is null after
   * setObjectRef(null) and is never set by the user-created constructor.
   */
  protected PdfStringWriter writer;
  /**
   * The /Rect in hundredths of PDF units as readRect builds it, not normalized; the user-created
   * constructor leaves it null.
   */
  protected XYRect rect;

  public Annotation(int subtype, PDFDict dict, com.fenvidor.android.pdf.pdf.PdfReference objectRef, int rotation, int pageIndex, AnnotManager context) {
    this.elements = new Vector<RenderElement>();
    this.context = context;
    this.objectRef = objectRef;
    this.xref = dict.xref;
    // objectRef must be non-null here, since its object and generation numbers key the writer.
    this.writer = new PdfStringWriter(xref, objectRef.objNum, objectRef.genNum);
    this.subtype = subtype;
    this.rotation = rotation;
    this.pageIndex = pageIndex;

    this.scalePercent = 100;
    this.internalFlags = 0;
    this.annotationId = 0;
    this.objectNumber = objectRef.objNum;

    // Only a PdfString is taken; any other type leaves contents empty rather than failing.
    Object obj = dict.getResolved("/Contents");
    if (obj instanceof PdfString) {
      this.contents = ((PdfString)obj).value;
      this.contents = PdfUtils.decodeText(this.contents);
    } else
      this.contents = "";
    obj = dict.getResolved("/M");
    if (obj instanceof PdfString) {
      // /M is optional, so a date this parser cannot read leaves modifiedTime unset.
      try {
        this.modifiedTime = parsePdfDate(((PdfString)obj).value);
      } catch (RuntimeException ex) {}
    }
    obj = dict.getResolved("/Subj");
    if (obj instanceof PdfString) {
      this.subject = ((PdfString)obj).value;
      this.subject = PdfUtils.decodeText(this.subject);
    }

    // readRect throws when /Rect is missing or malformed, so construction fails for such a
    // dictionary. The cached rect is only set when the page matrix exists; otherwise getBounds
    // computes it on first use.
    this.rect = readRect(dict, "/Rect");
    if (this.context.doc.hasPageMatrix(this.pageIndex))
      setCachedRect(normalizeRect(toPageRect(this.rect)));

    // Three components give RGB and one gives a grey; any other count, such as the empty array or
    // four components, leaves color unset. Non-number entries read as 0.
    obj = dict.getResolved("/C");
    if (obj instanceof PdfArray) {
      PdfArray ar = (PdfArray)obj;
      double r = 0;
      double g = 0;
      double b = 0;
      Object c = ar.getResolved(0);
      if (c instanceof Number)
        r = ((Number)c).doubleValue();
      c = ar.getResolved(1);
      if (c instanceof Number)
        g = ((Number)c).doubleValue();
      c = ar.getResolved(2);
      if (c instanceof Number)
        b = ((Number)c).doubleValue();

      int count = ar.items.size();
      if (count == 3)
        this.color = new PdfColor(r, g, b);
      else if (count == 1)
        this.color = new PdfColor(r, r, r);
    }
    // Fallback so color is never null; writeAnnotation and updateAppearance both call isSet on it.
    if (this.color == null)
      this.color = new PdfColor(0);
    obj = dict.getResolved("/IC");
    // Only an array of exactly three entries is used; a non-number entry counts as 0.
    if (obj instanceof PdfArray && ((PdfArray)obj).items.size() == 3) {
      double[] ic = new double[3];
      for (int i = 0; i < 3; i++) {
        Object c = ((PdfArray)obj).getResolved(i);
        if (c instanceof Number)
          ic[i] = ((Number)c).doubleValue();
      }
      this.fillColor = new PdfColor(ic[0], ic[1], ic[2]);
    }

    // /P and /Popup are read with get, not getResolved, so they stay references whose toString
    // writeAnnotation writes back.
    obj = dict.get("/P");
    if (obj instanceof com.fenvidor.android.pdf.pdf.PdfReference)
      this.pageRef = (com.fenvidor.android.pdf.pdf.PdfReference)obj;

    obj = dict.get("/Popup");
    if (obj instanceof com.fenvidor.android.pdf.pdf.PdfReference)
      this.popupRef = (com.fenvidor.android.pdf.pdf.PdfReference)obj;

    obj = dict.getResolved("/NM");
    if (obj instanceof PdfString)
      this.uniqueName = ((PdfString)obj).value;

    // /F is only taken when it parses as an Integer; otherwise the flags stay 0.
    obj = dict.getResolved("/F");
    if (obj instanceof Integer)
      this.annotationFlags = ((Integer)obj).intValue();

    // Defaults used when neither /BS nor /Border gives a value.
    this.borderWidth = 1;
    this.borderStyle = 1;
    // /BS wins over /Border. Style names map /S and /D to 1, /B to 3, /I to 4 and /U to 5; an
    // unknown name also gives 1.
    obj = dict.getResolved("/BS");
    if (obj instanceof PDFDict) {
      PDFDict bs = (PDFDict)obj;
      obj = bs.getResolved("/W");
      if (obj instanceof Number)
        this.borderWidth = (float)((Number)obj).doubleValue();
      obj = bs.getResolved("/S");
      if (obj instanceof String) {
        String style = (String)obj;
        this.borderStyle = (style == null || style.equals("/S") || style.equals("/D")) ? 1 : (
          style.equals("/B") ? 3 : (
          style.equals("/I") ? 4 : (
          style.equals("/U") ? 5 : 1)));
      }
    } else {
      // Only the third entry of /Border is read as the width. A fourth entry that is not an array,
      // the dash pattern slot, sets the width to 0.
      obj = dict.getResolved("/Border");
      if (obj instanceof PdfArray) {
        PdfArray ar = (PdfArray)obj;
        if (ar.items.size() >= 3)
        {
          obj = ar.getResolved(2);
          if (obj instanceof Number)
            this.borderWidth = (float)((Number)obj).doubleValue();
          if (ar.items.size() >= 4) {
            obj = ar.getResolved(3);
            if ((obj instanceof PdfArray) == false)
              this.borderWidth = 0;
          }
        }
      }
    }
  }

  /**
   * Builds a new annotation from user-drawn rects. It sets no objectRef, xref or writer, so
   * setObjectRef must run before writeAnnotation or toPdfBytes. The rect field stays null and the
   * cached bounds come from getBoundsFrom.
   */
  public Annotation(int annotId, String subject, Vector<XYRect> points, int rotation, int pageIndex,
      String author, int colorRgb, float borderWidth, AnnotManager context) {
    this.elements = new Vector<RenderElement>();
    this.context = context;
    this.annotationId = annotId;
    this.subtype = mapSubtype(annotId);
    this.subject = subject;
    this.author = author;
    this.contents = "";
    this.color = new PdfColor(colorRgb);
    this.scalePercent = 100;
    this.borderWidth = borderWidth;
    this.rotation = rotation;
    this.pageIndex = pageIndex;
    setCachedRect(getBoundsFrom(points, borderWidth));
    this.creationTime = System.currentTimeMillis();
    this.modifiedTime = System.currentTimeMillis();
    // 4 is the PDF Print flag bit.
    this.annotationFlags = 4;
    // 3 is STATE_FLAG_INVISIBLE | STATE_FLAG_DIRTY, so a new annotation starts out pending;
    // setDirty(false) clears both bits.
    this.internalFlags = 3;
  }

  /** The annotation's kind (the code mapSubtype gives its /Subtype). */
  public final int getSubtype() {
    return this.subtype;
  }

  /**
   * Called from the user-created constructor before any subclass field is set, so an override may
   * depend only on annotId.
   */
  public int mapSubtype(int annotId) {
    return 0;
  }

  public void setRotation(int rotation) {}

  /** Resolves what the annotation refers to, to the given depth; the base holds nothing to resolve. */
  public void resolve(int depth) {}

  /** Whether the rect was changed apart from the appearance drawn for it; the base keeps them together. */
  public boolean hasRectDiff() {
    return false;
  }

  /** Whether the annotation stands on its own rather than replying to another. */
  public boolean isTopLevel() {
    return true;
  }

  /**
   * Maps both corners with convertPointToPage and normalizes, so the result has non-negative size
   * even when an axis flips. For example, corners mapping to (100, 300) and (200, 250) give x 100,
   * y 250, width 100 and height 50.
   */
  public XYRect toViewRect(XYRect pageRect) {
    PdfPageRenderer doc = this.context.doc;
    IntPoint topLeft = doc.convertPointToPage(pageRect.x, pageRect.y, this.pageIndex);
    IntPoint bottomRight = doc.convertPointToPage(pageRect.x + pageRect.width, pageRect.y + pageRect.height, this.pageIndex);
    return normalizeRect(new XYRect(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y));
  }

  /**
   * Maps both corners with pointToPage, the opposite direction to toViewRect. The constructor uses
   * it on the hundredths rect from /Rect.
   */
  public XYRect toPageRect(XYRect rect) {
    PdfPageRenderer doc = this.context.doc;
    IntPoint topLeft = doc.pointToPage(rect.x, rect.y, this.pageIndex);
    IntPoint bottomRight = doc.pointToPage(rect.x + rect.width, rect.y + rect.height, this.pageIndex);
    return normalizeRect(new XYRect(topLeft.x, topLeft.y, bottomRight.x - topLeft.x, bottomRight.y - topLeft.y));
  }

  public final void setObjectNumber(int objectNumber) {
    this.objectNumber = objectNumber;
  }

  public boolean isSelectable() {
    return false;
  }

  /** Selected with the plain selection tool (RenderTouchController); a text box has its own text tool. */
  public boolean isDefaultSelectable() {
    return isSelectable();
  }

  public boolean isInteractive() {
    return false;
  }

  public boolean isReadOnly() {
    return false;
  }

  public boolean isMarkup() {
    return false;
  }

  /**
   * Visible only with a nonzero annotationId, with neither the Hidden (2) nor the NoView (32) /F
   * bit set, and when not marked internal.
   */
  public boolean isVisible() {
    return this.annotationId != 0 && (this.annotationFlags & (FLAG_HIDDEN | FLAG_NO_VIEW)) == 0 && (this.internalFlags & STATE_FLAG_NO_RENDER) == 0;
  }

  public byte[] getChildBody(int index) throws IOException {
    return new byte[0];
  }

  public byte[] getPendingBody(int index) throws IOException {
    return new byte[0];
  }

  /**
   * A true flag always reports no hit; otherwise the test is against a copy of the bounds.
   */
  public boolean containsPoint(int x, int y, boolean flag) {
    return !flag && getBounds().contains(x, y);
  }

  public void addElement(RenderElement element) {
    this.elements.addElement(element);
  }

  /**
   * The base draws nothing, so rebuildElements leaves a base annotation with no elements.
   */
  public Vector<RenderElement> createElements(XYRect rect, int index, boolean flag) {
    return null;
  }

  public final int getBorderWidthHundredths() {
    // Scales the width by 4.1666665 and rounds half up: width 1 gives (int)(4.1666665 + 0.5) = 4,
    // and width 6 gives (int)(24.999999 + 0.5) = 25.
    return (int)(borderWidth * 4.1666665F + 0.5F);
  }

  public final float getBorderWidth() {
    return borderWidth;
  }

  public void setLineWidth(float width) {}

  /** Whether setLineWidth sets this kind's width, so that its popup offers Thickness. */
  public boolean hasThickness() { return false; }

  public final int getBorderStyle() {
    return borderStyle;
  }

  public final int getObjectNumber() {
    return objectNumber;
  }

  /**
   * Replaces the writer to match the new reference, or drops it when the reference is null.
   */
  public final void setObjectRef(com.fenvidor.android.pdf.pdf.PdfReference objectRef, CrossReferenceTable xref) {
    this.objectRef = objectRef;
    this.xref = xref;
    if (objectRef != null)
      writer = new PdfStringWriter(xref, objectRef.objNum, objectRef.genNum);
    else
      writer = null;
  }

  /**
   * The bounds are cached before rebuilding, because rebuildElements reaches them through
   * getPoints and getBounds.
   */
  public void setRect(XYRect rect) {
    setCachedRect(normalizeRect(rect));
    rebuildElements();
    setDirty(true);
  }

  public com.fenvidor.android.pdf.pdf.PdfReference getParentRef() {
    return null;
  }

  public int getRevision() {
    return 0;
  }

  /**
   * Writes the base keys in a fixed order. /Rect comes from getViewRect, and /M is the millisecond
   * time passed to writer.writeNumber. /NM and /Contents go through the writer, so it must be set
   * whenever those are non-empty or modifiedTime is nonzero. /F, /P and /Popup each need a space
   * before a bare number or reference.
   */
  public void writeAnnotation(DataOutputStream dos) throws IOException {
    dos.writeBytes("/Type/Annot");
    dos.writeBytes("/Subtype/");
    dos.writeBytes(getTypeName());

    XYRect bounds = getViewRect();
    writeRect(dos, "/Rect", bounds);
    if (modifiedTime != 0) {
      dos.writeBytes("/M");
      writer.writeNumber(modifiedTime, dos);
    }
    if (uniqueName != null && uniqueName.length() > 0) {
      dos.writeBytes("/NM");
      writer.writeString(uniqueName, dos);
    }
    if (color.isSet()) {
      dos.writeBytes("/C");
      dos.writeBytes(color.toPdfArray());
    }
    if (annotationFlags != 0) {
      dos.writeBytes("/F ");
      dos.writeBytes(Integer.toString(annotationFlags));
    }
    if (contents.length() > 0) {
      dos.writeBytes("/Contents");
      writer.writeString(contents, dos);
    }
    if (pageRef != null) {
      dos.writeBytes("/P ");
      dos.writeBytes(pageRef.toString());
    }
    if (popupRef != null) {
      dos.writeBytes("/Popup ");
      dos.writeBytes(popupRef.toString());
    }
  }

  public com.fenvidor.android.pdf.pdf.PdfReference[] getChildRefs() {
    return null;
  }

  public int getStreamRefCount() {
    return 0;
  }

  public ArrayList<CachedFont> getFonts() {
    return null;
  }

  public com.fenvidor.android.pdf.pdf.PdfReference[] getPendingRefs() {
    return null;
  }

  public final Vector<RenderElement> getElements() {
    // An empty result is rebuilt on every call; the live vector is returned, not a copy.
    if (elements.size() == 0)
      rebuildElements();
    return elements;
  }

  public final void clearElements() {
    elements.clear();
  }

  public int getExtraRefCount() {
    return 0;
  }

  /**
   * Does nothing without a page matrix, keeping any old elements. It does not apply colours;
   * refresh follows it with updateAppearance.
   */
  public void rebuildElements() {
    if (!context.doc.hasPageMatrix(pageIndex))
      return;

    Vector<XYRect> points = getPoints();
    if (points == null)
      return;

    Vector<RenderElement> newElements = new Vector<RenderElement>();
    // Asks createElements for each rect with its index; a null result just skips that rect.
    for (int i = 0, size = points.size(); i < size; i++) {
      Vector<RenderElement> pointElements = createElements(points.elementAt(i), i, false);
      if (pointElements == null)
        continue;
      for (int j = 0, count = pointElements.size(); j < count; j++) {
        RenderElement element = (RenderElement)pointElements.elementAt(j);
        element.setBlendFlag(objectNumber);
        newElements.addElement(element);
      }
    }

    // The old vector is emptied before the swap, so a vector a caller got earlier from getElements
    // becomes empty.
    elements.removeAllElements();
    elements = newElements;
  }

  public Vector<XYRect> getRects() {
    return null;
  }

  /**
   * Writes [x y x+w y+h], each in hundredths divided by 100 with at most four decimals. For x 1234
   * and width 100, that gives 12.34 and 13.34.
   */
  public void writeRect(DataOutputStream dos, String key, XYRect rect) throws IOException {
    dos.writeBytes(key);
    dos.write('[');
    dos.writeBytes(formatScaled(rect.x, 4, 100));
    dos.write(' ');
    dos.writeBytes(formatScaled(rect.y, 4, 100));
    dos.write(' ');
    dos.writeBytes(formatScaled(rect.x + rect.width, 4, 100));
    dos.write(' ');
    dos.writeBytes(formatScaled(rect.y + rect.height, 4, 100));
    dos.write(']');
  }

  public void setStreamRefs(com.fenvidor.android.pdf.pdf.PdfReference[] refs) {}

  /** Lays the elements out again and restyles them; subclasses refresh what they draw. */
  public void refresh() {
    rebuildElements();
    updateAppearance();
  }

  public void updateAppearance() {
    // With no colour set, nothing is drawn: the elements are cleared instead of restyled.
    if (!color.isSet()) {
      elements.removeAllElements();
      return;
    }
    int rgb = color.toArgb();
    double alpha = scalePercent / 100.0;
    applyStyle(elements, rgb, alpha);
  }

  /**
   * Produces "objNum genNum obj\n<<...>>\nendobj\n"; for object 12 generation 0 this starts "12 0
   * obj". objectRef must be set first.
   */
  public final byte[] toPdfBytes() throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    dos.writeBytes(Integer.toString(objectRef.objNum));
    dos.write(' ');
    dos.writeBytes(Integer.toString(objectRef.genNum));
    dos.writeBytes(" obj\n");
    dos.writeBytes("<<");
    writeAnnotation(dos);
    dos.writeBytes(">>\n");
    dos.writeBytes("endobj\n");
    dos.flush();
    dos.close();
    baos.flush();
    baos.close();
    return baos.toByteArray();
  }

  public final boolean isInvisible() {
    return (internalFlags & STATE_FLAG_INVISIBLE) != 0;
  }

  public final boolean isInternal() {
    return (internalFlags & STATE_FLAG_NO_RENDER) != 0;
  }

  public final void markInternal() {
    internalFlags |= STATE_FLAG_NO_RENDER;
  }

  public boolean hasAppearance() {
    // True for the codes in fromDict's table for Text, FreeText, Line, Square, Circle, Polygon,
    // Highlight, Squiggly, StrikeOut, Stamp, Caret and Ink. It is false for PolyLine (8),
    // Underline (10), Link (2) and codes from 16 up.
    int s = subtype;
    return s == 1 ||
           s == 3 ||
           s == 4 ||
           s == 5 ||
           s == 6 ||
           s == 7 ||
           s == 9 ||
           s == 11 ||
           s == 12 ||
           s == 13 ||
           s == 14 ||
           s == 15;
  }

  /**
   * A GroupElement is not recoloured itself; its children are, recursively. RectBorder elements
   * keep their own colour and alpha.
   */
  private void applyStyle(Vector<RenderElement> elements, int color, double alpha) {
    for (RenderElement element : elements) {
      if (element instanceof GroupElement) {
        applyStyle(((GroupElement)element).children, color, alpha);
        continue;
      }
      if (element instanceof RectBorder)
        continue;
      element.color = color;
      element.setStrokeAlpha(alpha);
    }
  }

  /**
   * Setting marks this annotation and the manager. Clearing drops DIRTY and INVISIBLE only; it
   * leaves the manager's flag and NO_RENDER as they were.
   */
  public void setDirty(boolean dirty) {
    if (dirty) {
      internalFlags |= STATE_FLAG_DIRTY;
      this.context.dirty = true;
      return;
    }
    internalFlags &= ~(STATE_FLAG_INVISIBLE | STATE_FLAG_DIRTY);
  }

  public final boolean isDirty() {
    return (internalFlags & STATE_FLAG_DIRTY) != 0;
  }

  public final int getAnnotationId() {
    return annotationId;
  }

  public String getTypeName() {
    return "Unknown";
  }

  /**
   * Without a page matrix it returns an empty rect and caches nothing, so the next call tries
   * again. Unlike toPageRect, it adds 1 to width and height. It returns a copy, so callers cannot
   * change the cache.
   */
  public XYRect getBounds() {
    if (cachedRect == null) {
      if (!context.doc.hasPageMatrix(pageIndex))
        return new XYRect();
      PdfPageRenderer doc = context.doc;
      IntPoint topLeft = doc.pointToPage(rect.x, rect.y, pageIndex);
      IntPoint bottomRight = doc.pointToPage(rect.x + rect.width, rect.y + rect.height, pageIndex);
      cachedRect = new XYRect(topLeft.x, topLeft.y, bottomRight.x - topLeft.x + 1, bottomRight.y - topLeft.y + 1);
      cachedRect = normalizeRect(cachedRect);
    }
    return new XYRect(cachedRect);
  }

  /** The rects the annotation is drawn in (rebuildElements): here its bounds. */
  public Vector<XYRect> getPoints() {
    Vector<XYRect> rects = new Vector<XYRect>(1);
    rects.addElement(getBounds());
    return rects;
  }

  public final PdfStringWriter getWriter() {
    return writer;
  }

  public void setVertices(Vector<XYRect> vertices) {}

  /**
   * Before bounds are cached, this returns the rect field itself, in hundredths and unconverted,
   * not a copy.
   */
  public XYRect getViewRect() {
    if (cachedRect == null)
      return rect;
    return toViewRect(cachedRect);
  }

  public IntPoint getCenter() {
    IntPoint center = new IntPoint();
    XYRect rect = getViewRect();
    // Integer division truncates, so a width of 7 puts the centre 3 to the right of x.
    center.x = rect.x + rect.width / 2;
    center.y = rect.y + rect.height / 2;
    return center;
  }

  public final boolean hasCachedRect() {
    return cachedRect != null;
  }

  public final com.fenvidor.android.pdf.pdf.PdfReference getObjectRef() {
    return objectRef;
  }

  public final com.fenvidor.android.pdf.pdf.PdfReference getPopupRef() {
    return popupRef;
  }

  public final int getPageIndex() {
    return pageIndex;
  }

  /** The view rect the annotation is drawn in for a given rect; the base draws in the rect itself. */
  public XYRect adjustBounds(XYRect rect) {
    return rect;
  }

  public PdfColor getFillColor() {
    return fillColor;
  }

  public PdfColor getColor() {
    return color;
  }

  public void setBorderColor(int rgb) {
    this.color = new PdfColor(rgb);
    updateAppearance();
    setDirty(true);
  }

  public PdfColor getDefaultColor() {
    return new PdfColor(0);
  }

  public final int getScale() {
    return scalePercent;
  }

  public final int getRotation() {
    return rotation;
  }

  /**
   * Matches names by prefix, so any name that merely starts with a listed one, for example
   * /Textual, takes that code. A missing or non-name /Subtype gives 0 and a base Annotation.
   * PolyLine (8) is built as a SquareCircleAnnot, and codes 16 to 26 other than 20 get the base
   * class. A malformed /Rect makes the constructor throw.
   */
  public static Annotation fromDict(PDFDict dict, com.fenvidor.android.pdf.pdf.PdfReference objectRef, int rotation, int pageIndex, AnnotManager context) throws Exception {
    int type = 0;
    Object obj = dict.getResolved("/Subtype");
    if (obj instanceof String) {
      String subtype = (String)obj;
      if (subtype.startsWith("/") == true) {
        if (subtype.startsWith("/Text"))
          type = 1;
        else if (subtype.startsWith("/Link"))
          type = 2;
        else if (subtype.startsWith("/FreeText"))
          type = 3;
        else if (subtype.startsWith("/Line"))
          type = 4;
        else if (subtype.startsWith("/Square"))
          type = 5;
        else if (subtype.startsWith("/Circle"))
          type = 6;
        else if (subtype.startsWith("/Polygon"))
          type = 7;
        else if (subtype.startsWith("/PolyLine"))
          type = 8;
        else if (subtype.startsWith("/Highlight"))
          type = 9;
        else if (subtype.startsWith("/Underline"))
          type = 10;
        else if (subtype.startsWith("/Squiggly"))
          type = 11;
        else if (subtype.startsWith("/StrikeOut"))
          type = 12;
        else if (subtype.startsWith("/Popup"))
          type = 16;
        else if (subtype.startsWith("/Stamp"))
          type = 13;
        else if (subtype.startsWith("/Caret"))
          type = 14;
        else if (subtype.startsWith("/Ink"))
          type = 15;
        else if (subtype.startsWith("/FileAttachment"))
          type = 17;
        else if (subtype.startsWith("/Sound"))
          type = 18;
        else if (subtype.startsWith("/Movie"))
          type = 19;
        else if (subtype.startsWith("/Widget"))
          type = 20;
        else if (subtype.startsWith("/Screen"))
          type = 21;
        else if (subtype.startsWith("/PrinterMark"))
          type = 22;
        else if (subtype.startsWith("/TrapNet"))
          type = 23;
        else if (subtype.startsWith("/Watermark"))
          type = 24;
        else if (subtype.startsWith("/Redact"))
          type = 26;
        else if (subtype.startsWith("/3D"))
          type = 25;
      }
    }

    Annotation annotation;
    switch (type) {
      case 1:
        annotation = new TextAnnotation(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 20:
        annotation = new WidgetAnnotation(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 3:
        annotation = new FreeTextAnnot(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 4:
        annotation = new LineAnnot(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 5:
      case 6:
      case 7:
      case 8:
        annotation = new SquareCircleAnnot(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 9:
        annotation = new HighlightAnnotation(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 10:
      case 11:
      case 12:
        annotation = new TextMarkupAnnot(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 13:
      case 14:
        annotation = new MarkupAnnotation(type, dict, objectRef, rotation, pageIndex, context);
        break;
      case 15:
        annotation = new InkAnnotation(type, dict, objectRef, rotation, pageIndex, context);
        break;
      default:
        annotation = new Annotation(type, dict, objectRef, rotation, pageIndex, context);
        break;
    }
    return annotation;
  }

  public final void setCachedRect(XYRect rect) {
    // Stores a copy, so later changes to the caller's rect do not reach the cache.
    this.cachedRect = new XYRect(rect);
  }

  public void setExtraRefs(com.fenvidor.android.pdf.pdf.PdfReference[] refs) {}

  public final void setContents(String contents) {
    // Ignored while the LockedContents /F bit (512) is set; a null after decoding becomes "".
    if ((annotationFlags & FLAG_LOCKED_CONTENTS) != 0)
      return;
    this.contents = PdfUtils.decodeText(contents);
    if (this.contents == null)
      this.contents = "";
    rebuildElements();
    setDirty(true);
  }

  /**
   * The base uses only the first rect and ignores border; an empty vector makes elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public XYRect getBoundsFrom(Vector<XYRect> points, float border) {
    XYRect rect = points.elementAt(0);
    rect = normalizeRect(rect);
    return rect;
  }

  /**
   * Each number is scaled by 100 and rounded with +0.5 then truncated, so 1.234 gives 123 and
   * -1.234 gives -122; a non-number counts as 0. [10 20 110 220] gives x 1000, y 2000, width 10001
   * and height 20001. Anything but a four-entry array throws the checked Exception undeclared.
   */
  public XYRect readRect(PDFDict dict, String key) {
    Object obj = dict.getResolved(key);
    if ((obj instanceof PdfArray)) {
      PdfArray ar = (PdfArray)obj;
      if (ar.items.size() == 4) {
        Object val = ar.getResolved(0);
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if ((val instanceof Number))
          left = (int)(((Number)val).doubleValue() * 100. + .5);
        val = ar.getResolved(1);
        if ((val instanceof Number))
          top = (int)(((Number)val).doubleValue() * 100. + .5);
        val = ar.getResolved(2);
        if ((val instanceof Number))
          right = (int)(((Number)val).doubleValue() * 100. + .5);
        val = ar.getResolved(3);
        if ((val instanceof Number))
          bottom = (int)(((Number)val).doubleValue() * 100. + .5);
        return new XYRect(left, top, right - left + 1, bottom - top + 1);
      }
    }
    throw sneakyThrow(new Exception("Bad bounding box for annotation"));
  }

  /** Throws a checked exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Generic casts are erased, so the original throwable is thrown unchanged. The
    // RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }

  /**
   * Skips the first two characters and reads six two-digit fields for year (four digits), month,
   * day, hour, minute and second, in the Calendar's default time zone. Any suffix is ignored.
   * Short or non-digit text throws StringIndexOutOfBoundsException or NumberFormatException, which
   * the constructor catches as RuntimeException.
   */
  public static long parsePdfDate(String date) {
    Calendar cal = new GregorianCalendar(
        Integer.parseInt(date.substring(2, 6)),
        Integer.parseInt(date.substring(6, 8)) - 1,
        Integer.parseInt(date.substring(8, 10)),
        Integer.parseInt(date.substring(10, 12)),
        Integer.parseInt(date.substring(12, 14)),
        Integer.parseInt(date.substring(14, 16)));
    return cal.getTimeInMillis();
  }

  /**
   * Always returns a new rect. A negative size moves the origin by that amount and flips the sign,
   * so x 50 with width -20 becomes x 30 with width 20.
   */
  public static XYRect normalizeRect(XYRect rect) {
    if (rect.width >= 0 && rect.height >= 0)
      return new XYRect(rect);

    XYRect normalized = new XYRect();
    {
      int value = rect.width;
      int position = rect.x;
      if (value >= 0)
        normalized.x = position;
      else {
        normalized.x = position + value;
        value = -value;
      }
      normalized.width = value;
    }
    {
      int value = rect.height;
      int position = rect.y;
      if (value >= 0)
        normalized.y = position;
      else {
        normalized.y = position + value;
        value = -value;
      }
      normalized.height = value;
    }
    return normalized;
  }

  /**
   * Orders the corners, pads by border on each side and counts both end pixels. For x1 10, x2 4
   * and border 2, x is (int)(4 - 2) = 2 and width is (int)(4 + 7.5) = 11. The casts truncate
   * toward zero.
   */
  public static XYRect getBoundsFromPoints(float x1, float y1, float x2, float y2, float border) {
    XYRect rect = new XYRect();
    if (x1 < x2) {
      rect.x = (int)(x1 - border);
      rect.width = (int)(border * 2 + (x2 - x1 + 1 + .5f));
    } else {
      rect.x = (int)(x2 - border);
      rect.width = (int)(border * 2 + (x1 - x2 + 1 + .5f));
    }
    if (y1 < y2) {
      rect.y = (int)(y1 - border);
      rect.height = (int)(border * 2 + (y2 - y1 + 1 + .5f));
    } else {
      rect.y = (int)(y2 - border);
      rect.height = (int)(border * 2 + (y1 - y2 + 1 + .5f));
    }
    return rect;
  }

  public static String formatFloat(float value, int digits) {
		// Float.toString uses exponent form below 0.001 or from 10^7 upward, and such text, e.g.
		// "1.0E-5", is written out in plain digits first.
		String text = PdfUtils.toPlainString(value);
		int length = text.length();
		int start = text.indexOf('.') + 1;
		// At most digits decimals are scanned, so digits are cut, not rounded: 1.23456 with 4
		// becomes 1.2345.
		int end = Math.min(length, start + digits);
		int trailingZeroes = 0;
		int index = start;
		// The scan stops at the second zero in a row and then drops the zeros counted. So 2.00017
		// becomes 2.0, while 0.105 stays 0.105.
		while (index < end) {
			if (text.charAt(index++) == '0') {
				if (++trailingZeroes == 2)
					break;
			} else
				trailingZeroes = 0;
		}
		index -= trailingZeroes;
		// Keeps at least one decimal, so 10.0 stays "10.0" rather than "10.".
		if (index == start)
			++index;
		return text.substring(0, index);
	}

  /**
   * Formats value as hundredths with up to four decimals and drops a trailing .0: 500 gives "5.0",
   * then "5", and 1250 gives "12.5".
   */
  public static String formatInt(int value, int digits, int scale) {
    String text = formatScaled(value, 4, 100);
    if (text.endsWith(".0"))
      return text.substring(0, text.indexOf('.'));
    return text;
  }

  public static String formatScaled(int value, int digits, int scale) {
    // A value equal to scale returns "1.0" at once; otherwise 250 with scale 100 gives 2.5 and
    // "2.5".
    if (value == scale)
      return "1.0";
    return formatFloat(value / (float)scale, digits);
  }

  /**
   * Like formatFloat, but a whole number loses its ".0", so 3.0 gives "3".
   */
  public static String formatNumber(float value, int digits) {
    String text = formatFloat(value, digits);
    if (text.endsWith(".0"))
      return text.substring(0, text.indexOf('.'));
    return text;
  }

  /**
   * Builds the same text as writeRect, but into a StringBuffer.
   */
  public void appendRect(StringBuffer buffer, String key, XYRect rect) {
    buffer.append(key);
    buffer.append('[');
    buffer.append(formatScaled(rect.x, 4, 100));
    buffer.append(' ');
    buffer.append(formatScaled(rect.y, 4, 100));
    buffer.append(' ');
    buffer.append(formatScaled(rect.x + rect.width, 4, 100));
    buffer.append(' ');
    buffer.append(formatScaled(rect.y + rect.height, 4, 100));
    buffer.append(']');
  }

  /**
   * Type codes here follow the creating tool, not fromDict's table. For example, 7 builds a
   * FreeTextAnnot and 18 an InkAnnotation. Only FreeText takes style and size, and only highlight
   * and text markup take quads. Unknown types get a base Annotation with colour 0.
   */
  public static Annotation create(int type, String subject, String author, Vector<XYRect> points,
      Vector<Integer> quads, int pageIndex, int color, int style, float size, float width, AnnotManager context) {
    Annotation annotation;
    int rotation = 0;
    // If the page rotation cannot be read, rotation stays 0 and creation goes on.
    try {
      rotation = context.doc.getPageRotation(pageIndex);
    } catch (Exception ex) {}
    switch (type) {
      case 7:
        annotation = new FreeTextAnnot(type, subject, points, rotation, pageIndex, author, style, color, size, width, context);
        break;
      case 18:
        annotation = new InkAnnotation(type, subject, points, rotation, pageIndex, author, color, width, context);
        break;
      case 1:
        annotation = new TextAnnotation(type, subject, points, rotation, pageIndex, author, color, 0.0F, context);
        break;
      case 2:
        annotation = new HighlightAnnotation(type, subject, points, quads, rotation, pageIndex, author, color, 0.0F, context);
        break;
      case 3:
      case 4:
        annotation = new TextMarkupAnnot(type, subject, points, quads, rotation, pageIndex, author, color, 1.0F, context);
        break;
      case 10:
      case 11:
        annotation = new LineAnnot(type, subject, points, rotation, pageIndex, author, color, width, context);
        break;
      case 12:
      case 13:
        annotation = new SquareCircleAnnot(type, subject, points, rotation, pageIndex, author, color, width, context);
        break;
      default:
        annotation = new Annotation(type, subject, points, rotation, pageIndex, author, 0, width, context);
        break;
    }
    return annotation;
  }

  /**
   * In-memory state bits for internalFlags.
   */
  protected static final int STATE_FLAG_INVISIBLE = 1;
  protected static final int STATE_FLAG_DIRTY = 2;
  protected static final int STATE_FLAG_NO_RENDER = 4;

  /**
   * Standard PDF /F bits: Hidden is bit 2, NoView bit 6 and LockedContents bit 10.
   */
  protected static final int FLAG_HIDDEN = 1 << 1;
  protected static final int FLAG_NO_VIEW = 1 << 5;
  protected static final int FLAG_LOCKED_CONTENTS = 1 << 9;
}
