/*
 * Models a free-text annotation whose text is laid out and drawn by the TextContentWriter held in
 * appearanceStream. When loading, styling comes from the dictionary; when creating, it comes from
 * constructor arguments; ensureDefaults fills any gaps in both cases. writeAnnotation writes the
 * styling back as /DA, /DS, /BS and /Q. Hit-testing maps a point to a caret position (twice the
 * glyph index, plus one for "after"), and getLineBounds maps a position back to a caret rectangle.
 * Embedded font references are counted, assigned and cleared by getExtraRefCount, setExtraRefs and
 * setDirty, which all walk the same font list in the same order.
 */
package com.fenvidor.android.pdf.cpdf;

import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfReference;
import com.fenvidor.android.pdf.pdf.PdfString;
import com.fenvidor.android.pdf.render.XYRect;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.TextRun;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Free-text annotation: text styling comes from the /DA string, /Q alignment and /RD inset, and
 * layout is delegated to the TextContentWriter held in appearanceStream.
 */
public final class FreeTextAnnot extends MarkupAnnotation {
 /**
  * Leading from the /DA TL operator; writeAnnotation divides it by 100 and leaves TL out when it
  * is zero.
  */
 private int lineSpacing;
 private PdfColor defaultColor;
 /**
  * Text area inside the border: the /RD inset mapped through toViewRect and normalized, or
  * computeTextBounds' inset box when that fails.
  */
 private XYRect textBounds;
 public float fontSize;
 public boolean changed;
 /**
  * /Q value; /DS writes 1 as center, 2 as right and anything else as left.
  */
 int alignment;
 String fontName;
 PdfColor textColor;

 /**
  * Loads an existing annotation. A value parsed from /DA overrides its field only when FontState
  * found it, so missing operators fall through to ensureDefaults.
  */
 public FreeTextAnnot(int xref, PDFDict dict, PdfReference ref, int pageObjRef, int pageNum, AnnotManager p) {
   super(xref, dict, ref, pageObjRef, pageNum, p);
   Object value = dict.getResolved("/DA");
   if (value instanceof PdfString) {
    String da = ((PdfString) value).value;
    FontState fs = new FontState();
    fs.parseContent(da);
    if (fs.fontName != null) {
     this.fontName = fs.fontName;
    }
    if (fs.fillColor != null) {
     this.textColor = fs.fillColor;
     this.defaultColor = this.textColor;
    }
    if (fs.fontSize != null) {
     this.fontSize = fs.fontSize.floatValue();
    }
    if (fs.leading != null) {
     this.lineSpacing = fs.leading.intValue();
    }
   }
   dict.getResolved("/DS");
   Object value2 = dict.getResolved("/Q");
   if (value2 instanceof Integer) {
    this.alignment = ((Integer) value2).intValue();
   }
   // Any exception while reading or mapping /RD falls back to an inset of twice the border width
   // on every side.
   try {
    XYRect temp = readRect(dict, "/RD");
    XYRect temp2 = toViewRect(temp);
    this.textBounds = Annotation.normalizeRect(temp2);
   } catch (Exception ex) {
    this.textBounds = computeTextBounds();
   }
   // Defaults go in before the relayout, so a /DA without Tf still leaves fontSize 12 and fontName
   // Helvetica.
   ensureDefaults();
   ((TextContentWriter) this.appearanceStream).relayout();
  }

 @Override
 public int mapSubtype(int intentString) {
  return 3;
 }

 /**
  * Updates both the size written into /DA and the layout's size, redraws, and marks both the
  * annotation and its manager context dirty so the change gets saved.
  */
 public void setFontSize(float value) {
  this.fontSize = value;
  ((TextContentWriter) this.appearanceStream).setFontSize(value);
  updateAppearance();
  this.internalFlags |= STATE_FLAG_DIRTY;
  context.dirty = true;
 }

 @Override
 public int parseIntent(String intentString) {
  if (intentString == null) {
   return 0;
  }
  if (intentString.equals("/FreeText")) {
   return 1;
  }
  if (intentString.equals("/FreeTextCallout")) {
   return 2;
  }
  if (intentString.equalsIgnoreCase("/FreeTextTypeWriter")) {
   return 3;
  }
  return 1;
 }

