/*
 * Lays out a form text field's display text into positioned TextRun elements and Glyph blocks, and
 * writes the field's appearance as a PDF content stream. The constructor reads the alignment and
 * builds a font, taking its size from the content rectangle when the widget gives size zero.
 * createRenderObjects adds comb separator paths, recording their endpoints in linePoints, and then
 * the runs built by layoutText, which wraps, aligns and centres lines and retries with a smaller
 * font when an automatic size overflows. writeChild later reads the owner's render elements and
 * linePoints to emit the clip, font selection and Td/Tj text operators. The blocks vector is
 * shared state that layout fills and the shift helpers move.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;
import android.util.Pair;

import com.fenvidor.android.pdf.blocker.Glyph;
import com.fenvidor.android.pdf.pdf.CrossReferenceTable;
import com.fenvidor.android.pdf.pdf.PDFDict;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.PdfFont;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.RenderParams;
import com.fenvidor.android.pdf.render.TextRun;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Subclasses can add content-stream output through writePrefix and writeRunPrefix, which do
 * nothing here.
 */
public class TextFieldAppearance extends RenderPart {

    /**
     * One Glyph per laid-out character, in layout order; alignRun depends on the current line's
     * glyphs being the last entries.
     */
    protected Vector<Glyph> blocks = new Vector<Glyph>();
    /**
     * Replaced with a rescaled font while layoutText shrinks an automatic size.
     */
    protected SimpleFont font;
    /**
     * Bit 1 centres each line, bit 2 right-aligns it when bit 1 is clear, and bit 16 centres the
     * lines vertically; a field alignment of -1 is stored as 0.
     */
    protected int alignFlags;
    /**
     * Set when the widget's font size is zero, letting layoutText shrink the font until the text
     * fits.
     */
    protected boolean autoFont;
    /**
     * When true, text running past the content bottom grows the owner's rect through growHeight.
     */
    protected boolean expandable;
    /**
     * Two entries per comb separator, start then end, as offsets from the inset origin; writePdf
     * reads them in pairs, so the size stays even. Stays null until a comb field with a set border
     * colour is laid out.
     */
    protected List<Pair<Float, Float>> linePoints;

    public final int getAscent() {
        return font.renderFont.width;
    }

    /**
     * Moves all runs and glyphs so the block of lines sits in the middle of guideRect. Block
     * height is one font height plus one line advance per extra line; guide y 0 and height 2000,
     * font height 1000 and two lines at advance 1200 give h 2200 and, with the first top at 0, a
     * shift of -100.
     */
    public void centerVertically(Vector<TextRun> v, XYRect guideRect) {
        if ((alignFlags & 16) != 0 && !v.isEmpty()) {
            int length;
            int top = v.firstElement().bounds.y;
            int h = font.getHeight() + (v.size() - 1) * getLineAdvance();
            int fontHeightShift = guideRect.y + (guideRect.height - h) / 2 - top;

            for (TextRun t : v) {
                length = t.codeCount;
                int[] positions = t.positions;
                int limit = length * 2;
                // positions holds x,y pairs, so odd indices are the y values.
                for (int i = 1; i < limit; i += 2) {
                    positions[i] += fontHeightShift;
                }
            }
            // Keeps the glyph boxes in step with the moved runs.
            shiftBlocks(0, fontHeightShift);
        }
    }

    /**
     * Moves every glyph, baseline included, vertically by top; horizontal fields are written back
     * unchanged.
     */
    public final void shiftBlocks(int left, int top) {
        Vector<Glyph> v = getBlocks();
        for (Glyph b : v) {
            b.left = b.left;
            b.top += top;
            b.right = b.right;
            b.bottom += top;
            b.baseline += top;
        }
    }

