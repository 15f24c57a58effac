/*
 * Lays out a free-text annotation's contents into text runs and per-character glyphs, and writes
 * them out as PDF text operators. Layout starts in buildShapes: splitRuns cuts the text by script,
 * getFontRun finds or loads a font for each piece, and wrapText breaks each piece into lines
 * through layoutLine, which records glyphs with addGlyph. A shared cursor carries the pen position
 * from one piece to the next, and the annotation rectangle grows when a line reaches past its
 * bottom while the annotation is marked changed. writeTo later reads the annotation's elements
 * back and emits clip, font, colour, position and string operators. relayout must run first,
 * because getFontRun and setFontSize read the default font it sets.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.pdf.EncodingTables;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.TextRun;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class TextContentWriter extends BorderDrawer {
  /**
   * Glyphs from the latest layout, in text order; buildShapes clears it and addGlyph refills it.
   */
  protected Vector<Glyph> glyphs;
  /**
   * Fonts loaded for runs, kept across layouts so a script's font is found by name and reused; the
   * first entry serves as the current font.
   */
  protected ArrayList<CachedFont> fonts;
  CachedFont defaultFont;
  
  public TextContentWriter(Annotation annotation) {
    super(annotation);
    this.glyphs = new Vector<>();
    this.fonts = new ArrayList<>();
  }
  
  private float getFontSize() {
    // Rounds the size to a multiple of 0.24, since 4.1666665 is about 1/0.24: for example 12 gives
    // 50 steps and stays 12.0, while 10 gives 42 steps and becomes 10.08.
    return (int)(((FreeTextAnnot)annotation).fontSize * 4.1666665F + 0.5F) * 0.24F;
  }
  
  public final void relayout() {
    FreeTextAnnot annot = (FreeTextAnnot)annotation;
    this.defaultFont = CachedFont.loadFont(annot.fontName, getFontSize(), 
      annot.textColor.toArgb(), "", annotation.context.doc);
  }
  
  @Override
  public final void writeGraphicsState(DataOutputStream strm) {}
  
  // Grows the annotation rectangle so that a line ending at cury fits.
  private int adjustLayoutHeight(int cury, int maxY) {
    XYRect bbox = annotation.getBounds();
    // Grows only the height by the overshoot: a bottom of 199 and a line reaching 215 add 16. The
    // returned cury becomes the caller's new bottom.
    bbox.height += cury - maxY;
    annotation.setRect(bbox);
    return cury;
  }
  
  private XYRect getContentBounds() {
    FreeTextAnnot annot = (FreeTextAnnot)annotation;
    return annot.computeTextBounds();
  }
  
  private FontRun getFontRun(int charType, int start, int end) {
    String fontName;
    // Plain text (type 1) is keyed as "Helv", Hangul as the KS name, and every other type as the
    // JIS name, so kana, ideographs and symbols share one font.
    if (charType == 1) {
      fontName = "Helv";
    } else {
      if (charType == 2) {
        fontName = "DroidSansFallback-UniKS-UCS2-H";
      } else
        fontName = "DroidSansFallback-UniJIS-UCS2-H";
    }
    // The first cached font whose name matches is reused; a new FontRun is built on each call.
    for (CachedFont font : this.fonts) {
      if (font.getFontName().equals(fontName))
        return new FontRun(this, font, start, end);
    }
    FreeTextAnnot annot = (FreeTextAnnot)annotation;
    String encoding;
    CachedFont font;
    if (charType == 1) {
      // Plain text reuses the font set by relayout instead of loading a new one.
      font = this.defaultFont;
    } else {
      if (charType == 2) {
        encoding = "UniKS-UCS2-H";
      } else if ((charType == 3) || (charType == 4) || 
        (charType == 5))
        encoding = "UniJIS-UCS2-H";
      else
        encoding = "WinAnsiEncoding";
      font = CachedFont.loadFont("DroidSansFallback", getFontSize(), 
        annot.textColor.toArgb(), encoding, annot.context.doc);
    }
    // Caching the font here lets later runs of the same type find it by name.
    this.fonts.add(font);
    return new FontRun(this, font, start, end);
  }
  
  private static boolean isHangul(int c) {
    // Three Unicode ranges: Jamo U+1100–U+11FF, compatibility Jamo U+3130–U+318F and syllables
    // U+AC00–U+D7A3.
    if ((c >= 4352) && (c <= 4607))
      return true;
    if ((c >= 12592) && (c <= 12687))
      return true;
    return (c >= 44032) && (c <= 55203);
  }
  
  private boolean containsHangul(String s) {
    int len = s.length();
    for (int i = 0; i < len; i++) {
      if (isHangul(s.codePointAt(i)))
        return true;
    }
    return false;
  }
  
  private static boolean isKana(int c) {
    // Hiragana U+3040–U+309F, followed by katakana U+30A0–U+30FF.
    if ((c >= 12352) && (c <= 12447))
      return true;
    return (c >= 12448) && (c <= 12543);
  }
  
  private boolean containsKana(String s) {
    int len = s.length();
    for (int i = 0; i < len; i++) {
      int codePoint = s.codePointAt(i);
      if (isKana(codePoint))
        return true;
    }
    return false;
  }
  
  private static boolean isCjkIdeograph(int c) {
    // The CJK Unified Ideographs block, U+4E00–U+9FFF.
    return (c >= 19968) && (c <= 40959);
  }
  
  // True for characters that the single-byte table cannot encode.
  private static boolean isSymbolChar(int c) {
    // Characters below 24, newline included, never count as symbols. Printable ASCII and 161–255
    // are encodable directly.
    if (c < 24)
      return false;
    if ((c >= 32) && (c <= 126))
      return false;
    if ((c >= 161) && (c <= 255))
      return false;
    // Any other character still counts as encodable when it equals a table entry in slots 24–31 or
    // 128–160.
    for (int i = 24; i < 32; i++) {
      if (c == EncodingTables.charTable[i])
        return false;
    }
    for (int i = 128; i < 161; i++) {
      if (c == EncodingTables.charTable[i])
        return false;
    }
    return true;
  }
  
  private boolean containsSymbol(String s) {
    int len = s.length();
    for (int i = 0; i < len; i++) {
      int codePoint = s.codePointAt(i);
      if (isSymbolChar(codePoint))
        return true;
    }
    return false;
  }
  
  private boolean containsIdeograph(String s) {
    int len = s.length();
    for (int i = 0; i < len; i++) {
      int codePoint = s.codePointAt(i);
      if (isCjkIdeograph(codePoint))
        return true;
    }
    return false;
  }
  
  private int getCharType(String s, int index) {
    // Checks run in a fixed order: Hangul 2, kana 3, ideograph 4, symbol 5, and everything else 1.
    int codePoint = s.codePointAt(index);
    if (isHangul(codePoint))
      return 2;
    if (isKana(codePoint))
      return 3;
    if (isCjkIdeograph(codePoint))
      return 4;
    if (isSymbolChar(codePoint))
      return 5;
    return 1;
  }
  
  public final XYRect getCursorRect(int pos) {
    Vector<Glyph> glyphs = getGlyphs();
    // With no glyphs, the caret sits at the content top. Alignment 1 moves it to the middle of the
    // width and alignment 2 to the right edge, and its height is the current font size.
    if (glyphs.size() == 0) {
      XYRect bounds = getContentBounds();
      int x = bounds.x;
      FreeTextAnnot annot = (FreeTextAnnot)annotation;
      if (annot.alignment == 1)
        x += bounds.width / 2;
      else if (annot.alignment == 2)
        x += bounds.width;
      return new XYRect(x, bounds.y, 1, getCurrentFont().getSize());
    }
    // Each glyph covers two caret positions, so pos 5 maps to glyph 2 at its odd position.
    int index = pos / 2;
    if (index < glyphs.size()) {
      Glyph glyph = glyphs.elementAt(index);
      int height = glyph.style.bounds.height;
      // The odd position of a newline puts the caret one line height below, at the x of glyph 0.
      // Any other position returns the glyph's own box.
      if ((glyph.ch == '\n') && (pos % 2 != 0)) {
        Glyph nextGlyph = glyphs.elementAt(0);
        int rows = getCurrentFont().getLineHeight(0);
        return new XYRect(nextGlyph.left, glyph.style.bounds.y + rows, 1, 
          height);
      }
      return new XYRect(glyph.left, glyph.style.bounds.y, 
        glyph.right - glyph.left + 1, height);
    }
    // Past the last glyph, the caret follows it, or starts the next line if that glyph is a
    // newline.
    Glyph glyph = glyphs.elementAt(glyphs.size() - 1);
    int height = glyph.style.bounds.height;
    if (glyph.ch == '\n') {
      Glyph nextGlyph = glyphs.elementAt(0);
      int rows = getCurrentFont().getLineHeight(0);
      return new XYRect(nextGlyph.left, 
        glyph.style.bounds.y + rows, 1, height);
    }
    return new XYRect(glyph.right, glyph.style.bounds.y, 1, height);
  }
  
  public final Vector<Glyph> getGlyphs() {
    // Empty glyphs with non-empty text make the annotation rebuild its elements first; the list is
    // then returned as it stands.
    if ((this.glyphs.size() == 0) && (annotation.contents.length() > 0)) {
      annotation.rebuildElements();
      if (this.glyphs == null)
        this.glyphs = new Vector<>();
    }
    return this.glyphs;
  }
  
  // Splits the text into runs of characters that share one font.
  private ArrayList<FontRun> splitRuns(String strLine) {
    ArrayList<FontRun> runs = new ArrayList<>();
    // Text is split by type only when it holds Hangul, kana or an ideograph. For example "ab한글"
    // gives type 1 over [0,2) and type 2 over [2,4).
    if ((containsIdeograph(strLine)) || (containsHangul(strLine)) || 
      (containsKana(strLine))) {
      int charType = getCharType(strLine, 0);
      int len = strLine.length();
      int start = 0;
      for (int j = 0; j < len; j++) {
        int curType = getCharType(strLine, j);
        if (curType != charType) {
          runs.add(getFontRun(charType, start, j));
          start = j;
          charType = curType;
        }
      }
      runs.add(getFontRun(charType, start, len));
    } else {
      // Otherwise the whole text is one run, set in the symbol-capable font if any character fails
      // the single-byte table.
      int charType = containsSymbol(strLine) ? 5 : 1;
      runs.add(getFontRun(charType, 0, strLine.length()));
    }
    return runs;
  }
  
  @Override
  public final Vector<RenderElement> buildShapes(XYRect rect, int nRotate, boolean bAttach) {
    Vector<TextRun> environ = new Vector<>();
    // Glyphs are cleared here, so each layout starts from an empty list and indices restart.
    this.glyphs.removeAllElements();
    String text = annotation.contents;
    if (text.length() != 0) {
      ArrayList<FontRun> runs = splitRuns(text);
      XYRect cr = getContentBounds();
      // One cursor, starting at the content's top-left, is shared by all runs, so a later run
      // continues on the line where the earlier one stopped.
      PointF cursor = new PointF(cr.x, cr.y);
      for (FontRun run : runs) {
        wrapText(text.substring(run.start, run.end), run.font, cursor, environ);
      }
    }
    // Border shapes come first and the text runs are appended after them.
    Vector<RenderElement> result = super.buildShapes(annotation.getBounds(), 
      nRotate, bAttach);
    for (RenderElement element : environ)
      result.addElement(element);
    return result;
  }
  
  private void addGlyph(char character, int x, int y, int computeWidth, 
    int size, 
    char charCode, TextRun env) {
    // The box spans x to x+width and y to y+size; the bottom is passed twice.
    Glyph current = new Glyph(x, y, x + computeWidth, y + size, y + size, 
    character, charCode, env);
    if (!this.glyphs.isEmpty()) {
      Glyph last = this.glyphs.lastElement();
      // Each new glyph's next points to the glyph before it, and that glyph's previous points back
      // to the new one. The index counts up from the earlier glyph's index.
      current.next = last;
      if (last != null) {
        last.previous = current;
        current.index = (last.index + 1);
      }
    }
    this.glyphs.add(current);
  }
  
  public final void setFontSize(float value) {
    // With no run fonts yet, only the default font is reloaded, keeping its name and encoding.
    // This needs relayout to have set it.
    if (this.fonts.isEmpty()) {
      this.defaultFont = CachedFont.loadFont(this.defaultFont.name, 
        value, ((FreeTextAnnot)annotation).textColor.toArgb(), 
        this.defaultFont.encodingName, annotation.context.doc);
    } else {
      ArrayList<CachedFont> fonts = new ArrayList<>();
      int textColor = ((FreeTextAnnot)annotation).textColor.toArgb();
      PdfPageRenderer engine = annotation.context.doc;
      // Otherwise each run font is reloaded at the new size into a fresh list, which replaces the
      // old one; defaultFont is left as it was.
      for (CachedFont oldfont : this.fonts) {
        fonts.add(CachedFont.loadFont(oldfont.name, value, 
          textColor, oldfont.encodingName, engine));
      }
      this.fonts = fonts;
    }
  }
  
  private void wrapText(String text, CachedFont font, PointF cursor, Vector<TextRun> out) {
    FreeTextAnnot annot = (FreeTextAnnot)annotation;
    // The loop indexes text by the positions of charCodes, so mapChars must return one code per
    // character.
    char[] charCodes = font.mapChars(text, true);
    int len = charCodes.length;
    int[] xPositions = new int[len];
    boolean bNewLine = true;
    int curLine = 0;
    float curx = 0.0F;
    XYRect r = getContentBounds();
    int textColor = annot.textColor.toArgb();
    // Set while the first character continues the line of an earlier run.
    int rect = 0;
    if (out.size() > 0)
      rect = 1;
    // The body runs once, since both exits clear bNewLine.
    while (bNewLine) {
      curx = cursor.x;
      curLine = (int)cursor.y;
      int lineBottom = font.getSize() + curLine;
      float[] widths = font.measure(charCodes, 0, len);
      int leading = font.getSize();
      int startLine = font.getLineHeight(0);
      int lineHeight = font.getHeight();
      // right and height are the inclusive right and bottom edges of the content box.
      int right = r.width - 1 + r.x;
      int height = r.height - 1 + r.y;
      // The rectangle grows only while the annotation is marked changed; otherwise the line simply
      // overruns the box.
      if (lineBottom > height) {
        if (annot.changed) {
          height = adjustLayoutHeight(lineBottom, height);
          r = getContentBounds();
        }
      }
      TextRun run = new TextRun(new XYRect((int)curx, 
      curLine, 0, leading), 
      font.getRenderFont());
      run.color = textColor;
      run.clip = r;
      int i = 0;
      int baseline = curLine + lineHeight;
      // Width used for characters that have no width of their own.
      float previousWidth = -1.0F;
      int end = -1;
      int start = 0;
      while (i < len) {
        char c = text.charAt(i);
        float savedWidth;
        // After each character previousWidth goes back to its old value, so zero-width characters
        // always advance by the run's average width. For widths 5, 0, 7, 0 the pen moves 5, avg,
        // 7, avg.
        if (widths[i] == 0.0F) {
          if (previousWidth == -1.0F)
            previousWidth = font.getAverageWidth(widths);
          savedWidth = previousWidth;
        } else {
          savedWidth = previousWidth;
          previousWidth = widths[i];
        }
        // A character's x is the rounded pen position before its own advance.
        xPositions[i] = ((int)(curx + 0.5F));
        boolean dirty;
        // end tracks the last space or newline, where a wrap may break.
        if (c == '\n') {
          end = i;
          dirty = true;
        } else {
          if (c == ' ')
            end = i;
          dirty = false;
        }
        curx += previousWidth;
        if (curx > right) {
          dirty = true;
        }
        // The first character of a run that continues an earlier line can only break at a newline,
        // never on overflow.
        if ((dirty) && ((rect == 0) || (c == '\n'))) {
          // With no break point, the line ends before the overflowing character, but keeps at
          // least one. From start 0, an overflow at i=3 lays out [0,3), while an overflow at i=0
          // lays out [0,1).
          if (end == -1) {
            i--;
            end = Math.max(i, start);
          }
          // Characters from end+1 on are measured again on the new line.
          i = end + 1;
          layoutLine(text, start, i, 
            font, charCodes, widths, xPositions, 
            curLine, baseline, run);
          out.addElement(run);
          // Wrapped lines start at the content's left edge, not at the cursor's x, and move down
          // by getLineHeight(0).
          curx = r.x;
          baseline += startLine;
          curLine += startLine;
          lineBottom += startLine;
          if (lineBottom > height) {
            if (annot.changed) {
              height = adjustLayoutHeight(lineBottom, height);
              r = getContentBounds();
            }
          }
          run = new TextRun(new XYRect((int)curx, 
            curLine, 0, font.getSize()), 
            font.getRenderFont());
          run.color = textColor;
          run.clip = r;
          start = i;
          end = -1;
        } else {
          i++;
        }
        rect = 0;
        previousWidth = savedWidth;
      }
      // A trailing line is laid out only if characters remain. After a final newline, the empty
      // run is dropped.
      if (start < len) {
        bNewLine = false;
        if (lineBottom > height) {
          if (annot.changed) {
            adjustLayoutHeight(lineBottom, height);
            run.clip = r = getContentBounds();
          }
        }
        layoutLine(text, start, len, font, charCodes, widths, 
          xPositions, curLine, baseline, run);
        out.addElement(run);
      } else {
        bNewLine = false;
      }
    }
    // Hands the end position to the next run.
    cursor.set(curx, curLine);
  }
  
  /**
   * Requires end > start, which wrapText ensures, because the last character sets the run's
   * extent.
   */
  private void layoutLine(String text, int start, int end, CachedFont font, char[] charCodes, float[] widths, int[] xPositions, int y, int baseline, TextRun run)
  {
    int leading = font.getSize();
    for (int i = start; i < end; i++) {
      char c = text.charAt(i);
      int w = 0;
      char charCode = 0;
      if (c != '\n') {
        run.append(c, charCodes[i], xPositions[i], baseline);
        float wd = widths[i];
        if (wd == 0.0F)
          wd = font.getAverageWidth(widths);
        w = (int)(wd + 0.5F);
        charCode = charCodes[i];
      }
      else {
        // A newline is written into the run as a space but kept as a zero-width glyph.
        run.append(' ', ' ', xPositions[i], baseline);
        w = 0;
        charCode = charCodes[i];
      }
      addGlyph(c, xPositions[i], y, w, leading, charCode, run);
    }
    // The run's bounds reach one unit past the last character and down by its rounded leading.
    float wd = widths[(end - 1)];
    if (wd == 0.0F)
      wd = font.getAverageWidth(widths);
    run.extendBounds(xPositions[(end - 1)] + (int)wd + 1, 
      y + (int)(font.getLeading() + 0.5F));
  }
  
  public final CachedFont getCurrentFont() {
    // With no run fonts, the default font is the current one.
    if (this.fonts.isEmpty()) {
      return this.defaultFont;
    }
    return this.fonts.get(0);
  }
  
  public final ArrayList<CachedFont> getFonts() {
    return this.fonts;
  }
  
  @Override
  public final void writeTo(DataOutputStream output) throws IOException {
    super.writeTo(output);
    // Graphics state is saved so the rotation and clip end at the matching Q.
    output.writeBytes("q\n");
    int angle = annotation.getRotation();
    // Rotations other than 90, 180 and 270 use the identity matrix.
    if (angle == 90) {
      output.writeBytes("0 1 -1 0 0 0 cm\n");
    } else if (angle == 180) {
      output.writeBytes("-1 0 0 -1 0 0 cm\n");
    } else if (angle == 270) {
      output.writeBytes("0 -1 1 0 0 0 cm\n");
    } else {
      output.writeBytes("1 0 0 1 0 0 cm\n");
    }
    XYRect r = annotation.getViewRect();
    int left = r.x;
    int top = r.y;
    // The view rect is in hundredths. For example x=1000, y=2000, w=5000, h=3000 becomes 10, 20,
    // 59.99, 49.99 before rotating by the negated page rotation.
    RectF boundingRect = new RectF(left / 100.0F, top / 100.0F, (
      left + r.width - 1) / 100.0F, (top + r.height - 1) / 100.0F);
    Matrix transform = new Matrix();
    transform.postRotate(-annotation.getRotation());
    transform.mapRect(boundingRect);
    // The clip is inset by twice the border width on each side, so 4× comes off the width and
    // height. With border 1 the example gives 12 22 45.99 25.99.
    float rcMargin = annotation.getBorderWidth();
    output.writeBytes(PdfUtils.formatFloatTrimmed(
      boundingRect.left + 2.0F * rcMargin, 4));
    output.write(32);
    output.writeBytes(PdfUtils.formatFloatTrimmed(
      boundingRect.top + 2.0F * rcMargin, 4));
    output.write(32);
    output.writeBytes(PdfUtils.formatFloatTrimmed(
      boundingRect.width() - 4.0F * rcMargin, 4));
    output.write(32);
    output.writeBytes(PdfUtils.formatFloatTrimmed(
      boundingRect.height() - 4.0F * rcMargin, 4));
    output.writeBytes(" re\n");
    // W n sets the clip without painting the rectangle.
    output.writeBytes("W\n");
    output.writeBytes("n\n");
    output.writeBytes("0 g\n");
    output.writeBytes("0 G\n");
    output.writeBytes("1 w\n");
    if (annotation.contents.length() > 0) {
      output.writeBytes("BT\n");
      writeTextOperators(transform, output);
      output.writeBytes("ET\n");
    }
    output.writeBytes("Q\n");
  }
  
  private void writeTextOperators(Matrix transform, DataOutputStream output) throws IOException {
    int nPage = annotation.getPageIndex();
    CachedFont font = null;
    // -16777216 is 0xFF000000, opaque black as an ARGB int, matching the 0 g above, so black runs
    // emit no colour operator.
    int lastTextColor = -16777216;
    int leading = 0;
    int lastPageXPos = 0;
    int lastPageYPos = 0;
    for (RenderElement renderElement : annotation.getElements()) {
      if ((renderElement instanceof TextRun)) {
        TextRun run = (TextRun)renderElement;
        int fontId = run.style.options;
        // The font is matched by render-font options. Tf is written only when it changes, and a
        // run with no match keeps the previous font.
        for (CachedFont f : this.fonts) {
          if (f.getRenderFont().options == fontId) {
            if (font != f) {
              output.writeBytes("/");
              output.writeBytes(f.getFontName());
              output.write(32);
              output.writeBytes(PdfUtils.formatFloatTrimmed(f.getLeading(), 2));
              output.writeBytes(" Tf\n");
              leading = f.getHeight();
              font = f;
            }
            break;
          }
        }
        
        int textColor = run.color;
        if (lastTextColor != textColor) {
          PdfColor color = new PdfColor(textColor);
          output.writeBytes(PdfUtils.buildColorOperator(color, 
            false));
          output.write(10);
          lastTextColor = textColor;
        }
        XYRect r = run.bounds;
        
        // Adding the font height moves from the run's top to its baseline.
        int y = r.y + leading;
        IntPoint pt = annotation.context.doc.convertPointToPage(
          r.x, y, nPage);
        
        // Positions use the same rotation as the clip rectangle.
        float[] pts = { pt.x, pt.y };
        transform.mapPoints(pts);
        int x = (int)pts[0];
        y = (int)pts[1];
        // Td offsets are relative to the previous run's position and formatted over 100, matching
        // the hundredths above.
        output.writeBytes(
          PdfUtils.formatRatioTrimmed(x - lastPageXPos, 4, 100));
        output.write(32);
        output.writeBytes(
          PdfUtils.formatRatioTrimmed(y - lastPageYPos, 4, 100));
        output.writeBytes(" Td\n");
        // The run already holds encoded character codes, not the source characters.
        char[] charCodes = run.getChars();
        String encodedStr = new String(charCodes);
        String asEscapeString = PdfUtils.toPdfString(encodedStr, 
          font.getRenderFont(), false);
        output.writeBytes(asEscapeString);
        output.writeBytes(" Tj\n");
        lastPageXPos = x;
        lastPageYPos = y;
      }
    }
  }
}