 /**
  * Creates a new annotation; the colour argument is applied after ensureDefaults, so it replaces
  * the default black text colour.
  */
 public FreeTextAnnot(int annotId, String intentStr, Vector pages, int page1, int page2, String tags, int rotate, int backColor, float fontSize, float borderWidth, AnnotManager manager) {
  super(annotId, intentStr, pages, page1, page2, tags, rotate, borderWidth, manager);
  this.subtype = 3;
  this.textBounds = computeTextBounds();
  ensureDefaults();
  this.textColor = new PdfColor(backColor);
  this.defaultColor = this.textColor;
  this.fontSize = fontSize;
  ((TextContentWriter) this.appearanceStream).relayout();
  // The box grows so that one line plus two border widths of padding on each side fits, matching
  // computeTextBounds' inset. Example: a border of 100 hundredths and a line height of 1400 give a
  // minimum of 1800 for both width and height.
  XYRect bounds = super.getBounds();
  int lineHeight = ((TextContentWriter) this.appearanceStream).getCurrentFont().getLineHeight(0);
  int maxSize = getBorderWidthHundredths() * 4;
  int maxSize2 = lineHeight + maxSize;
  bounds.width = Math.max(bounds.width, maxSize2);
  bounds.height = Math.max(bounds.height, maxSize2);
  setRect(bounds);
 }

 // Returns a caret position: even values sit before a glyph, odd values after it.
 public int getCharIndexAt(int x, int y) {
  Vector<Glyph> glyphs = ((TextContentWriter) this.appearanceStream).getGlyphs();
  int numChars = glyphs.size();
  int bestIndex = numChars * 2;
  // An empty glyph list, or x and y both Integer.MAX_VALUE, yields the end position numChars*2.
  if (numChars > 0 && (x != Integer.MAX_VALUE || y != Integer.MAX_VALUE)) {
   Glyph prev = null;
   int i = 0;
   while (i < numChars) {
    Glyph current = glyphs.elementAt(i);
    // Glyphs whose bottom lies above y are skipped, so the first glyph at or below the point's
    // line decides.
    if (y <= current.bottom) {
     if (y < current.top) {
      if (prev == null) {
       return 0;
      }
      // point lies in the gap between the previous line and this one
      if (y < prev.bottom && prev.bottom < current.top) {
       return (i - 1) * 2 + 1;
      }
     }
     // Left of this glyph, the caret goes before it if it is the first glyph, follows a newline,
     // sits on another line than the previous glyph, or is at least as close to x as the previous
     // glyph's right edge; otherwise it goes after the previous glyph.
     if (x <= current.left) {
      bestIndex = i * 2;
      if (prev == null || prev.ch == '\n' || x - prev.right >= current.left - x || y > prev.bottom) {
       return bestIndex;
      }
      return (i - 1) * 2 + 1;
     }
     // Inside the glyph, the nearer half decides. Example: a glyph spanning 10..20 gives 2i for
     // x=14 and 2i+1 for x=16.
     if (x <= current.right) {
      bestIndex = i * 2;
      if (x - current.left > current.right - x) {
       bestIndex++;
      }
      return bestIndex;
     }
     // Right of a newline, the caret sits before that newline, at the end of its line.
     if (current.ch == '\n') {
      return i * 2;
     }
    }
    i++;
    prev = current;
   }
  }
  return bestIndex;
 }

 @Override
 public void setBorderColor(int color) {
  this.textColor = new PdfColor(color);
  this.defaultColor = this.textColor;
  this.scalePercent = (((color >> 24) & 255) * 100) / 255;
  updateAppearance();
  setDirty(true);
 }

 /**
  * Routes to the base class's colour setter and leaves textColor unchanged.
  */
 public void setFillColor(int color) {
  super.setBorderColor(color);
 }

 @Override
 public Vector<RenderElement> createElements(XYRect bounds, int index, boolean enabled) {
  return this.appearanceStream.buildShapes(bounds, index, enabled);
 }