    /**
     * Emits the marked-content text stream: border paths via writePdf, a clip inside the border,
     * the text colour and font, then one Td/Tj pair per run, or per character for a comb field. Td
     * offsets are relative, so curx and cury hold the previous line start and each offset is the
     * difference from it.
     */
    @Override
    public final RenderPartChild writeChild(DataOutputStream dos) throws IOException {
        RenderPartChild child = new RenderPartChild(this);
        // The owner's font name is both the resource named by Tf below and the name recorded on
        // the returned child.
        child.name = owner.getFontName();
        writePdf(dos);
        dos.writeBytes("/Tx BMC\n");
        dos.writeBytes("q\n");

        float borderWidth = owner.getBorderWidth();
        XYRect rr = owner.getBounds();

        // The clip rectangle is inset by borderWidth on every side, and the rect sizes are divided
        // by 100. For example, width 10000 and border 1 give 100 - 2 = 98. A quarter-turn rotation
        // swaps width and height.
        dos.writeBytes(PdfUtils.formatFloatTrimmed(borderWidth, 4));
        dos.write(' ');
        dos.writeBytes(PdfUtils.formatFloatTrimmed(borderWidth, 4));
        dos.write(' ');

        if (owner.rotation % 180 == 0) {
            dos.writeBytes(PdfUtils.formatFloatTrimmed(((float)rr.width/100f) - 2 * borderWidth, 4));
            dos.write(' ');
            dos.writeBytes(PdfUtils.formatFloatTrimmed(((float)rr.height/100f) - 2 * borderWidth, 4));
        } else {
            dos.writeBytes(PdfUtils.formatFloatTrimmed(((float)rr.height/100f) - 2 * borderWidth, 4));
            dos.write(' ');
            dos.writeBytes(PdfUtils.formatFloatTrimmed(((float)rr.width/100f) - 2 * borderWidth, 4));
        }
        dos.writeBytes(" re\n");

        dos.writeBytes("W\n");
        dos.writeBytes("n\n");

        // Runs after the clip is set and before the text object opens.
        writePrefix(dos);

        // textColor is passed through writeRunPrefix so a subclass can report the colour it last
        // set.
        int textColor = owner.getTextColor().toArgb();
        dos.writeBytes(PdfUtils.buildColorOperator(owner.getTextColor(), false));
        dos.write('\n');
        dos.writeBytes("BT\n");
        dos.writeBytes("/");
        dos.writeBytes(child.name);
        dos.write(' ');
        dos.writeBytes(PdfUtils.formatFloatTrimmed(font.fontSize, 2));
        dos.writeBytes(" Tf\n");

        // With the spacing factor of 1.2, lineHeight is a fifth of the font height, e.g. 200 for a
        // height of 1000.
        int em = font.getHeight();
        int lineHeight = (int) ((getLineSpacing() - 1.0F) * em);

        int cury;
        int curx;
        // The first relative offset starts from x plus width for rotation 90, from y plus height
        // for 270 or -90, otherwise from x and y.
        if (owner.rotation == 90) {
            curx = rr.x + rr.width;
            cury = rr.y;
        } else if (owner.rotation == 270 || owner.rotation == -90) {
            curx = rr.x;
            cury = rr.y + rr.height;
        } else {
            curx = rr.x;
            cury = rr.y;
        }

        Vector<RenderElement> v = owner.getElements();
        int count = v.size();
        for (int i = 0; i < count; i++) {
            RenderElement roe = v.elementAt(i);
            if (roe instanceof TextRun) {
                TextRun t = (TextRun)roe;

                // The run height is scaled by 0.24 and then by 100, the same factors writePdf
                // applies to separator positions.
                float scaleFactor = 0.24F;
                float h = (t.bounds.height * scaleFactor) * 100;

                String s = new String(t.getChars());
                String renderString = PdfUtils.toPdfString(s, font.renderFont, false);
                if (linePoints != null && linePoints.size() > 0) {
                    int[] positions = t.getPositions();
                    // write comb style field as separate characters positioned over the underlines
                    int count2 = renderString.length();

                    // The first and last characters of renderString are dropped into renderChars.
                    // Each character is converted and written as its own string literal. This
                    // needs at least two characters.
                    char[] renderChars = new char[count2 - 2];
                    renderString.getChars(1, count2 - 1, renderChars, 0);

                    // With no rotation the free space is measured against the height, otherwise
                    // against the width; half of what remains after the run height is the first
                    // character's vertical offset.
                    int rotatedWidth = (owner.rotation != 0) ? rr.width : rr.height;
                    float renderY = (rotatedWidth - h) / 2;
                    float lastTx = 0f;
                    // Each character gets its own Td whose x is relative to the previous
                    // character, since Td offsets accumulate; renderY is zeroed after the first so
                    // only that one moves vertically.
                    for (int k = 0; k < positions.length / 2; k++) {

                        float xVal = ((float) positions[k * 2] - t.bounds.x) * scaleFactor;
                        xVal = xVal * 100;

                        // Truncating each step to int before formatting drops the fraction of that
                        // step; lastTx keeps the unrounded x for the next difference.
                        int incrementX = (int) (xVal - lastTx);
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(incrementX, 4, 100));

                        dos.write(' ');
                        dos.writeBytes(PdfUtils.formatRatioTrimmed((int) renderY, 4, 100));
                        dos.writeBytes(" Td\n");
                        dos.writeBytes(PdfUtils.toPdfString(s.substring(k, k + 1), font.renderFont, false));
                        dos.writeBytes(" Tj\n");
                        renderY = 0;
                        lastTx = xVal;
                    }
                }else {
                    // Lets a subclass write per-run state and return the colour now in effect.
                    textColor = writeRunPrefix(t, textColor, dos);
                    // The baseline sits one font height plus the extra line spacing below the run
                    // top, falling back to one font height when that passes the run's bottom.
                    int y = t.bounds.y + em + lineHeight;
                    if (y > t.bounds.y + t.bounds.height) {
                        y = t.bounds.y + em;
                    }
                    // Layout coordinates are converted to page coordinates for the field's page
                    // before the relative offset is taken.
                    IntPoint ip = owner.context.doc.convertPointToPage(t.positions[0], y, owner.getPageIndex());
                    int x2 = ip.x;
                    y = ip.y;
                    // Quarter-turn rotations swap the axes: 90 writes the y difference then the x
                    // difference reversed, 270 or -90 the same pair with opposite signs.
                    if (owner.rotation == 90) {
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(y - cury, 4, 100));
                        dos.write(' ');
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(curx - x2, 4, 100));
                    } else if (owner.rotation == -90 || owner.rotation == 270) {
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(cury - y, 4, 100));
                        dos.write(' ');
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(x2 - curx, 4, 100));
                    } else {
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(x2 - curx, 4, 100));
                        dos.write(' ');
                        dos.writeBytes(PdfUtils.formatRatioTrimmed(y - cury, 4, 100));
                    }
                    dos.writeBytes(" Td\n");
                    dos.writeBytes(renderString);
                    dos.writeBytes(" Tj\n");
                    // Stored so the next run's Td is relative to this one.
                    curx = x2;
                    cury = y;
                }
            }
        }
        // Closes the text object, graphics state and marked content opened above, in reverse
        // order.
        dos.writeBytes("ET\n");
        dos.writeBytes("Q\n");
        dos.writeBytes("EMC\n");
        return child;
    }

    // Strokes the comb separator lines recorded by createUnderlines, stored as start/end point pairs.
    @Override
    public final void writePdf(DataOutputStream dos) throws IOException {
        // Base output comes first so the separators are drawn on top of it.
        super.writePdf(dos);
        float borderWidth = owner.getBorderWidth();
        PdfColor borderColor = owner.getBorderColor();
        // Separators are stroked only with recorded points, a positive border width and a set
        // border colour.
        if (linePoints != null && linePoints.size() > 0 && borderWidth > 0.0f && borderColor.isSet()) {
            Iterator<Pair<Float, Float>> it = linePoints.iterator();
            while (it.hasNext()) {
                Pair<Float, Float> start = it.next();
                float x = start.first;
                float startY = start.second;
                // Consumes the end entry of the pair; each separator runs from its end y to its
                // start y at one x.
                float endY = it.next().second;
                int xPos = (int) (x * 0.24F * 100.0F);
                dos.writeBytes(PdfUtils.formatRatioTrimmed(xPos, 4, 100) + " "
                        + PdfUtils.formatRatioTrimmed((int) (endY * 0.24F * 100.0F), 4, 100) + " m\n");
                dos.writeBytes(PdfUtils.formatRatioTrimmed(xPos, 4, 100) + " "
                        + PdfUtils.formatRatioTrimmed((int) (startY * 0.24F * 100.0F), 4, 100) + " l\n");
            }
            // A single close-and-stroke paints all collected segments.
            dos.writeBytes("s\n");
        }
    }

    /**
     * Empty hook for operators written right after the clip.
     */
    public void writePrefix(DataOutputStream dos) throws IOException {
    }

    /**
     * Default returns the colour unchanged.
     */
    public int writeRunPrefix(TextRun t, int color, DataOutputStream dos) throws IOException {
        return color;
    }

    /**
     * An alignment of -1 becomes 0, so no alignment bits are set. A zero font size turns on
     * autoFont and takes the starting size from getWidth.
     */
    public TextFieldAppearance(WidgetAnnotation rw) {
        super(rw);
        int flags;
        flags = rw.fieldInfo.getAlignment();
        if (flags == -1) flags = 0;
        alignFlags = flags;
        float size = rw.getFontSize();
        if (size == 0.0f) {
            autoFont = true;
            size = getWidth();
        }
        String fontName = rw.getFontName();
        font = createFont(fontName, size, rw.getTextColor().toArgb());
    }

    /**
     * Rescales the current size by height / inputSize in float arithmetic; size 12 with 2000 and
     * 2500 gives 9.6.
     */
    private float scaleSize(int height, int inputSize) {
        return font.fontSize * height / inputSize;
    }

    /**
     * Looks up a font source by name in order: the current font when its name matches, so
     * rescaling keeps one source; a page view of that name; then the field's font resource
     * resolved through the cross-reference table. A found source becomes a StandardFont when its
     * base name is in the standard list, otherwise a SimpleFont; with no source, the name alone
     * picks a standard abbreviation or a plain SimpleFont.
     */
    public SimpleFont createFont(String fontName, float size, int color) {
        PdfPageRenderer pdfPageView = owner.context.doc;
        PdfFont pdfFont = null;
        SimpleFont renderer;
        int nextFreeEntry;
        if (font != null && font.getFontName().equals(fontName)) {
            pdfFont = font.renderFont.source;
        } else {
            RenderParams renderFont2 = pdfPageView.findPageViewByName(fontName);
            if (renderFont2 == null) {
                PdfValue fontRef = this.owner.findFont(fontName);
                if (fontRef != null) {
                    com.fenvidor.android.pdf.pdf.PdfReference ref = (com.fenvidor.android.pdf.pdf.PdfReference)fontRef.value;
                    CrossReferenceTable xref = this.owner.document;
                    Object fontDict = xref.getObject(ref);
                    // Only a dictionary yields a font; any other object falls through to the
                    // name-based path.
                    if (fontDict instanceof PDFDict) {
                        pdfFont = PdfFont.createFont(xref, "/" + fontName, ref, (PDFDict) fontDict);
                        SimpleFont.initFont(pdfFont);
                    }
                }
            }else {
                pdfFont = renderFont2.source;
            }
        }

        if (pdfFont != null) {
            int idx = StandardFont.getFontIndex(pdfFont.getBaseName());
            if (idx != -1) {
                renderer = new StandardFont(pdfFont, size, color, pdfPageView);
            }else {
                renderer = new SimpleFont(pdfFont, size, color, pdfPageView);
            }
            return renderer;
        }
        nextFreeEntry = StandardFont.getFontIndex(fontName);
        if (nextFreeEntry != -1) {
            renderer = new StandardFont(StandardFont.standardFontAbbrevs[nextFreeEntry], size, color, pdfPageView);
        }else {
            renderer = new SimpleFont(fontName, size, color, pdfPageView);
        }
        return renderer;
    }

    /**
     * Grows the owner's view rect by the overflow max - height and returns max as the new content
     * bottom; height 2000, bottom 2300 and contentBottom 2199 give height 2101.
     */
    private int growHeight(int max, int height) {
        XYRect rr = owner.getViewRect();
        rr.height = (rr.height + max) - height;
        owner.setRect(rr);
        return max;
    }

    @Override
    public final String getName() {
        return font.renderFont.source.getBaseName();
    }

    /**
     * Border styles 3 and 4 get three times the border width; other styles get 1.5 times it only
     * with a set border colour, truncated to int, so width 1 gives 3 or 1.
     */
    public int getHorizontalPadding() {
        if (owner.getBorderStyle() == 4 || owner.getBorderStyle() == 3) {
            return (int) (owner.getBorderWidth() * 1.5f * 2f);
        }

        int delta;
        if (owner.getBorderColor().isSet()) {
            delta = (int)(owner.getBorderWidth() * 1.5f);
        } else {
            delta = 0;
        }
        return delta;
    }

    /**
     * Same rule as getHorizontalPadding, applied to top and bottom.
     */
    public int getVerticalPadding() {
        if (owner.getBorderStyle() == 4 || owner.getBorderStyle() == 3) {
            return (int) (owner.getBorderWidth() * 1.5f * 2f);
        }

        int delta;
        if (owner.getBorderColor().isSet()) {
            delta = (int)(owner.getBorderWidth() * 1.5f);
        } else {
            delta = 0;
        }
        return delta;
    }

    /**
     * Insets the view rect by each padding on both sides; padding over half the rect gives a
     * negative size.
     */
    public final XYRect getContentRect() {
        XYRect rr = owner.getViewRect();
        int hpad = getHorizontalPadding();
        int vpad = getVerticalPadding();
        return new XYRect(rr.x+hpad, rr.y+vpad, rr.width-2*hpad, rr.height-2*vpad);
    }

    /**
     * Comb separators are added only for border styles 0, 1 and 2 with a set border colour;
     * linePoints is created first because createUnderlines appends to it.
     */
    @Override
    public Vector<RenderElement> createRenderObjects(XYRect guideRect, int renderInfoIndex, boolean isSelected) {
        Vector<RenderElement> v = super.createRenderObjects(guideRect, renderInfoIndex, isSelected);

        PdfColor c = owner.getBorderColor();
        if (owner.fieldInfo.isComb() && c.isSet()) {
            int mode = owner.getBorderStyle();
            if (mode == 1 || mode == 2 || mode == 0) {
                linePoints = new ArrayList<Pair<Float, Float>>();
                for (RenderElement r : createUnderlines(guideRect)) {
                    v.addElement(r);
                }
            }
        }

        if (owner.getDisplayText() != null) {
            for (TextRun r : layoutText()) {
                v.addElement(r);
            }
        }

        return v;
    }

    /**
     * Draws maxLength - 1 vertical separators spaced (width - border) / maxLength apart; x 0,
     * width 1000, border 2 and max length 4 give lines at 250.5, 500 and 749.5. A max length of 0
     * or 1 draws none.
     */
    private Vector<RenderElement> createUnderlines(XYRect rr) {

        Vector<RenderElement> v = new Vector<RenderElement>();
        float borderWidth = owner.getBorderWidth();
        float halfLineWidth = borderWidth / 2f;
        float lineStartX = rr.x + halfLineWidth;
        float lineY = rr.y + halfLineWidth;
        float lineEndX = rr.x + rr.width - 1 - halfLineWidth;
        float lineEndY = rr.y + rr.height - 1 - halfLineWidth;
        XYRect insetRect = PdfUtils.computeRect(rr.x, rr.y, lineEndX, lineEndY, halfLineWidth);
        int color = owner.getBorderColor().toArgb();
        int segments = owner.fieldInfo.getMaxLength();
        float lineLen = (rr.width - borderWidth) / segments;
        for (int j = 0; j < segments - 1; j++) {
            lineStartX += lineLen;
            Path p = new Path();
            p.moveTo(lineStartX, lineY);
            p.lineTo(lineStartX, lineEndY);
            p.close();
            PathShape ps = new PathShape(insetRect, color, borderWidth, p, 2, 1, null, null, null);
            v.addElement(ps);

            // separator positions relative to the inset origin, used by writePdf
            float originX = rr.x;
            float originY = rr.y + halfLineWidth;
            // Offsets are from the inset origin, so that example stores x 249.5, 499 and 748.5,
            // with y from 0 to height - 1 - border.
            float offsetX = lineStartX - (originX + halfLineWidth);
            linePoints.add(new Pair<Float, Float>(offsetX, lineY - originY));
            linePoints.add(new Pair<Float, Float>(offsetX, lineEndY - originY));
        }
        return v;
    }

    /**
     * Moves count glyphs from start horizontally by dx; dy is not applied and the vertical fields
     * are written back unchanged.
     */
    private void shiftBlockRange(int start, int count, int dx, int dy) {
        Vector<Glyph> v = getBlocks();
        for (int i = start; i < start + count; i++) {
            Glyph b = v.elementAt(i);
            b.left = b.left + dx;
            b.top = b.top;
            b.right = b.right + dx;
            b.bottom = b.bottom;
            b.baseline = b.baseline;
        }
    }

    /**
     * The glyph's baseline is its box bottom; it is linked to the previous last glyph through next
     * and previous and numbered one past that glyph's index.
     */
    private void addBlock(int x, int y, int width, int height, char unicodeChar, char character, TextRun o) {
        Glyph g = new Glyph(x, y, x + width, y + height, y + height, unicodeChar, character, o);
        Glyph gLast;
        if (!blocks.isEmpty()) {
            gLast = blocks.lastElement();
            g.next = gLast;
            if (gLast != null) {
                gLast.previous = g;
                g.index = gLast.index + 1;
            }
        }
        blocks.add(g);
    }

    /**
     * Shifts the x values of a finished run and of the last codeCount glyphs, so it must run right
     * after that line's glyphs are added. Centring moves by half the free width: guide x 0, width
     * 1000 and a line ending at 600 shift by 200; right alignment shifts by the full 400.
     */
    private void alignRun(TextRun t, XYRect guideRect, float lineCursor) {
        int shift;
        if ((alignFlags & 1) != 0) {
            int n2 = guideRect.x;
            shift = (guideRect.width - ((int)(lineCursor + 0.5f) - n2)) / 2;
            int codeCount = t.codeCount;
            int[] positions = t.positions;
            int limit = codeCount * 2;
            for (int i = 0; i < limit; i += 2) {
                positions[i] += shift;
            }
            shiftBlockRange(blocks.size() - (limit / 2), limit / 2, shift, 0);

        }else if ((alignFlags & 2) != 0) {
            int n2 = guideRect.x;
            shift = guideRect.width - ((int)(lineCursor + 0.5f) - n2);
            int codeCount = t.codeCount;
            int[] positions = t.positions;
            int limit = codeCount * 2;
            for (int i = 0; i < limit; i += 2) {
                positions[i] += shift;
            }
            shiftBlockRange(blocks.size() - (limit / 2), limit / 2, shift, 0);
        }
    }

    // Automatic font size derived from the content rectangle, capped for multiline fields.
    @Override
    public float getWidth() {
        // Height and width are scaled by 0.24; the size is 0.7 of the height, at least 4, or 0.75
        // of the width share when that is smaller. Content 100 by 400 gives 16.8, capped to 12
        // when multiline; a comb of 10 cells makes the width share 9.6 and the size 7.2.
        XYRect contentRect = getContentRect();
        float qq = contentRect.height * 0.24f;
        float pp = contentRect.width * 0.24f;
        float ww = 0.7f * qq;
        if (ww < 4.0f) {
            ww = 4.0f;
        }
        FormField fieldInfo = owner.fieldInfo;
        if (fieldInfo.isComb()) {
            pp /= (float) fieldInfo.getMaxLength();
        }
        if (pp < qq) {
            ww = pp * 0.75f;
        }
        if ((fieldInfo.getFieldType() == 3 || fieldInfo.hasFlag(4096)) && ww > 12.0f) {
            ww = 12.0f;
        }
        return ww;
    }

    /**
     * Builds one TextRun per line and one Glyph per character, aligning each line and centring the
     * block; with autoFont it repeats with a smaller font until the text fits.
     */
    private Vector<TextRun> layoutText() {
        Vector<TextRun> v = new Vector<TextRun>();
        String s = owner.getDisplayText();
        if (s == null) {
            return v;
        }
        // s and chars are read at the same index below, so the layout relies on one code per
        // character.
        char[] chars = font.encodeText(s, true);
        int count2 = chars.length;
        char[] uchars2 = new char[count2];
        char[] chars2 = new char[count2];
        int[] xPositions = new int[count2];
        // Field type 3 or flag 4096 allow wrapping; otherwise all text stays in one run.
        boolean isMultiLine = owner.fieldInfo.hasFlag(4096) || owner.fieldInfo.getFieldType() == 3;
        boolean isComb = owner.fieldInfo.isComb();
        int textColor = owner.getTextColor().toArgb();
        int lineWidth;
        if (owner.getBorderColor().isSet()) {
            lineWidth = owner.getBorderWidthHundredths();
        } else {
            lineWidth = 0;
        }
        XYRect rr = getContentRect();
        int rawLine = 0;
        // repeats the layout with a smaller font while an automatic font size does not fit
        while (rawLine == 0) {
            // A retry with a smaller font rebuilds every glyph, so each pass starts empty.
            this.blocks.removeAllElements();
            float[] widths = new float[count2];
            RenderParams renderFont = font.renderFont;
            // Widths are measured at the current size, so a rescaled font gets fresh widths.
            renderFont.source.mapChars(chars, 0, count2, renderFont.width, widths);
            int size2 = this.font.renderFont.width;
            int lineAdvance = this.getLineAdvance();
            int curY;
            // Multiline text starts one leading below the top; other text is centred, so height
            // 2000 and size 1000 put curY 500 below the top.
            if (isMultiLine && !this.owner.fieldInfo.isCombo()) {
                curY = rr.y + (lineAdvance - size2);
            } else {
                curY = rr.y + (rr.height - size2) / 2;
            }
            int curBaseline = lineAdvance - size2 + (this.font.getHeight() + curY);
            int bottom = curY + size2;
            int right = (rr.x + rr.width) - 1;
            int contentBottom = (rr.y + rr.height) - 1;
            if (bottom > contentBottom) {
                if (this.expandable) {
                    contentBottom = this.growHeight(bottom, contentBottom);
                } else if (!this.autoFont && this.owner.fieldInfo.getFieldType() == 2) {
                    int trigger = this.owner.triggerIndex;
                    if (trigger == -1) {
                        FormField fi = this.owner.fieldInfo;
                        trigger = fi != null ? fi.formatType : 0;
                    }
                    if (trigger == 0) {
                        int min = Math.min(contentBottom, bottom);
                        curBaseline = Math.min(min, this.font.getHeight() + rr.y);
                    }
                }
            } else if (curBaseline > bottom && this.owner.fieldInfo.getFieldType() == 2) {
                curBaseline = Math.max(bottom, this.font.getHeight() + rr.y);
            }
            XYRect clip = getContentRect();
            TextRun t = new TextRun(new XYRect(rr.x, curY, 0, size2), font.renderFont);
            t.color = textColor;
            if (this.owner.getScale() != 100) {
                t.setStrokeAlpha((double) this.owner.getScale() / 100.0);
                t.setBlendMode(0);
            }
            t.clip = clip;
            float lineCursor = rr.x;
            XYRect rect = this.owner.getViewRect();
            float PDF_JS_CHAR_SPACE;
            // Cells are equal integer shares of the view width less the border; width 10000,
            // border 100 and max length 5 give 1980 per cell, with the cursor starting 50 in.
            if (isComb) {
                PDF_JS_CHAR_SPACE = (rect.width - lineWidth) / this.owner.fieldInfo.getMaxLength();
                lineCursor += (float)(lineWidth / 2);
            } else {
                PDF_JS_CHAR_SPACE = 0.0f;
            }
            float missingWidth = -1.0f;
            int lastSpaceIdx = -1;
            float left = 0.0f;
            int i = 0;
            int lineStart = 0;
            while (i < count2) {
                char uChar = s.charAt(i);
                float cw = widths[i];
                // Zero-width characters take the font's average width, computed once per pass and
                // reused for the glyph boxes below.
                if (cw == 0.0f) {
                    if (missingWidth == -1.0f) {
                        missingWidth = this.font.getAverageWidth(widths);
                    }
                    cw = missingWidth;
                }
                if (isComb) {
                    // centre each character inside its comb cell
                    left = (PDF_JS_CHAR_SPACE - cw) / 2.0f;
                    lineCursor += left;
                }
                uchars2[i] = uChar;
                chars2[i] = this.font.encodeChar(uChar);
                xPositions[i] = (int)(lineCursor + 0.5f);
                boolean newline;
                // A newline forces a break and is itself the break point; a space only marks a
                // possible break point.
                if (uChar == '\n') {
                    lastSpaceIdx = i;
                    newline = true;
                } else {
                    if (uChar == ' ') {
                        lastSpaceIdx = i;
                    }
                    newline = false;
                }
                float nextCursor = lineCursor + cw;
                // Running past the right edge also forces a break, but single-line fields never
                // break.
                if (nextCursor > right) {
                    newline = true;
                }
                if (!isMultiLine) {
                    newline = false;
                }
                // Overflow on the very first character does not break, so the first line always
                // takes it.
                if (newline && (i > 0 || uChar == '\n')) {
                    // With no space to break at, the line ends before the current character; the
                    // max keeps at least one character per line so scanning always advances.
                    if (lastSpaceIdx == -1) {
                        i--;
                        lastSpaceIdx = Math.max(i, lineStart);
                    }
                    for (int j = lineStart; j <= lastSpaceIdx; ++j) {
                        int w;
                        // A newline stays in the run as a space with a zero-width glyph.
                        if (uchars2[j] == '\n') {
                            t.append(' ', ' ', xPositions[j], curBaseline);
                            w = 0;
                        } else {
                            t.append(uchars2[j], chars2[j], xPositions[j], curBaseline);
                            float cw2 = widths[j];
                            if (cw2 == 0.0f) {
                                cw2 = missingWidth;
                            }
                            w = (int)(cw2 + 0.5f);
                        }
                        this.addBlock(xPositions[j], curY, w, size2, uchars2[j], chars2[j], t);
                    }
                    // After a break before i, lineCursor becomes the x of the next unplaced
                    // character, which marks this line's right edge for extendBounds and alignRun.
                    if (lastSpaceIdx < i) {
                        lineCursor = xPositions[lastSpaceIdx + 1];
                    }
                    t.extendBounds((int)(lineCursor + 1.0f), curY + (int)(this.font.fontSize + 0.5f));
                    v.addElement(t);
                    this.alignRun(t, rr, lineCursor);
                    // The next line starts at the left edge one line advance lower, with baseline,
                    // top and bottom moving together.
                    lineCursor = rr.x;
                    curBaseline += lineAdvance;
                    curY += lineAdvance;
                    bottom += lineAdvance;
                    if (bottom > contentBottom && this.expandable) {
                        contentBottom = this.growHeight(bottom, contentBottom);
                        clip = this.getContentRect();
                    }
                    t = new TextRun(new XYRect(rr.x, curY, 0, this.font.renderFont.width), this.font.renderFont);
                    t.color = textColor;
                    t.clip = clip;
                    if (this.owner.getScale() != 100) {
                        t.setStrokeAlpha((double) this.owner.getScale() / 100.0);
                        t.setBlendMode(0);
                    }
                    // Scanning resumes just past the break point, so a breaking space or newline
                    // ends the old line.
                    i = lastSpaceIdx + 1;
                    lastSpaceIdx = -1;
                    lineStart = i;
                    continue;
                }
                ++i;
                // With cell 1980 and width 600, left is 690: the first character sits at 740 and,
                // after the trailing 690, the next cell starts at 2030, which is 50 + 1980.
                if (isComb && i < count2) {
                    nextCursor += left;
                }
                lineCursor = nextCursor;
            }
            // Characters after the last break form the final run.
            if (lineStart < count2) {
                if (bottom > contentBottom && this.expandable) {
                    contentBottom = this.growHeight(bottom, contentBottom);
                    t.clip = this.getContentRect();
                }
                for (int j2 = lineStart; j2 <= count2 - 1; ++j2) {
                    int n9;
                    if (uchars2[j2] == '\n') {
                        t.append(' ', ' ', xPositions[j2], curBaseline);
                        n9 = 0;
                    } else {
                        t.append(uchars2[j2], chars2[j2], xPositions[j2], curBaseline);
                        float cw2 = widths[j2];
                        if (cw2 == 0.0f) {
                            cw2 = missingWidth;
                        }
                        n9 = (int)(cw2 + 0.5f);
                    }
                    this.addBlock(xPositions[j2], curY, n9, size2, uchars2[j2], chars2[j2], t);
                }
                t.extendBounds((int)(lineCursor + 1.0f), curY + (int)(this.font.fontSize + 0.5f));
                v.addElement(t);
                this.alignRun(t, rr, lineCursor);
            }
            // Vertical centring runs once, after all lines exist.
            this.centerVertically(v, rr);
            // Only the last run's bounds and the final bottom are checked. Width overflow scales
            // by content width / run width; height overflow by content height / (overflow +
            // content height), so 12 at height 2000 overflowing by 500 becomes 9.6.
            if (this.autoFont) {
                XYRect runBounds = t.bounds;
                if (runBounds.width - 1 + runBounds.x > right) {
                    v.removeAllElements();
                    this.font = this.createFont(this.owner.getFontName(), this.scaleSize(rr.width, runBounds.width), textColor);
                    rawLine = 0;
                    continue;
                }
                if (bottom > contentBottom) {
                    v.removeAllElements();
                    String name = this.owner.getFontName();
                    int contentHeight = rr.height;
                    this.font = this.createFont(name, this.scaleSize(contentHeight, bottom - contentBottom + contentHeight), textColor);
                    rawLine = 0;
                    continue;
                }
            }
            rawLine = 1;
        }
        return v;
    }

    /**
     * When the vector is null, asks the owner to refresh, then creates an empty vector if it is
     * still null.
     */
    private Vector<Glyph> getBlocks() {
        if (blocks == null) {
            owner.refresh();
            if (blocks == null) {
                blocks = new Vector<Glyph>();
            }
        }
        return blocks;
    }

    /**
     * Used by writeChild for the extra baseline offset; subclasses can override it.
     */
    public float getLineSpacing() {
        return 1.2F;
    }

    /**
     * 1.2 times the font size in integer arithmetic, e.g. 1000 gives 1200 and 15 gives 18.
     */
    public int getLineAdvance() {
        return font.renderFont.width * 12 / 10;
    }
}