 @Override
 public void setExtraRefs(PdfReference[] fontResources) {
  if (fontResources == null) {
   Iterator<CachedFont> it = ((TextContentWriter) this.appearanceStream).getFonts().iterator();
   while (it.hasNext()) {
    CachedFont f = it.next();
    if (f.getKind() == 2) {
     f.clearRefs();
     f.setEmbedded(true);
    }
   }
   return;
  }
  int i = 0;
  Iterator<CachedFont> it2 = ((TextContentWriter) this.appearanceStream).getFonts().iterator();
  while (it2.hasNext()) {
   CachedFont f2 = it2.next();
   // References are consumed in font iteration order. The array needs at least getExtraRefCount()
   // entries, counted in the same order.
   if (f2.getKind() == 2 && f2.isEmbedded()) {
    int count = f2.getRefCount();
    for (int j = 0; j < count; j++) {
     f2.addRef(fontResources[i]);
     i++;
    }
   }
  }
 }

 @Override
 public boolean hasThickness() { return true; }

 @Override
 public void setLineWidth(float width) {
  // A width other than 1 is written as /BS /W in writeAnnotation.
  this.borderWidth = width;
  updateAppearance();
  setDirty(true);
 }

 @Override
 public void addElement(RenderElement element) {
  // Each added text run also has its style's font looked up through CachedFont.getFont for this
  // document.
  super.addElement(element);
  if (element instanceof TextRun) {
   TextRun text = (TextRun) element;
   CachedFont.getFont(text.style, ((TextContentWriter) this.appearanceStream).annotation.context.doc);
  }
 }

 @Override
 public void writeAnnotation(DataOutputStream out) throws IOException {
  super.writeAnnotation(out);
  // /DA carries the fill colour, an optional TL and the Tf font and size; for example, a
  // lineSpacing of 1400 writes " 14.0 TL".
  out.writeBytes("/DA");
  PdfStringWriter pdfStringWriter = this.writer;
  StringBuffer b = new StringBuffer();
  b.append(PdfUtils.buildFillColorOperator(this.textColor, false));
  if (this.lineSpacing != 0) {
   b.append(' ');
   b.append(this.lineSpacing / 100.0f);
   b.append(" TL");
  }
  b.append(" /").append(((TextContentWriter) this.appearanceStream).getCurrentFont().getName()).append(' ').append(Annotation.formatNumber(this.fontSize, 2)).append(" Tf");
  pdfStringWriter.writeString(b.toString(), out);
  if (this.borderWidth != 1.0f) {
   out.writeBytes("/BS<<");
   out.writeBytes("/W ");
   out.writeBytes(Annotation.formatNumber(this.borderWidth, 3));
   out.writeBytes(">>");
  }
  if (this.alignment != 0) {
   out.writeBytes("/Q ");
   out.writeBytes(Integer.toString(this.alignment));
  }
  // /DS repeats the style as CSS-like text: font name, size in pt, text-align and a #RRGGBB
  // colour.
  out.writeBytes("/DS");
  PdfStringWriter pdfStringWriter2 = this.writer;
  StringBuffer s = new StringBuffer("font: ").append(((TextContentWriter) this.appearanceStream).getCurrentFont().getFontName()).append(' ').append(this.fontSize).append("pt; text-align:");
  StringBuffer textContent = s.append(this.alignment == 1 ? "center" : this.alignment == 2 ? "right" : "left").append("; color:#");
  PdfColor color = this.textColor;
  // Each channel becomes two uppercase hex digits, with a leading zero below 16; for example, red
  // 10 gives 0A.
  StringBuffer hex = new StringBuffer();
  if (color.red < 16) {
   hex.append('0');
  }
  hex.append(Integer.toHexString(color.red).toUpperCase());
  if (color.green < 16) {
   hex.append('0');
  }
  hex.append(Integer.toHexString(color.green).toUpperCase());
  if (color.blue < 16) {
   hex.append('0');
  }
  hex.append(Integer.toHexString(color.blue).toUpperCase());
  textContent.append(hex.toString());
  pdfStringWriter2.writeString(s.toString(), out);
  // /Rotate is emitted only for a non-zero rotation.
  if (this.rotation != 0) {
   out.writeBytes("/Rotate ");
   out.writeBytes(Integer.toString(this.rotation));
  }
 }

 @Override
 public void setDirty(boolean enabled) {
  // Clearing the dirty flag unmarks kind-2 fonts as embedded, so they drop out of getExtraRefCount
  // until setExtraRefs(null) marks them again.
  if (!enabled) {
   Iterator<CachedFont> it = ((TextContentWriter) this.appearanceStream).getFonts().iterator();
   while (it.hasNext()) {
    CachedFont f = it.next();
    if (f.getKind() == 2) {
     f.setEmbedded(false);
    }
   }
  }
  super.setDirty(enabled);
 }

 @Override
 public boolean isSelectable() {
  // The typewriter (3) and callout (2) intents are not selectable; every other intent is.
  return (this.intentType == 3 || this.intentType == 2) ? false : true;
 }

 @Override
 public boolean isDefaultSelectable() {
  return false;
 }

 /**
  * Fills only unset values: fill 0xFFFFFF, text colour 0, default colour equal to the text colour,
  * size 12 and font Helvetica. A fontSize of 0 counts as unset.
  */
 private void ensureDefaults() {
  if (this.color == null) {
   this.color = new PdfColor(16777215);
  }
  if (this.textColor == null) {
   this.textColor = new PdfColor(0);
  }
  if (this.defaultColor == null) {
   this.defaultColor = this.textColor;
  }
  if (this.alignment == 0) {
   this.alignment = 0;
  }
  if (this.fontSize == 0.0f) {
   this.fontSize = 12.0f;
  }
  if (this.fontName == null) {
   this.fontName = "Helvetica";
  }
 }

 @Override
 public ArrayList<CachedFont> getFonts() {
  return ((TextContentWriter) this.appearanceStream).getFonts();
 }

 @Override
 public int getExtraRefCount() {
  int total = 0;
  Iterator<CachedFont> it = ((TextContentWriter) this.appearanceStream).getFonts().iterator();
  while (it.hasNext()) {
   CachedFont f = it.next();
   if (f.getKind() == 2 && f.isEmbedded()) {
    total += f.getRefCount();
   }
  }
  return total;
 }

 @Override
 public void refresh() {
  updateAppearance();
 }

 // The box and its text are laid out again, each in its own colour (the base would paint all in the fill colour).
 @Override
 public void updateAppearance() {
  rebuildElements();
 }

 @Override
 public String getContent() {
  AppearanceStream appearanceStream = this.appearanceStream;
  getViewRect();
  return new String(appearanceStream.toBytes());
 }

 @Override
 public String getProcSet() {
  StringBuffer b = new StringBuffer("/ProcSet[/PDF");
  if (this.contents.length() == 0) {
   b.append(']');
  } else {
   b.append("/Text]/Font<<");
   Iterator<CachedFont> it = ((TextContentWriter) this.appearanceStream).getFonts().iterator();
   while (it.hasNext()) {
    CachedFont font = it.next();
    b.append('/');
    b.append(font.getFontName());
    b.append(' ');
    b.append(font.getFirstRef().toString());
   }
   b.append(">>");
  }
  return b.toString();
 }

 public TextContentWriter getTextContent() {
  return (TextContentWriter) this.appearanceStream;
 }

 public XYRect computeTextBounds() {
  // Insets the annotation bounds by twice the border width on every side: bounds (0,0,10000,5000)
  // with a border of 100 give (200,200,9600,4600).
  XYRect bndBox = super.getBounds();
  int pad = getBorderWidthHundredths();
  int maxSize = pad * 2;
  int maxSize2 = pad * 4;
  return new XYRect(bndBox.x + maxSize, bndBox.y + maxSize, bndBox.width - maxSize2, bndBox.height - maxSize2);
 }

 public int getLineHeight() {
  return ((TextContentWriter) this.appearanceStream).getCurrentFont().getLineHeight(0);
 }

 @Override
 public int typeCode(int pt) {
  if (this.intentType == 3) {
   return 8;
  }
  if (this.intentType == 2) {
   return 9;
  }
  return 7;
 }

 // Caret rectangle: left edge of the glyph for even positions, right edge for odd ones.
 public XYRect getLineBounds(int endPoint) {
  XYRect bb = ((TextContentWriter) this.appearanceStream).getCursorRect(endPoint);
  if (endPoint % 2 == 0) {
   return new XYRect(bb.x, bb.y, 1, bb.height);
  }
  return new XYRect(bb.x + bb.width, bb.y, 1, bb.height);
 }

 @Override
 public String getTypeName() {
  return "FreeText";
 }

 @Override
 public PdfColor getColor() {
  return this.textColor;
 }

 @Override
 public PdfColor getFillColor() {
  return this.color;
 }
}
