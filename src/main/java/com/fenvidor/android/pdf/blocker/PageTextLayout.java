/*
 * Builds a searchable text layout for one rendered page. Glyph runs, paths and images arrive
 * through addGlyphRun, addPath and addImage and are grouped into glyph chains (Glyph in TextSpan
 * in TextRun), line bands, image clusters and zones (TextLine); state such as currentRun,
 * currentLine, currentZone and zoneType carries over from one add call to the next, so the order
 * of those calls shapes the grouping. Passes such as createRunZones, addPathZones, mergeBands,
 * markUnderlines, assignZoneColors and orderZones then build and order the zone list. Text, the
 * numbered char list, link blocks and selections are read by walking zones, runs, spans and glyphs
 * in that order. Glyph indices are set only by getCharList, so lookups that return indices need it
 * to have run first, as collectLinks ensures.
 */
package com.fenvidor.android.pdf.blocker;

import android.graphics.Path;

import com.fenvidor.android.pdf.cpdf.PdfUtils;
import com.fenvidor.android.pdf.pdf.Destination;
import com.fenvidor.android.pdf.pdf.GlyphTable;
import com.fenvidor.android.pdf.pdf.LinkAnnotation;
import com.fenvidor.android.pdf.pdf.PageInfo;
import com.fenvidor.android.pdf.pdf.PdfFont;
import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.pdf.UriAction;
import com.fenvidor.android.pdf.render.ImageElement;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.PdfProgressListener;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds the layout of one page; cachedText and charList are filled on first read and nothing in
 * this class clears them, so all content should be added before either is read.
 */
public final class PageTextLayout {
    /**
     * Static, so it switches link collection in collectLinks on or off for every instance at once.
     */
    public static boolean enabled;

    // Unicode blocks of Indic scripts; a character of the first one also sets hasSpecialScript
    private static final int[][] scriptRanges = {{0x0A80, 0x0AFF}, // Gujarati
            {0x0900, 0x097F}, // Devanagari
            {0x0C80, 0x0CFF}, // Kannada
            {0x0D00, 0x0D7F}, // Malayalam
            {0x0B80, 0x0BFF}, // Tamil
            {0x0980, 0x09FF}, // Bengali
            {0x0A00, 0x0A7F}, // Gurmukhi
            {0x0C00, 0x0C7F}}; // Telugu

    /**
     * Counter for the ids given to every TextRun and to bands and clusters made outside form
     * zones; createRunZones passes a run's id as the zone level.
     */
    private int nextId;
    /**
     * Page zones, in reading order once orderZones has run; the zone kind is passed as 1 by
     * createRunZones, 2 by addPathZones and when a form zone starts, and 3 by mergeBands.
     */
    public Vector<TextLine> zones;
    /**
     * Line bands built from paths outside form zones; addPath passes its horizontal and vertical
     * results to the TextBlock constructor.
     */
    public Vector<TextBlock> bands;
    /**
     * Image clusters built by addImage outside form zones; addImage merges new images only with
     * the last element.
     */
    public Vector<Cluster> clusters;
    /**
     * Text from buildText, filled on the first getPlainText call.
     */
    public String cachedText;
    /**
     * Glyphs numbered by getCharList, with a null slot after each span.
     */
    public Vector<Glyph> charList;
    public boolean hasText;
    /**
     * Head of the run list linked through next and prev; only runs made outside form zones are
     * added to it.
     */
    public TextRun firstRun;
    public boolean expanded;

    /**
     * Per-row and per-column band lists indexed by y and x, so addPath can find bands on the exact
     * same row or column to merge with.
     */
    Grid grid;
    /**
     * zone_type of the last add call; a change to a nonzero value starts a new form zone, and 0
     * means the elements are outside any form zone.
     */
    int zoneType;
    /**
     * Kept across addGlyphRun calls, so the first character of a run is compared with the last
     * character of the run before it.
     */
    private boolean prevCjk;
    /**
     * Filled by bidiReorder when called from buildText: the slot at a character's position before
     * reordering holds its position after reordering; extractText maps ranges through it.
     */
    public int[] charOffsets;
    /**
     * Link selections added by collectLinks and read by collectTextBlocks.
     */
    public Vector<Selection> textBlocks;
    /**
     * Read by collectTextBlocks at the same index as the matching zone in zones.
     */
    public Vector<PageLayout> pageScales;
    public Vector<PageLayout> pageRotations;
    /**
     * Set by addGlyphRun when a character falls in one of the scriptRanges blocks; once set, CID
     * glyph widths are measured again through the font.
     */
    public boolean hasCjk;
    /**
     * Turns true once a run's style flags and 48 give zero; addPathZones then checks the text
     * zones a cluster overlaps.
     */
    private boolean hasTextMode;
    /**
     * Once set, addGlyphRun no longer turns spaces with a glyph into no-break spaces.
     */
    boolean hasSpecialScript;
    /**
     * Page width and height bound the grid indices in addPath and the column histogram in
     * orderZones.
     */
    public int pageWidth;
    public int pageHeight;
    /**
     * Renderer used for page info, point conversion and the current-page check.
     */
    public PdfPageRenderer document;
    public Vector<HighlightBlock> fieldBlocks;

    /**
     * Tail of the run list that firstRun heads.
     */
    TextRun lastRun;
    /**
     * Run that new glyphs extend; set to null whenever a different kind of element or zone
     * arrives, so the next glyph starts a new run.
     */
    TextRun currentRun;
    /**
     * Span that new glyphs go into; a space or a new run sets it to null, so the next glyph starts
     * a new span.
     */
    TextSpan currentLine;
    /**
     * Last render run passed to addGlyphRun, used to drop the same text drawn twice.
     */
    com.fenvidor.android.pdf.render.TextRun lastGlyph;

    /**
     * Form zone being grown while zoneType is nonzero, with the band and cluster currently inside
     * it; each add method clears the other kinds so a switch starts a new group.
     */
    TextLine currentZone;
    TextBlock currentBand;
    Cluster currentCluster;

    /**
     * Width and height are in the layout's coordinates; the grid is sized from them before any
     * path is added.
     */
    public PageTextLayout(PdfPageRenderer apdfpagerenderer, int i, int j) {
        document = apdfpagerenderer;
        expanded = false;
        hasText = false;
        prevCjk = false;
        hasTextMode = false;
        pageWidth = i;
        pageHeight = j;
        zones = new Vector<>(50, 50);
        bands = new Vector<>(50, 50);
        clusters = new Vector<>(5, 5);
        grid = new Grid(pageWidth, pageHeight);
        zoneType = 0;
        hasCjk = false;
        hasSpecialScript = false;
    }

    public String getPlainText() {
        // buildText also sets charOffsets, so the first call here fixes the offsets later used by
        // extractText.
        if (cachedText == null)
            cachedText = buildText();
        return cachedText;
    }

    /**
     * Lists all glyphs in reading order and numbers them; every span is followed by a null entry.
     */
    public Vector<Glyph> getCharList() {
        // Indices match the text from buildText before bidi reordering: each span adds its glyphs
        // and then one slot, where buildText writes a space or newline. Spans "ab" then "c" give
        // a=0, b=1, null=2, c=3, null=4 and text "ab c" plus a separator.
        if (charList == null) {
            Vector<Glyph> vector = new Vector<>(100, 100);
            Enumeration<TextLine> enum_textline = zones.elements();
            int index = 0;
            while (enum_textline.hasMoreElements()) {
                Enumeration<Object> enum_v = enum_textline.nextElement().items.elements();
                while (enum_v.hasMoreElements()) {
                    Object obj = enum_v.nextElement();
                    if (obj instanceof TextRun) {
                        for (TextSpan cluster = ((TextRun) obj).firstSpan; cluster != null; cluster = cluster.nextSpan) {
                            for (Glyph g = cluster.firstGlyph; g != null; g = g.next) {
                                // findCharAt and findRangeInRect return this index, so they need
                                // this loop to have run first.
                                g.index = index;
                                index++;
                                vector.addElement(g);
                            }
                            vector.addElement(null);
                            index++;
                        }
                    }
                }
            }
            charList = vector;
        }
        return charList;
    }

    // ===== Core: Text Extraction =====

    public final Selection extractText(Size range, boolean include_boxes, boolean drawing, boolean apply_bidi) {
        // range.width and range.height are the first and last char indices, both included, counted
        // as in getCharList.
        Size rel = new Size(range.width, range.height);

        // Maps both ends through charOffsets and swaps them when reversal made the start larger;
        // ends mapped to 9 and 5 become 5 and 9.
        if (apply_bidi && charOffsets != null) {
            rel.width = charOffsets[range.width];
            rel.height = charOffsets[range.height];
            if (rel.width > rel.height) {
                int t = rel.width;
                rel.width = rel.height;
                rel.height = t;
            }
        }

        StringBuffer sb = new StringBuffer(100);
        Vector<XYRect> include_char2s = new Vector<>();
        Vector<Integer> blockList = new Vector<>();
        Vector<Integer> lineHeightList = new Vector<>();
        try {
            // The thrown exception is caught below, so missing zones give a null result.
            if (zones == null)
                throw new NullPointerException();

            Enumeration<TextLine> enum_textline = zones.elements();
            int last_x = -2147483648;
            int last_y = -2147483648;
            int ci = 0;
            int baseline = 0;

            // Scanning stops once the counter passes the end index, so zones after the range are
            // not walked.
            while (enum_textline.hasMoreElements() && ci <= rel.height) {
                TextLine textline = enum_textline.nextElement();
                // A newline separates zones only after some text has been collected and the range
                // has started.
                if (ci >= rel.width) {
                    if (include_boxes && sb.length() > 0)
                        sb.append('\n');
                }
                Enumeration<Object> enum_v = textline.items.elements();
                XYRect drect = null;
                boolean addSpace = false;
                while (enum_v.hasMoreElements() && ci <= rel.height) {
                    Object obj = enum_v.nextElement();

                    if (!(obj instanceof TextRun))
                        continue;
                    TextRun textrun = (TextRun) obj;
                    // With page coordinates each run starts a new rectangle and takes the run's
                    // baseline; in drawing mode a rectangle can continue across runs.
                    if (!drawing) {
                        baseline = textrun.baseline;
                        drect = null;
                    }

                    // the extra step per span skips the null entry that follows it in the char list
                    for (TextSpan cluster = textrun.firstSpan; cluster != null && ci <= rel.height; cluster = cluster.nextSpan, ci++) {
                        for (Glyph thiscluster = cluster.firstGlyph; thiscluster != null && ci <= rel.height; thiscluster = thiscluster.next, ci++) {
                            if (ci < rel.width)
                                continue;
                            int px;
                            int py;
                            int right;
                            int bottom;
                            boolean rotated;
                            if (drawing) {
                                rotated = (thiscluster.flags & 0x40) != 0;
                                // Pads the view box by an eighth of its height above and below:
                                // viewTop 100 and viewBottom 140 give 5, so the box spans 95 to
                                // 145.
                                int chinset = (thiscluster.viewBottom - thiscluster.viewTop) / 8;
                                px = thiscluster.viewLeft;
                                right = thiscluster.viewRight;
                                bottom = thiscluster.viewBottom + chinset;
                                py = thiscluster.viewTop - chinset;
                            } else {
                                px = thiscluster.left;
                                py = thiscluster.top;
                                right = thiscluster.right;
                                bottom = thiscluster.bottom;
                                rotated = false;
                            }
                            if (rotated) // skip rotated
                                continue;

                            boolean newLine = false;
                            // A glyph whose baseline is more than 37 less than the tracked one
                            // starts a new rectangle even inside the same run.
                            if (!drawing && (baseline - thiscluster.baseline) > 37) {
                                baseline = thiscluster.baseline;
                                newLine = true;
                            }
                            // Extends the current rectangle to the glyph's right edge and the
                            // union of heights; in drawing mode only while the glyph does not move
                            // left of or above the previous one.
                            if (drect != null && !newLine && (!drawing || px >= last_x && py >= last_y)) {
                                int top = Math.min(drect.y, py);
                                int max = Math.max(drect.y + drect.height, bottom);
                                drect.y = top;
                                drect.height = max - top;
                                drect.width = right - drect.x;
                            } else {
                                // Each new rectangle records a baseline and its zone's spacing, so
                                // the three lists stay the same length.
                                int height = bottom - py;
                                drect = new XYRect(px, py, right - px, height);
                                include_char2s.add(drect);

                                if (drawing)
                                    baseline = py + (height * 3) / 4;
                                blockList.add(baseline);
                                lineHeightList.add(textline.spacing);
                            }
                            if (include_boxes) {
                                // A space goes before a glyph whose previous glyph ended its span,
                                // rebuilding word gaps.
                                if (addSpace)
                                    sb.append(' ');
                                sb.append(thiscluster.ch);
                                addSpace = thiscluster == cluster.lastGlyph;
                            }
                            last_x = px;
                            last_y = py;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        if (include_char2s.size() > 0)
            return new Selection(include_char2s, blockList, lineHeightList, bidiReorder(sb.toString(), false), 1);
        return new Selection();
    }

    /**
     * Collects glyphs whose centers lie inside any of the given rectangles, walking in reading
     * order and stopping at the first glyph outside once anything was collected; rectangles,
     * baselines and text are built as in extractText.
     */
    public final Selection extractTextInRects(Vector<XYRect> selectionRects, boolean include_boxes, boolean drawing) {
        int s_size = selectionRects.size();

        StringBuffer sb = new StringBuffer(100);
        Vector<XYRect> rects = new Vector<>();
        Vector<Integer> blockList = new Vector<>();
        Vector<Integer> lineHeightList = new Vector<>();

        Enumeration<TextLine> e = zones.elements();
        boolean done = false;
        boolean addSpace = false;
        int last_x = -2147483648;
        int last_y = -2147483648;
        int baseline = 0;
        while (e.hasMoreElements() && !done) {
            TextLine textline = e.nextElement();
            // A newline is added at each zone start once text exists, even for zones that then add
            // nothing.
            if (include_boxes && sb.length() > 0)
                sb.append('\n');
            Enumeration<Object> enum_v = textline.items.elements();
            XYRect drect = null;

            while (enum_v.hasMoreElements() && !done) {
                Object next = enum_v.nextElement();
                if (next instanceof TextRun) {
                    TextRun textrun = (TextRun) next;
                    if (!drawing) {
                        baseline = textrun.baseline;
                        drect = null;
                    }

                    for (TextSpan cluster = textrun.firstSpan; cluster != null && !done; cluster = cluster.nextSpan) {
                        Glyph thiscluster = cluster.firstGlyph;

                        while (thiscluster != null && !done) {
                            // Glyph 10..20 wide and 30..50 high has its center at (15, 40).
                            int cx = (thiscluster.left + thiscluster.right) / 2;
                            int cy = (thiscluster.top + thiscluster.bottom) / 2;

                            boolean in_rect = false;
                            for (int i = 0; i < s_size && !in_rect; i++) {
                                if (selectionRects.elementAt(i).contains(cx, cy))
                                    in_rect = true;
                            }
                            if (in_rect) {
                                int px;
                                int py;
                                int right;
                                int bottom;
                                boolean rotated;
                                if (drawing) {
                                    rotated = (thiscluster.flags & 0x40) != 0;
                                    int chinset = (thiscluster.viewBottom - thiscluster.viewTop) / 8;
                                    px = thiscluster.viewLeft;
                                    right = thiscluster.viewRight;
                                    bottom = thiscluster.viewBottom + chinset;
                                    py = thiscluster.viewTop - chinset;
                                } else {
                                    px = thiscluster.left;
                                    py = thiscluster.top;
                                    right = thiscluster.right;
                                    bottom = thiscluster.bottom;
                                    rotated = false;
                                }

                                if (!rotated) {
                                    boolean newLine = false;
                                    if (!drawing && (baseline - thiscluster.baseline) > 37) {
                                        newLine = true;
                                        baseline = thiscluster.baseline;
                                    }
                                    if (drect != null && !newLine && (!drawing || px >= last_x && py >= last_y)) {
                                        int top = Math.min(drect.y, py);
                                        int max = Math.max(drect.y + drect.height, bottom);
                                        drect.y = top;
                                        drect.height = max - top;
                                        drect.width = right - drect.x;
                                    } else {
                                        int height = bottom - py;
                                        drect = new XYRect(px, py, right - px, height);
                                        rects.add(drect);

                                        if (drawing)
                                            baseline = py + (height * 3) / 4;
                                        blockList.add(baseline);
                                        lineHeightList.add(textline.spacing);
                                    }
                                    if (include_boxes) {
                                        if (addSpace)
                                            sb.append(' ');
                                        char c = thiscluster.ch;
                                        sb.append(c);
                                        if (thiscluster == cluster.lastGlyph)
                                            addSpace = true;
                                        else
                                            addSpace = false;
                                    }
                                    last_x = px;
                                    last_y = py;
                                }
                            } else if (rects.size() > 0) {
                                // the selected text ended
                                done = true;
                            }
                            thiscluster = thiscluster.next;
                        }
                    }
                }
            }
        }
        if (rects.size() > 0)
            return new Selection(rects, blockList, lineHeightList, sb.toString(), 1);
        return new Selection();
    }

    // ===== Core: Find Glyph at Coordinates =====

    public Size findCharAt(int x, int y) {
        Vector<Integer> v_pos = new Vector<>();

        int ntext = zones.size();

        for (int i = 0; i < ntext; i++) {
            TextLine textline = zones.elementAt(i);
            // Only zones of kind 1 or 3 whose bottom lies below the point are searched.
            if ((textline.type == 1 || textline.type == 3) && y < textline.bottom)
                v_pos.add(i);
        }

        int s_size = v_pos.size();
        Glyph cluster = null;
        int dist = 2147483647;

        for (int i = 0; i < s_size; i++) {
            Integer index = v_pos.elementAt(i);
            Vector<Object> items = zones.elementAt(index).items;
            int size = items.size();

            for (int j = 0; j < size; j++) {
                Object item = items.elementAt(j);
                if (!(item instanceof TextRun))
                    continue;
                TextRun textrun = (TextRun) item;
                // Takes the first run in the zone whose vertical middle lies below the point, then
                // the first span reaching past x, then the first glyph whose center is at or right
                // of x: with centers 45 and 55 and x = 50, the second glyph wins.
                if (textrun != null && y < (textrun.top + textrun.bottom) / 2) {
                    TextSpan ts = textrun.firstSpan;
                    while (ts != null && x > ts.right) {
                        ts = ts.nextSpan;
                    }
                    if (ts != null) {
                        Glyph g = ts.firstGlyph;
                        while (g != null && x > (g.left + g.right) / 2) {
                            g = g.next;
                        }
                        // Past the span's last glyph, the next span's first glyph is used, or the
                        // span's last glyph when no span follows.
                        if (g == null) {
                            if (ts.nextSpan != null)
                                g = ts.nextSpan.firstGlyph;
                            else
                                g = ts.lastGlyph;
                        }

                        // Distance is how far the glyph's right and bottom edges lie beyond the
                        // point; the smallest wins and ties keep the earlier zone.
                        int d = g.right - x;
                        int dh = g.bottom - y;
                        d += dh;
                        if (d < dist) {
                            cluster = g;
                            dist = d;
                        }
                        // Only the first matching run of each zone is considered.
                        break;
                    }
                }
            }
        }

        if (cluster != null) {
            Size size = new Size(cluster.index, cluster.index + 1);
            return size;
        }
        return null;
    }

    /**
     * Finds the char range (start index, end index + 1) of text inside a rectangle in one run, or
     * null; indices come from getCharList.
     */
    private Size findRangeInRect(int x1, int y1, int x2, int y2) {
        int cx = (x1 + x2) / 2;
        int cy = (y1 + y2) / 2;

        int ntext = zones.size();
        Glyph cluster = null;
        Glyph last_cluster = null;
        find:
        for (int i = 0; i < ntext; i++) {
            TextLine textline = zones.elementAt(i);
            // The rectangle's center must lie strictly inside a zone of kind 1 or 3.
            if ((textline.type != 1 && textline.type != 3) ||
                    cx <= textline.left || cx >= textline.right ||
                    cy <= textline.top || cy >= textline.bottom) {
                continue;
            }
            Vector<Object> items = textline.items;
            int s_size = items.size();
            for (int j = 0; j < s_size; j++) {
                Object nextObject = items.elementAt(j);
                if (nextObject instanceof TextRun) {
                    TextRun textrun = (TextRun) nextObject;
                    int midheight = (textrun.top + textrun.bottom) / 2;
                    // The run's vertical middle must lie strictly between y1 and y2 and the run
                    // must overlap the rectangle horizontally.
                    if (midheight > y1 && midheight < y2 && x1 < textrun.right && x2 > textrun.left) {
                        TextSpan second = textrun.firstSpan;
                        while (second != null && x1 > second.right)
                            second = second.nextSpan;
                        if (second != null) {
                            // Start glyph is found from x1 as in findCharAt; with centers 5, 15,
                            // 25, 35 and indices 10 to 13, x1 = 12 picks index 11.
                            cluster = second.firstGlyph;
                            while (cluster != null && x1 > ((cluster.left + cluster.right) / 2))
                                cluster = cluster.next;
                            if (cluster == null) {
                                if (second.nextSpan != null)
                                    cluster = second.nextSpan.firstGlyph;
                                else
                                    cluster = second.lastGlyph;
                            }
                            // End glyph is found from x2 by scanning back: the last span starting
                            // at or left of x2, then its last glyph centered at or left of x2; x2
                            // = 28 picks index 12, so the result is 11 to 13.
                            second = textrun.lastSpan;
                            while (x2 < second.left)
                                second = second.prevSpan;

                            last_cluster = second.lastGlyph;
                            while (last_cluster != null && (last_cluster.left + last_cluster.right) / 2 > x2)
                                last_cluster = last_cluster.previous;
                            if (last_cluster == null) {
                                if (second.prevSpan != null)
                                    last_cluster = second.prevSpan.lastGlyph;
                                else
                                    last_cluster = second.firstGlyph;
                            }

                            // Without an end glyph the search goes on with the next zone;
                            // otherwise it stops at this run.
                            if (last_cluster == null)
                                break;
                            break find;
                        }
                    }
                }
            }

        }

        if (last_cluster != null) {
            Size size = new Size(cluster.index, last_cluster.index + 1);
            return size;
        }
        return null;
    }

    // ===== Core: Rectangle Handling =====

    public final XYRect findNearestBox(XYRect r) {
        int ntext = zones.size();
        Glyph cluster = null;
        if (ntext == 0)
            return null;

        int left = r.x;
        int bottom = r.y + r.height;

        Enumeration<TextLine> enum_textline = zones.elements();

        int dist = 2147483647;
        TextRun best = null;
        int best_dist = 2147483647;

        while (enum_textline.hasMoreElements()) {
            TextLine textline = enum_textline.nextElement();
            Vector<Object> v = textline.items;
            for (Enumeration<Object> enumeration1 = v.elements(); enumeration1.hasMoreElements(); ) {
                Object next = enumeration1.nextElement();
                if (next instanceof TextRun) {
                    TextRun tr = (TextRun) next;
                    int dx;
                    // Horizontal distance is 0 inside the run, otherwise to its nearer edge: run
                    // 100..200 and left 250 give 50; the vertical distance works the same way.
                    if (tr.left <= left && left <= tr.right)
                        dx = 0;
                    else
                        dx = Math.min(Math.abs(tr.left - left), Math.abs(tr.right - left));
                    int dy = 0;
                    if (tr.top > bottom || bottom > tr.bottom)
                        dy = Math.min(Math.abs(tr.top - bottom), Math.abs(tr.bottom - bottom));

                    int d = dx + dy;
                    if (d < best_dist) {
                        best = tr;
                        best_dist = d;
                    }
                    // A distance of zero ends only this zone's loop; later zones cannot win
                    // because a new best must be strictly smaller.
                    if (best_dist == 0)
                        break;
                }
            }
        }

        if (best == null)
            return null;

        TextSpan cluster2 = best.firstSpan;
        while (cluster2 != null) {
            Glyph g = cluster2.firstGlyph;
            while (g != null) {
                // Within the chosen run, the glyph minimizing the distance from its right edge to
                // the corner's x plus from its top to the corner's y is picked.
                int dw = Math.abs(g.right - left);
                int d = Math.abs(g.top - bottom) + dw;
                if (d < dist) {
                    dist = d;
                    cluster = g;
                }
                g = g.next;
            }
            cluster2 = cluster2.nextSpan;
        }
        XYRect drect = new XYRect(cluster.viewRight, (cluster.viewTop - r.height), r.width, r.height);
        return drect;
    }

    // ===== Core: Line Testing/Validation =====

    /**
     * Tells whether a single-line span holds 7 to 15 ASCII digits with no wide gaps between its characters.
     */
    public boolean isNumericSpan(Vector<XYRect> include_char2s, int cha, int chb) {
        // More than one rectangle means the span covers more than one line.
        if (include_char2s.size() > 1)
            return false;

        // Indices cha to chb read both the text and the char list, so both use the same numbering.
        String text = getPlainText();

        Vector<Glyph> chartextlb = getCharList();

        int d = 0;
        int w = 0;
        for (int i = cha; i < chb; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9')
                d++;
            Glyph lb_cluster = chartextlb.elementAt(i);
            if (lb_cluster != null)
                w += lb_cluster.right - lb_cluster.left;
        }

        if (d < 7)
            return false;
        if (d > 15)
            return false;

        // Average width divides by the index count plus one: total width 90 over indices 0 to 10
        // gives 90 / 11 = 8, so gaps up to 16 pass.
        int l = w / ((chb - cha) + 1);
        Glyph last = chartextlb.elementAt(cha);
        for (int i = cha + 1; i < chb; i++) {
            Glyph lb_cluster2 = chartextlb.elementAt(i);
            if (lb_cluster2 == null)
                continue;
            // A gap more than twice the average width between neighbouring glyphs rejects the
            // span.
            if (lb_cluster2.left - last.right > l * 2)
                return false;
            last = lb_cluster2;
        }

        return true;
    }

    public static void setEnabled(boolean e) {
        enabled = e;
    }

    /**
     * Merges horizontal and vertical line bands that lie close together into a table zone,
     * together with the text runs inside it.
     */
    public void mergeBands() {
        // Each unselected band with italic set seeds a search; bands taken into a zone are marked
        // selected and skipped later.
        Enumeration<TextBlock> enum3 = bands.elements();
        while  (enum3.hasMoreElements()) {
            TextBlock seed = enum3.nextElement();
            if (!seed.italic || seed.selected)
                continue;

            int left = seed.left;
            int top = seed.top;
            int right = seed.right;
            int bot = seed.bottom;

            int b_count = 0;
            int a_count = 1;
            boolean selected = false;
            // Grows the box by taking every unselected bold or italic band within 10 units of it,
            // and repeats the full scan until a pass widens nothing.
            while  (!selected) {
                selected = true;
                a_count = 1;
                b_count = 0;
                Enumeration<TextBlock> enum4 = bands.elements();
                while  (enum4.hasMoreElements()) {
                    TextBlock band = enum4.nextElement();
                    if (band.selected || (!band.bold && !band.italic) || band == seed)
                        continue;
                    if (band.left > right+10 || band.top > bot+10 ||
                            band.right < left-10 || band.bottom < top-10) {
                        continue;
                    }
                    if (band.left < left) {
                        selected = false;
                        left = band.left;
                    }
                    if (band.top < top) {
                        selected = false;
                        top = band.top;
                    }
                    if (band.right > right) {
                        selected = false;
                        right = band.right;
                    }
                    if (band.bottom > bot) {
                        selected = false;
                        bot = band.bottom;
                    }
                    // Bold bands are counted in b_count, the rest in a_count, which starts at 1
                    // for the seed.
                    if (band.bold)
                        b_count++;
                    else
                        a_count++;
                }
            }
            // A table needs at least two of each count, more than five bands in all and a box
            // wider than 175 and taller than 100; 3 bold plus 3 others including the seed passes
            // the count test.
            if  ((b_count < 2) ||
                    (a_count < 2) ||
                    ((b_count + a_count) <= 5) ||
                    ((right - left) <= 175) ||
                    ((bot - top) <= 100)) {
                continue;
            }
            TextLine textline = new TextLine(left, top, right, bot, seed.level, -1, 3, 0, 0);
            addZone(textline);
            // Every unselected band fully inside the box joins the zone, including bands with
            // neither flag, and is marked so no later seed takes it.
            Enumeration<TextBlock> enum5 = bands.elements();
            while  (enum5.hasMoreElements()) {
                TextBlock zone = enum5.nextElement();
                if ((zone.left >= left) && (zone.top >= top) && (zone.right <= right) && (zone.bottom <= bot) &&
                        !zone.selected) {
                    textline.addItem(zone);
                    zone.selected = true;
                }
            }

            // Runs whose baseline lies in the box, with 10 units of slack below and at the sides,
            // are cut from their line chains and consumed, so createRunZones makes no zone for
            // them.
            for (TextRun q = firstRun; q != null; q = q.next) {
                if ((q.left < left-10) ||
                        (q.baseline < top) ||
                        (q.right > right+10) ||
                        (q.baseline > bot+10) ||
                        q.consumed)
                    continue;
                if (q.prevInLine != null) {
                    q.prevInLine.nextInLine = null;
                    q.prevInLine = null;
                }
                if (q.nextInLine != null) {
                    q.nextInLine.prevInLine = null;
                    q.nextInLine = null;
                }
                textline.addItem((Object) q);
                q.consumed = true;
            }
        }
    }

    /**
     * Takes the background color of text zones from the line bands under them and makes sure the
     * text color differs from it.
     */
    public void assignZoneColors() {
        Enumeration<TextLine> e = zones.elements();
        while (e.hasMoreElements()) {
            TextLine zone = e.nextElement();
            // Only bands and clusters covering the zone center and larger than the zone width
            // times 30 count: width 200 gives a threshold of 6000.
            int cx = (zone.left + zone.right) / 2;
            int cy = (zone.top + zone.bottom) / 2;
            int area = (zone.right - zone.left) * 30;
            Cluster last_clr_cluster = null;
            TextBlock last_clr_block = null;

            Enumeration<TextBlock> e2 = bands.elements();
            while (e2.hasMoreElements()) {
                TextBlock next = e2.nextElement();
                if (!next.underlined)
                    continue;
                if (next.left > cx || next.right < cx)
                    continue;
                if (next.top > cy || next.bottom < cy)
                    continue;
                // Among underlined bands the highest level wins, and among clusters the highest
                // index wins.
                if (next.area > area && (last_clr_block == null || next.level > last_clr_block.level))
                    last_clr_block = next;
            }

            Enumeration<Cluster> e3 = clusters.elements();
            while (e3.hasMoreElements()) {
                Cluster next = e3.nextElement();
                if (next.left > cx || next.right < cx)
                    continue;
                if (next.top > cy || next.bottom < cy)
                    continue;
                if (next.area > area) {
                    if (last_clr_cluster == null || next.index > last_clr_cluster.index)
                        last_clr_cluster = next;
                }
            }

            if (last_clr_block != null)
                zone.order = last_clr_block.elements.elementAt(0).color;
            // For a text zone of kind 1, the color of its first glyph is compared; when it matches
            // the zone color, the zone color switches to one of two fixed values chosen to differ
            // from it.
            if ((last_clr_cluster != null || last_clr_block != null) && zone.type == 1) {
                TextRun box = (TextRun) zone.items.elementAt(0);
                TextSpan ts = box.firstSpan;
                Glyph g = ts.firstGlyph;
                int cc = g.style.color;
                if (cc == zone.order) {
                    if (cc == -1)
                        zone.order = -16777216;
                    else
                        zone.order = -1;
                }
            }
        }
    }

    // ===== Path Operations and Analysis =====

    /**
     * Marks the first (flag 1) and last (flag 0x20) glyph covered by each horizontal line band.
     */
    public void markUnderlines() {
        Enumeration<TextBlock> enum1 = bands.elements();
        while (enum1.hasMoreElements()) {
            TextBlock band = enum1.nextElement();
            // Only bands with bold set are used.
            if (!band.bold)
                continue;
            // The band, trimmed by 6 units at each end, must lie inside a zone of kind 1, and only
            // the first such zone is processed because of the break below.
            int l = band.left + 6;
            int r = band.right - 6;
            Enumeration<TextLine> e = zones.elements();
            while (e.hasMoreElements()) {
                TextLine main_zone = e.nextElement();
                if ((main_zone.type != 1) || (l < main_zone.left) || (r > main_zone.right) ||
                        (band.top < main_zone.top) || (band.bottom > main_zone.bottom)) {
                    continue;
                }

                Enumeration<Object> enum_items = main_zone.items.elements();
                while (enum_items.hasMoreElements()) {
                    TextRun box = (TextRun) enum_items.nextElement();
                    // The run must cover the trimmed band horizontally and the band must lie
                    // between 6 above the run's baseline and 6 below its bottom.
                    if (l < box.left || r > box.right || band.top < box.baseline - 6 || band.bottom > box.bottom + 6)
                        continue;

                    boolean first = false;
                    boolean last = false;

                    TextSpan this_cluster = box.firstSpan;
                    while (this_cluster != null && !last) {
                        // Marks the first glyph that extends past the band start with its center
                        // at or after it.
                        if (first == false && this_cluster.right > band.left) {
                            Glyph g = this_cluster.firstGlyph;
                            while (g != null) {
                                if (g.right > band.left && (g.left + g.right) / 2 >= band.left) {
                                    first = true;
                                    g.flags |= 1;
                                    break;
                                }
                                g = g.next;
                            }
                        }
                        // Once the start is marked, a span reaching within 10 units of the band
                        // end is searched backwards for the last glyph centered at or before the
                        // band end.
                        if (first && this_cluster.right + 10 > band.right) {
                            Glyph g = this_cluster.lastGlyph;
                            while (g != null) {
                                if (g.left < band.right && (g.left + g.right) / 2 <= band.right) {
                                    last = true;
                                    g.flags |= 32;
                                    break;
                                }
                                g = g.previous;
                            }
                            // If that span has no such glyph, the previous span's last glyph, or
                            // this span's first glyph, is marked instead.
                            if (last == false) {
                                if (this_cluster.prevSpan != null) {
                                    this_cluster.prevSpan.lastGlyph.flags |= 32;
                                } else {
                                    this_cluster.firstGlyph.flags |= 32;
                                }
                                last = true;
                            }
                        }
                        this_cluster = this_cluster.nextSpan;
                    }
                    // If no span reached the band end, the run's last glyph takes the end mark.
                    if (first && !last)
                        box.lastSpan.lastGlyph.flags |= 32;
                }
                break;
            }
        }
    }

    /**
     * Turns image clusters larger than 150 in both directions into zones of kind 2 leveled by the
     * cluster index, unless hasTextMode is set and the cluster overlaps a text zone that contains
     * a run whose first glyph has style flags and 48 equal to zero.
     */
    public void addPathZones() {
        Enumeration<Cluster> enum_clusters = clusters.elements();
        while (enum_clusters.hasMoreElements()) {
            Cluster cluster = enum_clusters.nextElement();
            if (cluster.width <= 150 || cluster.height <= 150)
                continue;
            boolean ok = true;
            if (hasTextMode) {
                ok = true;
                Enumeration<TextLine> enumzones = zones.elements();
                while (enumzones.hasMoreElements() && ok) {
                    TextLine textline = enumzones.nextElement();
                    if ((textline.type != 1) ||
                            (cluster.right <= textline.left ||
                                    cluster.left >= textline.right) ||
                            (cluster.bottom <= textline.top ||
                                    cluster.top >= textline.bottom)) {
                        continue;
                    }
                    Enumeration<Object> entry = textline.items.elements();
                    while (entry.hasMoreElements()) {
                        TextRun box = (TextRun) entry.nextElement();

                        int m = box.firstSpan.firstGlyph.style.style.flags & 48;
                        if (m == 0) {
                            ok = false;
                            break;
                        }
                    }
                }
            }
            if (ok) {
                TextLine textline = new TextLine(cluster.left, cluster.top, cluster.right, cluster.bottom, cluster.index, -1, 2, 0, 0);
                addZone(textline);
                textline.includeRect(cluster);
            }
        }

    }

    /**
     * Creates a zone for every chain of runs that is not yet part of a zone.
     */
    public final void createRunZones() {
        for (TextRun q = firstRun; q != null; q = q.next) {
            // A run with no prevInLine heads a line chain; consumed runs, such as those taken by
            // mergeBands, are passed over.
            if (q.prevInLine == null && !q.consumed) {
                // The zone is leveled by the run id and keeps the run's decoration and direction;
                // the loop below includes the head itself and each run after it.
                TextLine textline = new TextLine(q.left, q.top, q.right, q.bottom, q.id, -1, 1, q.decoration, q.direction);
                addZone(textline);
                for (TextRun run = q; run != null; run = run.nextInLine) {
                    textline.includeRect(run);
                }
            }
        }
    }

    /**
     * Adds the page's link annotations as selectable blocks.
     */
    public void collectLinks(int page_no, PdfProgressListener listener) {
        try {
            if (!enabled)
                return;
            PageInfo info = document.createPageInfo();
            // createPageInfo is asked for the page's annotations each time this runs.
            int size = info.annotations.size();
            if (size > 0) {
                // numbers the glyphs for findRangeInRect
                getCharList();
                for (int i = 0; i < size; i++) {
                    // Cancellation is checked before each link, keeping the links added so far.
                    if (listener.pdfCancelled())
                        return;
                    LinkAnnotation link = info.annotations.elementAt(i);
                    Destination action = link.action;
                    int type = action.getType();
                    // Action kinds 1 and 5 become selections of type 3 holding the action; kind 4
                    // becomes type 4 holding the decoded URI; others are skipped.
                    if (type == 1 || type == 5 || type == 4) {
                        IntPoint p1 = document.convertPdfPoint(link.x1, link.y1, page_no);
                        IntPoint p2 = document.convertPdfPoint(link.x2, link.y2, page_no);
                        // Top and bottom are put in order; x is used as converted.
                        int top = Math.min(p1.y, p2.y);
                        int bottom = Math.max(p1.y, p2.y);
                        XYRect rect = new XYRect(p1.x, top, p2.x - p1.x, bottom - top);
                        Vector<XYRect> rects = new Vector<>();
                        rects.add(rect);
                        Size range = findRangeInRect(p1.x, top, p2.x, bottom);
                        int start;
                        int end;
                        if (range != null) {
                            start = range.width;
                            end = range.height;
                        } else {
                            // A link over no text gets start 0 and end -1, which collectTextBlocks
                            // treats as having no characters.
                            end = -1;
                            start = 0;
                        }
                        Selection sel;
                        if (type != 1 && type != 5) {
                            if (type == 4) {
                                String uri = PdfUtils.decodeText(((UriAction) action).uri);
                                if (uri != null) {
                                    sel = new Selection(rects, uri, 4, start, end);
                                } else {
                                    sel = null;
                                }
                            } else {
                                sel = null;
                            }
                        } else {
                            sel = new Selection(rects, action, 3, start, end);
                        }
                        if (sel != null)
                            textBlocks.add(sel);
                    }
                }
            }
        } catch (Exception e) {
            // links stay incomplete
        }
    }

    private void addZone(TextLine textline) {
        zones.addElement(textline);
    }

    /**
     * Adds a path: inside a form zone it grows the current band, otherwise it is kept as a
     * horizontal or vertical line band, merged with a close band on the same row or column.
     */
    public final void addPath(PathShape path, int zone_type) {
        // Paths with a nonzero blend mode are ignored.
        if (path.getBlendMode() != 0)
            return;
        boolean vertical = false;
        // Form branch: a change of zone_type opens a new zone of kind 2, and paths in form zones
        // go into zone bands only, not into bands or the grid.
        if (zone_type != 0) {
            if (zone_type != zoneType) {
                XYRect bounds = path.bounds;
                TextLine textline = new TextLine(bounds.x, bounds.y, bounds.width + bounds.x, bounds.height + bounds.y, 0, -1, 2, 0, 0);
                currentZone = textline;
                addZone(textline);
                zoneType = zone_type;
                currentBand = null;
            }
            if (currentBand == null) {
                TextBlock band = new TextBlock(path, false, false, 0);
                currentBand = band;
                TextLine zone = currentZone;
                // The first item replaces the zone's starting bounds; later items only widen them.
                if (zone.items.isEmpty()) {
                    zone.left = band.left;
                    zone.top = band.top;
                    zone.right = band.right;
                    zone.bottom = band.bottom;
                } else {
                    zone.left = Math.min(zone.left, band.left);
                    zone.top = Math.min(zone.top, band.top);
                    zone.right = Math.max(zone.right, band.right);
                    zone.bottom = Math.max(zone.bottom, band.bottom);
                }
                zone.items.addElement(band);
            }
            TextBlock band = currentBand;
            band.elements.addElement(path);
            XYRect clip = path.clip;
            // With a clip, each edge is the path edge clipped and then merged into the band: path
            // x 10..50 and clip x 20..40 give 20..40.
            if (clip != null) {
                band.left = Math.min(Math.max(path.bounds.x, clip.x), band.left);
                band.top = Math.min(Math.max(path.bounds.y, clip.y), band.top);
                band.right = Math.max(Math.min(path.bounds.x + path.bounds.width, clip.x + clip.width), band.right);
                band.bottom = Math.max(Math.min(path.bounds.y + path.bounds.height, clip.y + clip.height), band.bottom);
            } else {
                band.left = Math.min(path.bounds.x, band.left);
                band.top = Math.min(path.bounds.y, band.top);
                band.right = Math.max(path.bounds.x + path.bounds.width, band.right);
                band.bottom = Math.max(path.bounds.y + path.bounds.height, band.bottom);
            }
            // Width and height are kept at least 1, so area is never zero.
            if ((band.width = band.right - band.left) <= 0)
                band.width = 1;
            if ((band.height = band.bottom - band.top) <= 0)
                band.height = 1;
            band.area = band.width * band.height;
            TextLine zone = currentZone;
            zone.left = Math.min(band.left, zone.left);
            zone.top = Math.min(band.top, zone.top);
            zone.right = Math.max(band.right, zone.right);
            zone.bottom = Math.max(band.bottom, zone.bottom);
            // Clearing these makes the next glyph or image start a new run or cluster.
            currentRun = null;
            currentCluster = null;
            return;
        }
        // Leaving form mode resets zoneType, so the next form element opens a fresh zone.
        zoneType = 0;
        XYRect bounds = path.bounds;
        int w = bounds.width;
        if (w <= 0)
            w = 1;
        int h = bounds.height;
        if (h <= 0)
            h = 1;
        int x = bounds.x;
        int y = bounds.y;
        // Horizontal means under 30 high and height at most 34 percent of width: width 200 and
        // height 4 give 2. The vertical test mirrors it, and since each needs its own side to be
        // the short one, a path cannot pass both.
        boolean horizontal = h < 30 && h * 100 / w <= 34 && y >= 0 && y < pageHeight;
        if (w < 30 && w * 100 / h <= 34 && x >= 0 && x < pageWidth)
            vertical = true;
        if (horizontal) {
            Vector<TextBlock>[] rows = grid.rows;
            // Rows are indexed by top y, so only bands starting at the very same y merge; the page
            // bound keeps y inside the grid.
            Vector<TextBlock> row = rows[y];
            if (row == null) {
                TextBlock band = new TextBlock(path, horizontal, vertical, nextId++);
                bands.addElement(band);
                (rows[y] = new Vector<>(5, 5)).addElement(band);
                return;
            }
            TextBlock last = row.lastElement();
            // Merges with the row's last band when the x ranges overlap or lie within 30: band
            // 100..200 and a path at 220 of width 50 become 100..270; only left and right are
            // widened.
            if (last.right + 30 >= x) {
                int end = w + x;
                if (last.left - 30 < end) {
                    if (x < last.left)
                        last.left = x;
                    if (end > last.right)
                        last.right = end;
                    last.elements.addElement(path);
                    return;
                }
            }
            TextBlock band = new TextBlock(path, horizontal, vertical, nextId++);
            bands.addElement(band);
            rows[y].addElement(band);
            return;
        }
        if (vertical) {
            Vector<TextBlock>[] columns = grid.columns;
            // Columns mirror rows: indexed by left x, merging on y ranges within 30.
            Vector<TextBlock> column = columns[x];
            if (column != null) {
                TextBlock last = column.lastElement();
                if (last.bottom + 30 >= y) {
                    int end = h + y;
                    if (last.top - 30 < end) {
                        if (y < last.top)
                            last.top = y;
                        if (end > last.bottom)
                            last.bottom = end;
                        last.elements.addElement(path);
                        return;
                    }
                }
                TextBlock band = new TextBlock(path, horizontal, vertical, nextId++);
                bands.addElement(band);
                columns[x].addElement(band);
                return;
            }
            TextBlock band = new TextBlock(path, horizontal, vertical, nextId++);
            bands.addElement(band);
            (columns[x] = new Vector<>(5, 5)).addElement(band);
            return;
        }
        // Paths that are neither horizontal nor vertical become standalone bands outside the grid.
        TextBlock band = new TextBlock(path, horizontal, vertical, nextId++);
        bands.addElement(band);
    }

    /**
     * Adds an image: inside a form zone it grows the current cluster, otherwise it joins the last
     * cluster when it lies inside it or covers about the same area.
     */
    public final void addImage(ImageElement image, int zone_type) {
        // Images with flag 4 are ignored.
        if (image != null && image.hasFlag((char) 4))
            return;
        boolean merge = false;
        Cluster last = null;
        // Form branch mirrors addPath: a zone_type change opens a new zone of kind 2 and images
        // gather in the current cluster, clipped the same way.
        if (zone_type != 0) {
            if (zone_type != zoneType) {
                XYRect bounds = image.bounds;
                TextLine textline = new TextLine(bounds.x, bounds.y, bounds.width + bounds.x, bounds.height + bounds.y, 0, -1, 2, 0, 0);
                currentZone = textline;
                addZone(textline);
                zoneType = zone_type;
                currentRun = null;
                currentCluster = null;
            }
            if (currentCluster == null) {
                Cluster cluster = new Cluster(image, 0);
                currentCluster = cluster;
                TextLine zone = currentZone;
                if (zone.items.isEmpty()) {
                    zone.left = cluster.left;
                    zone.top = cluster.top;
                    zone.right = cluster.right;
                    zone.bottom = cluster.bottom;
                } else {
                    zone.left = Math.min(zone.left, cluster.left);
                    zone.top = Math.min(zone.top, cluster.top);
                    zone.right = Math.max(zone.right, cluster.right);
                    zone.bottom = Math.max(zone.bottom, cluster.bottom);
                }
                zone.items.addElement(cluster);
            }
            Cluster cluster = currentCluster;
            cluster.items.addElement(image);
            XYRect clip = image.clip;
            if (clip != null) {
                cluster.left = Math.min(Math.max(image.bounds.x, clip.x), cluster.left);
                cluster.top = Math.min(Math.max(image.bounds.y, clip.y), cluster.top);
                cluster.right = Math.max(Math.min(image.bounds.x + image.bounds.width, clip.x + clip.width), cluster.right);
                cluster.bottom = Math.max(Math.min(image.bounds.y + image.bounds.height, clip.y + clip.height), cluster.bottom);
            } else {
                cluster.left = Math.min(image.bounds.x, cluster.left);
                cluster.top = Math.min(image.bounds.y, cluster.top);
                cluster.right = Math.max(image.bounds.x + image.bounds.width, cluster.right);
                cluster.bottom = Math.max(image.bounds.y + image.bounds.height, cluster.bottom);
            }
            if ((cluster.width = cluster.right - cluster.left) <= 0)
                cluster.width = 1;
            if ((cluster.height = cluster.bottom - cluster.top) <= 0)
                cluster.height = 1;
            cluster.area = cluster.width * cluster.height;
            TextLine zone = currentZone;
            zone.left = Math.min(cluster.left, zone.left);
            zone.top = Math.min(cluster.top, zone.top);
            zone.right = Math.max(cluster.right, zone.right);
            zone.bottom = Math.max(cluster.bottom, zone.bottom);
            currentRun = null;
            currentBand = null;
            return;
        }
        zoneType = 0;
        // Outside form zones only the last cluster is tested: an image inside it merges, and an
        // overlapping image merges when the overlap is between 0.5 and 1.5 times the cluster area.
        if (clusters.size() > 0) {
            last = clusters.lastElement();
            XYRect bounds = image.bounds;
            int left = bounds.x;
            if (left < last.left || bounds.y < last.top || bounds.width + left > last.right
                    || bounds.y + bounds.height > last.bottom) {
                if (left < last.right && bounds.y < last.bottom && bounds.width + left > last.left
                        && bounds.y + bounds.height > last.top) {
                    int max = Math.max(left, last.left);
                    int max1 = Math.max(bounds.y, last.top);
                    int min = Math.min(bounds.x + bounds.width, last.right);
                    int min1 = Math.min(bounds.y + bounds.height, last.bottom);
                    if (last.area > 0) {
                        // Cluster 0..100 square (area 10000) and image shifted right by 10 overlap
                        // 90 by 100, a ratio of 0.9, so they merge.
                        float f = (float) ((min1 - max1) * (min - max)) / last.area;
                        if (f > 0.5F && f < 1.5)
                            merge = true;
                    }
                }
            } else {
                merge = true;
            }
        }
        if (merge) {
            // Merging widens the cluster to the full image bounds, ignoring any clip.
            XYRect bounds = image.bounds;
            last.items.addElement(image);
            last.left = Math.min(bounds.x, last.left);
            last.top = Math.min(bounds.y, last.top);
            last.right = Math.max(bounds.x + bounds.width, last.right);
            last.bottom = Math.max(bounds.y + bounds.height, last.bottom);
            if ((last.width = last.right - last.left) <= 0)
                last.width = 1;
            if ((last.height = last.bottom - last.top) <= 0)
                last.height = 1;
            last.area = last.width * last.height;
            return;
        }
        Cluster cluster = new Cluster(image, nextId++);
        clusters.addElement(cluster);
    }

    public final void addGlyphRun(com.fenvidor.android.pdf.render.TextRun box, int zone_type) {
        // the same text drawn again at about the same place only restyles the last glyph
        if ((lastGlyph != null) && (box.chars[0] == lastGlyph.chars[0])) {
            // Only the first char is compared; position may differ by max(height / 16, 4), so
            // height 64 allows 4, and size by 2.
            int i = Math.max(lastGlyph.bounds.height / 16, 4);
            int dx = box.bounds.x - lastGlyph.bounds.x;
            int dx2 = box.bounds.y - lastGlyph.bounds.y;
            int dx3 = box.bounds.width - lastGlyph.bounds.width;
            int dx4 = box.bounds.height - lastGlyph.bounds.height;

            if ((Math.abs(dx) <= i) && (Math.abs(dx2) <= i) && (Math.abs(dx3) <= 2) && (Math.abs(dx4) <= 2)) {
                if ((currentLine != null) && (currentLine.lastGlyph != null)) {
                    currentLine.lastGlyph.style = box;
                }
                return;
            }
        }
        int[] codeWidths = null;
        // Form branch: on a zone_type change a new zone of kind 2 starts and currentRun is
        // cleared; the zone grows to each box, and addGlyph puts runs into it rather than the run
        // list.
        if (zone_type != 0) {
            if (zone_type != zoneType) {
                TextLine textline = new TextLine(box.bounds.x, box.bounds.y, box.bounds.x + box.bounds.width, box.bounds.y + box.bounds.height, 0, -1, 2, 0, 0);
                currentZone = textline;
                addZone(textline);
                zoneType = zone_type;
                currentRun = null;
            }
            XYRect drect = box.bounds;
            int x = drect.x;
            int y = drect.y;
            int width = drect.width;
            int height = drect.height;
            if (x < currentZone.left)
                currentZone.left = x;
            if (y < currentZone.top)
                currentZone.top = y;
            if (x + width > currentZone.right)
                currentZone.right = x + width;
            if (y + height > currentZone.bottom)
                currentZone.bottom = y + height;
            currentBand = null;
            currentCluster = null;
        } else if (zoneType != 0) {
            zoneType = 0;
            currentRun = null;
        }
        lastGlyph = box;

        // chars holds decoded characters, text the raw codes; both are cut to the shorter length,
        // and positions holds an x and y pair per character.
        char[] chars = box.getChars();
        int nchars = box.codeCount;
        char[] text = new char[nchars];
        System.arraycopy(box.codes, 0, text, 0, nchars);

        int tsize = box.style.width;
        hasTextMode |= (box.style.flags & 48) == 0;
        nchars = Math.min(chars.length, nchars);
        int[] startglyph = box.getPositions();

        PdfFont font = box.style.source;
        boolean cidFont = font != null && font.isCidFont();
        boolean simpleFont = font != null && !cidFont;
        boolean isType3 = font != null && font.getFontType() == 5;
        double matrixYExtent;
        // Type 3 widths are scaled by the font box height times fontMatrix[0], at least 1: box
        // height 1000 with matrix 0.001 gives 1.0, so code width 500 at size 12 gives 6.
        if (isType3) {
            float[] fontMatrix = font.getFontMatrix();
            float[] fontBBox = font.getFontBBox();
            matrixYExtent = Math.max(Math.abs((fontBBox[3] - fontBBox[1]) * fontMatrix[0]), 1.0F);
        } else {
            matrixYExtent = 0.0;
        }
        // This branch handles runs with a font and spaceChar 0; other runs use the simpler
        // branches further down.
        if (((cidFont) || (simpleFont)) && (box.spaceChar == 0)) {
            if (simpleFont) {
                codeWidths = ((GlyphTable) font).codeMap;
            }
            boolean hasToUnicode = font.getToUnicode() != null;
            int[] glyphIds = font.glyphWidths;
            Path[] paths = font.glyphPaths;
            // The first gap is measured from the current span's right end, so text split over runs
            // keeps its spacing.
            int startx = currentLine != null ? currentLine.right : startglyph[0];
            int[] charWs = new int[nchars];
            int[] charDx = new int[nchars];
            // Size 40 gives a word space of 8 and a tight-gap limit of 5.
            int wordSpace = tsize / 5;
            int minOffset = tsize / 8;
            int nCJK = 0;
            int nSpaces = 0;
            int nTight = 0;
            int maxDx = 0;

            for (int k = 0; k < nchars; k++) {
                int k2 = k * 2;
                char code = text[k];
                int charWidth;
                // Simple fonts with a code below 256 take the width from the code table in
                // thousandths, rounded up: 510 at size 12 gives 7; other chars use the distance to
                // the next position, or to the box's right edge for the last.
                if (simpleFont && code < 256 && code < codeWidths.length) {
                    if (isType3) {
                        charWidth = (int) (codeWidths[code] * tsize / (1000.0D * matrixYExtent));
                    } else {
                        charWidth = (codeWidths[code] * tsize + 999) / 1000;
                    }
                } else {
                    if (k < nchars - 1) {
                        charWidth = startglyph[(k2 + 2)] - startglyph[k2];
                    } else {
                        charWidth = box.bounds.x + box.bounds.width - startglyph[k2];
                    }
                }
                charWs[k] = charWidth;
                // Gap from the end of the previous char; the first char's gap is from startx set
                // above.
                int dx = startglyph[k2] - startx;
                charDx[k] = dx;
                startx = startglyph[k2] + charWidth;
                if (hasToUnicode) {
                    char ch = chars[k];
                    if (ch == ' ') {
                        nSpaces++;
                    }
                    // CJK characters are counted, Indic scripts are flagged
                    else if (ch < '\u3040' || ch > '\ufa6a') {
                        for (int script = 0; script < scriptRanges.length; ++script) {
                            int[] range = scriptRanges[script];
                            if (ch >= range[0] && ch <= range[1]) {
                                hasCjk = true;
                                char first = chars[k];
                                int[] gujarati = scriptRanges[0];
                                if (first >= gujarati[0] && first <= gujarati[1]) {
                                    hasSpecialScript = true;
                                }
                                break;
                            }
                        }
                    } else {
                        nCJK++;
                    }
                }

                if (dx > maxDx) {
                    maxDx = dx;
                }
                // Counts gaps narrower than an eighth of the size, after the first char.
                if (dx < minOffset && k > 0) {
                    nTight++;
                }
            }
            // For CID fonts, once hasCjk is set, codes are mapped through glyphWidths as glyph
            // indices (clamped to its last entry) and measured by the font, and gaps are
            // recomputed from those widths.
            if (hasCjk && !simpleFont && glyphIds != null) {
                char[] glyphs = new char[nchars];
                for (int i = 0; i < nchars; i++) {
                    glyphs[i] = (char) glyphIds[Math.min(text[i], glyphIds.length - 1)];
                }
                float[] widths = new float[nchars];
                box.style.source.mapChars(glyphs, 0, nchars, tsize, widths);

                for (int i = 0; i < nchars; i++) {
                    charWs[i] = (int) (widths[i] + 0.5F);
                }
                for (int i = 1; i < nchars; i++) {
                    charDx[i] = (startglyph[i * 2] - (startglyph[((i - 1) * 2)] + charWs[(i - 1)]));
                }
            }

            // Average word length is chars per space: 40 chars and 4 spaces give 10.
            int est_word_len = nSpaces > 0 ? nchars / nSpaces : nchars;
            // Long words with small or mostly tight gaps lower the gap limit to a seventh of the
            // size, so at size 40 it is 5 instead of 8.
            int gapLimit = est_word_len >= 8 && (maxDx <= wordSpace + 1 || nTight > nchars * 2 / 3) ? tsize / 7 : wordSpace;

            // Gaps are checked when there are no spaces or words look long, and not every char is
            // CJK.
            boolean check_gaps = ((nSpaces == 0) || (est_word_len >= 8)) && (nCJK < nchars);

            boolean wasToken = false;
            for (int k = 0; k < nchars; k++) {
                int k2 = k * 2;
                if (hasToUnicode) {
                    if (check_gaps || k == 0) {
                        int gap = charDx[k];
                        // A gap at or above the limit starts a new span when it is the last char
                        // or the next gap adds enough: limit 8 and gap 9 split.
                        if (gap >= gapLimit && (k == nchars - 1 || charDx[(k + 1)] + gap > gapLimit))
                            wasToken = true;
                    }
                    boolean bPrevCJK = prevCjk;
                    // A CJK char starts a new span unless it follows a CJK char whose width is at
                    // most size + 2; a char above '.' after a CJK char also starts one.
                    if (bPrevCJK || nCJK > 0) {
                        char ch = chars[k];
                        boolean isCjk;
                        if (ch >= '\u3040' && ch <= '\ufa6a') {
                            if (!bPrevCJK || k == 0 || charWs[(k - 1)] > tsize + 2)
                                wasToken = true;
                            isCjk = true;
                        } else {
                            if (bPrevCJK && ch > '.')
                                wasToken = true;
                            isCjk = false;
                        }
                        prevCjk = isCjk;
                    }
                    int charWidth = charWs[k];
                    // A wide CJK glyph followed by a char above '.' is narrowed to the font size.
                    if (prevCjk && charWidth > tsize + 2 && k < nchars - 1 && chars[(k + 1)] > '.')
                        charWidth = tsize;

                    // A space code with a valid glyph index has its glyph loaded first; the lock
                    // on the font's glyphDefined array guards the check and the load.
                    if (!hasSpecialScript && (chars[k] == ' ') && (glyphIds != null) && text[k] < glyphIds.length) {
                        int index = glyphIds[text[k]];
                        if (isGlyphIndex(font, index)) {
                            synchronized (font.glyphDefined) {
                                if (!font.glyphDefined[index])
                                    font.setFontSize(index);
                            }
                            // a space that has a glyph is kept as a no-break space
                            if (paths[index] != null)
                                chars[k] = '\u00a0';
                        }
                    }

                    // Box top is the baseline minus the size and height is 4/3 of the size:
                    // baseline 500 and size 30 give top 470 and height 40.
                    int b = startglyph[(k2 + 1)] - tsize;
                    int h = (tsize * 4) / 3;
                    addGlyph(startglyph[k2], b, charWidth, h, chars[k], text[k], box, wasToken);
                } else {
                    int index;
                    if (glyphIds != null) {
                        // Codes beyond the table map to -1, which fails the glyph check below.
                        index = text[k] < glyphIds.length ? glyphIds[text[k]] : -1;
                        if (isGlyphIndex(font, index)) {
                            synchronized (font.glyphDefined) {
                                if (!font.glyphDefined[index])
                                    font.setFontSize(index);
                            }
                        }
                    } else {
                        // Without a table, index 0 is used and the glyph check below does not
                        // apply.
                        index = 0;
                    }
                    // a code without glyph starts a new token at the next character
                    if (glyphIds != null && (!isGlyphIndex(font, index) || paths[index] == null)) {
                        wasToken = true;
                        continue;
                    }

                    if (charDx[k] >= gapLimit) {
                        wasToken = true;
                    }

                    addGlyph(startglyph[k2], startglyph[(k2 + 1)] - tsize, charWs[k], (tsize * 4) / 3, chars[k], text[k],
                            box, wasToken);
                }
                // Reset after each added glyph; the continue above skips it, so a dropped code
                // passes its split on to the next char.
                wasToken = false;
            }
            return;
        }
        // Runs with spaceChar 1 give each char a box of the font size in width.
        if (box.spaceChar == 1) {
            for (int i = 0; i < nchars; i++) {
                int index = i * 2;
                addGlyph(startglyph[index], startglyph[(index + 1)] - tsize, tsize, (tsize * 4) / 3, chars[i], text[i],
                        box, false);
            }
            return;
        }
        // Remaining runs take widths from positions, with the box top 2/3 of the size above the
        // baseline and height equal to the size.
        if (nchars > 1) {
            for (int i = 0; i < nchars; i++) {
                int index = i * 2;
                int x = startglyph[index];
                int y = startglyph[(index + 1)] - tsize * 2 / 3;
                int charwidth;
                if (i < nchars - 1) {
                    charwidth = startglyph[(index + 2)] - x;
                } else {
                    charwidth = box.bounds.x + box.bounds.width - x;
                }
                addGlyph(x, y, charwidth, tsize, chars[i], text[i], box, false);
            }
        } else if (nchars == 1) {
            int x = startglyph[0];
            int y = startglyph[1];
            int x2 = tsize * 2 / 3;
            y -= x2;
            addGlyph(x, y, x2, tsize, chars[0], text[0], box, false);
        }
    }

    private static boolean isGlyphIndex(PdfFont font, int index) {
        // The index must fit both the path array and the defined flags, since both are read with
        // it.
        return index >= 0 && index < font.glyphPaths.length && index < font.glyphDefined.length;
    }

    private void addGlyph(int nx, int ny, int nwidth, int nheight, char original, char c, com.fenvidor.android.pdf.render.TextRun box,
                          boolean advanced_spacing) {
        int tsize = box.style.width;
        // Spaces add no glyph; they only close the current span, so the next glyph starts a new
        // one.
        if (original != ' ') {
            // a glyph that does not continue the current run starts a new one
            boolean zonebreak = true;
            // With spaceChar 0 a glyph continues the run when it overlaps it vertically by 2 units
            // and the run's direction is 0; one ending left of the run's right edge continues only
            // if it does not end before the last glyph's left edge.
            if (currentRun != null) {
                if (box.spaceChar == 0) {
                    if (ny <= currentRun.bottom - 2 && ny + nheight >= currentRun.top + 2 && currentRun.direction == 0) {
                        int right = nx + nwidth;
                        if (right < currentRun.right) {
                            zonebreak = right < currentRun.lastSpan.lastGlyph.left;
                        } else {
                            // A glyph right of the run breaks it only when more than 150 past its
                            // right edge and on a different baseline: right edge 300 and x 320
                            // continue.
                            zonebreak = nx > currentRun.right + 150 && box.getPositions()[1] != currentRun.baseline;
                        }
                    }
                } else if (nx <= currentRun.right - 2 && nx + nwidth >= currentRun.left + 2 && currentRun.direction == 1) {
                    int bottom = ny + nheight;
                    zonebreak = bottom < currentRun.bottom && bottom < currentRun.lastSpan.lastGlyph.top;
                }
            }

            if (zonebreak) {
                int nbaseline = box.getPositions()[1];
                TextRun runbox = new TextRun(nx, ny, nx + nwidth, ny + nheight, nbaseline,
                        nextId++, tsize, box.decoration, box.spaceChar);
                currentRun = runbox;
                // Runs in form zones go into the current zone, so only runs outside them join the
                // run list.
                if (zoneType != 0) {
                    currentZone.includeRect(runbox);
                } else {
                    if (firstRun == null) {
                        firstRun = runbox;
                    } else {
                        lastRun.next = runbox;
                        runbox.prev = lastRun;
                    }
                    lastRun = runbox;
                }
                currentLine = null;
            }
            // A new span starts when none is open or the caller asked for a split.
            if (currentLine == null || advanced_spacing) {
                TextSpan cluster = new TextSpan(nx, ny, nx + nwidth, ny + nheight, ny + nheight, tsize);
                currentLine = cluster;
                if (currentRun.firstSpan == null) {
                    currentRun.firstSpan = cluster;
                    currentRun.lastSpan = cluster;

                    currentRun.left = cluster.left;
                    currentRun.top = cluster.top;
                    currentRun.right = cluster.right;
                    currentRun.bottom = cluster.bottom;
                } else {
                    currentRun.lastSpan.nextSpan = cluster;
                    cluster.prevSpan = currentRun.lastSpan;
                    currentRun.lastSpan = cluster;
                    currentRun.top = Math.min(currentRun.top, cluster.top);
                    currentRun.right = currentRun.lastSpan.right;
                    currentRun.bottom = Math.max(currentRun.bottom, cluster.bottom);
                }
            }
            // A glyph's baseline is its bottom edge.
            Glyph glyph = new Glyph(nx, ny, nx + nwidth, ny + nheight, ny + nheight, original, c, box);

            if (currentLine.firstGlyph == null) {
                currentLine.firstGlyph = glyph;
                currentLine.lastGlyph = glyph;
            } else {
                currentLine.lastGlyph.next = glyph;
                glyph.previous = currentLine.lastGlyph;
                currentLine.lastGlyph = glyph;
                if (glyph.top < currentLine.top)
                    currentLine.top = glyph.top;
                currentLine.right = glyph.right;
                if (glyph.bottom > currentLine.bottom)
                    currentLine.bottom = glyph.bottom;
            }

            // For spaceChar other than 0 the run follows the span's bottom and widens sideways;
            // otherwise it follows the span's right and widens vertically.
            if (box.spaceChar != 0) {
                currentRun.bottom = currentLine.bottom;
                currentRun.left = Math.min(currentRun.left, currentLine.left);
                currentRun.right = Math.max(currentRun.right, currentLine.right);
            } else {
                currentRun.right = currentLine.right;
                currentRun.top = Math.min(currentRun.top, currentLine.top);
                currentRun.bottom = Math.max(currentRun.bottom, currentLine.bottom);
            }
        } else {
            currentLine = null;
        }
    }

    /**
     * Sorts zones into reading order: by baseline, then around the two strongest column edges,
     * then zones above others within the same columns first.
     */
    public void orderZones(PdfProgressListener para) {
        int lim = zones.size();
        // Pages with more than 100 zones keep their order.
        if (lim > 100) {
            return;
        }

        // If more than half the zones after the first have spacing 1, all three sorting passes are
        // skipped.
        int j = 0;
        for (int i = 1; i < lim; i++) {
            TextLine di = zones.elementAt(i);
            if (di.spacing == 1) {
                j++;
            }
        }
        boolean ordered = j > lim / 2;

        boolean sorted = ordered;
        // Bubble sort by baseline, at most 50 passes, ending early after a pass with no swap;
        // cancellation leaves the partial order.
        for (int i = 0; !sorted && i < 50; i++) {
            sorted = true;
            for (j = 0; j < lim - 1; j++) {
                TextLine zone = zones.elementAt(j);
                TextLine lookahead = zones.elementAt(j + 1);
                if (lookahead.baseline < zone.baseline) {
                    zones.setElementAt(lookahead, j);
                    zones.setElementAt(zone, j + 1);
                    sorted = false;
                }
            }
            if ((para != null) && para.pdfCancelled()) {
                return;
            }
        }
        // histogram of text zone edges in 30-unit bins
        int nbins2 = (pageWidth + 30 - 1) / 30;
        int[] bins2 = new int[nbins2];

        for (int i = 0; i < lim; i++) {
            TextLine zone = zones.elementAt(i);
            int ntext = 0;
            if (zone.type == 1) {
                Enumeration<Object> enumerationa1 = zone.items.elements();
                while (enumerationa1.hasMoreElements()) {
                    Object obj = enumerationa1.nextElement();
                    if (obj instanceof TextRun) {
                        ntext++;
                    }
                }
            }

            // Each text zone adds its run count to the bins up to 150 units left of its left edge
            // and from its right edge to 150 beyond: left 300 with 2 runs adds 2 to bins 5 to 9,
            // right 600 to bins 20 to 24.
            if (ntext > 0) {
                int start = Math.max(zone.left - 150, 0) / 30;
                int end = zone.left / 30;
                for (int k = start; k < end; k++) {
                    bins2[k] += ntext;
                }
                start = Math.max(zone.right / 30, 0);
                end = Math.min(zone.right + 150, pageWidth) / 30;
                for (int k = start; k < end; k++) {
                    bins2[k] += ntext;
                }
            }
        }

        // A peak must exceed 10 to count; without one the edge stays at bin 0.
        int bmax2 = 0;
        int ymax2 = 10;
        for (j = 0; j < nbins2; j++) {
            int value = bins2[j];
            if (value > ymax2) {
                bmax2 = j;
                ymax2 = value;
            }
        }

        // Clears 15 bins on each side of the first peak, so the second edge found lies elsewhere;
        // bin 20 gives a first edge at 600.
        int start = Math.max(bmax2 - 15, 0);
        int end = Math.min(bmax2 + 15, nbins2 - 1);
        for (int k = start; k <= end; k++) {
            bins2[k] = 0;
        }

        int cut_x = bmax2 * 30;

        int bmin2 = 0;
        int ymin2 = 10;
        for (j = 0; j < nbins2; j++) {
            int value = bins2[j];
            if (value > ymin2) {
                bmin2 = j;
                ymin2 = value;
            }
        }

        int cut_x2 = bmin2 * 30;
        boolean errflag = ordered;

        // A later zone ending, with 30 units of slack, at or left of either edge moves ahead of an
        // earlier zone starting at or right of that edge. When it runs, this pass always makes 50
        // rounds.
        for (int i = 0; !errflag && i < 50; i++) {
            for (int left = 1; left < lim; left++) {
                TextLine max = zones.elementAt(left);
                for (j = 0; j < left; j++) {
                    TextLine zone = zones.elementAt(j);
                    // move a zone ending left of a column edge before a zone starting right of it
                    if ((max.right - 30 > cut_x || zone.left < cut_x) && (max.right - 30 > cut_x2 || zone.left < cut_x2)) {
                        continue;
                    }
                    zones.removeElementAt(left);
                    zones.insertElementAt(max, j);
                    errflag = false;
                    break;
                }

            }

            if ((para != null) && para.pdfCancelled())
                return;
        }
        // A later zone whose top is above an earlier zone it overlaps horizontally moves ahead of
        // it: top 100 at 100..400 moves before top 200 at 0..300. This pass also makes 50 rounds
        // when it runs.
        for (int i = 0; !ordered && i < 50; i++) {
            for (int left = 1; left < lim; left++) {
                TextLine max = zones.elementAt(left);
                for (j = 0; j < left; j++) {
                    TextLine zone = zones.elementAt(j);
                    // check the top
                    if ((max.top >= zone.top) || (max.left >= zone.right) || (max.right <= zone.left)) {
                        continue;
                    }
                    zones.removeElementAt(left);
                    zones.insertElementAt(max, j);
                    ordered = false;
                    break;
                }
            }
            if ((para != null) && para.pdfCancelled()) {
                return;
            }
        }
    }

    /**
     * Reverses the slots from aa up to but not including bb in place: 2 and 6 swap slots 2 with 5
     * and 3 with 4.
     */
    private static int[] reverseRange(int[] offsets, int aa, int bb) {
        int cc = 1;
        for (int ii = aa; ii < (bb - aa) / 2 + aa; ii++) {
            int temp = offsets[ii];
            offsets[ii] = offsets[(bb - cc)];
            offsets[(bb - cc)] = temp;
            cc++;
        }
        return offsets;
    }

    /**
     * Copies link blocks into new selections with start 0 and end -1; returns null when there are
     * no blocks or the page is not the document's current page.
     */
    public final Vector<Selection> collectTextBlocks(int page_no, boolean addZoom) {
        Vector<Selection> cb_arr = null;
        if (textBlocks != null) {
            cb_arr = new Vector<Selection>();
            try {
                // Without zoom, rectangles are copied as stored and only types 3 and 4 are kept.
                if (!addZoom) {
                    Enumeration<Selection> elements = textBlocks.elements();
                    while (elements.hasMoreElements()) {
                        Selection sel2 = elements.nextElement();
                        Selection eachblock;
                        if (sel2.type == 4) {
                            eachblock = new Selection(sel2.rects, sel2.text, 4, 0, -1);
                        } else if (sel2.type != 3) {
                            continue;
                        } else {
                            eachblock = new Selection(sel2.rects, sel2.annotation, 3, 0, -1);
                        }
                        cb_arr.add(eachblock);
                    }
                } else {
                    Enumeration<Selection> elements2 = textBlocks.elements();
                    while (elements2.hasMoreElements()) {
                        Selection sel22 = elements2.nextElement();
                        // Blocks covering characters get fresh rectangles in view coordinates, one
                        // per line, from the char list.
                        if (sel22.end > sel22.start) {
                            Vector<XYRect> rects = PageTextLayout.buildRects(this.getCharList(), sel22.start, sel22.end, true);
                            Selection eachblock;
                            if (sel22.type == 4) {
                                eachblock = new Selection(rects, sel22.text, 4, 0, -1);
                            } else if (sel22.type != 3) {
                                continue;
                            } else {
                                eachblock = new Selection(rects, sel22.annotation, 3, 0, -1);
                            }
                            cb_arr.add(eachblock);
                            continue;
                        }
                        // blocks without characters take the scale of the image zone around them
                        XYRect xyRect = sel22.rects.firstElement();
                        Enumeration<TextLine> enumerationa1 = zones.elements();
                        int zoneIndex = 0;
                        while (enumerationa1.hasMoreElements()) {
                            TextLine zone = enumerationa1.nextElement();
                            if ((zone.type == 2) &&
                                    (zone.left - 50 < xyRect.x && zone.right + 50 > xyRect.x + xyRect.width) &&
                                    (zone.top - 50 < xyRect.y && zone.bottom + 50 > xyRect.y + xyRect.height)) {
                                PageLayout c_scale = pageScales.elementAt(zoneIndex);
                                // Scaling: x 100 with scaleX 3, scaleY 2 and offset 10 gives 160.
                                int xa = xyRect.x * c_scale.scaleX / c_scale.scaleY;
                                int xb = c_scale.offsetX;
                                int xc = xyRect.y * c_scale.scaleX / c_scale.scaleY;
                                int xd = c_scale.offsetY;
                                int ie = xyRect.width * c_scale.scaleX / c_scale.scaleY;
                                XYRect scaledRect = new XYRect(xa + xb, xc + xd, ie, xyRect.height * c_scale.scaleX / c_scale.scaleY);

                                Vector<XYRect> vb = new Vector<>();
                                vb.add(scaledRect);
                                if (sel22.type == 4) {
                                    cb_arr.add(new Selection(vb, sel22.text, 4, 0, -1));
                                } else if (sel22.type == 3) {
                                    cb_arr.add(new Selection(vb, sel22.annotation, 3, 0, -1));
                                }
                            }
                            zoneIndex++;
                        }
                    }
                }
            } catch (Exception e2) {
                // keep the blocks collected so far
            }
        }
        if (!this.document.isCurrentPage(page_no)) {
            return null;
        }
        return cb_arr;
    }

    /**
     * Builds one rectangle per line for the characters from cha to chb.
     */
    public static Vector<XYRect> buildRects(Vector<Glyph> chartextlb, int cha, int chb, boolean drawing) {
        Vector<XYRect> rects = new Vector<XYRect>();
        while (cha < chb) {
            Glyph first;
            // Null slots between spans are skipped to find each line's first glyph.
            while (true) {
                first = chartextlb.elementAt(cha);
                if (first != null || cha >= chb) {
                    break;
                }
                cha++;
            }
            boolean lineEnd = false;
            Glyph last = first;
            while (!lineEnd) {
                if (++cha < chb) {
                    Glyph glyph = chartextlb.elementAt(cha);
                    if (glyph == null) {
                        continue;
                    }
                    // In page coordinates a line ends at a glyph entirely above or below the last
                    // one, or left of it with its center below it; null slots do not end a line.
                    if (!drawing) {
                        if (glyph.bottom < last.top || glyph.top > last.bottom
                                || glyph.right < last.left && (glyph.top + glyph.bottom) / 2 > last.bottom) {
                            lineEnd = true;
                        } else {
                            last = glyph;
                        }
                        continue;
                    }
                    // In drawing mode a line goes on while view left and top do not decrease.
                    if (glyph.viewLeft >= last.viewLeft && glyph.viewTop >= last.viewTop) {
                        last = glyph;
                        continue;
                    }
                }
                // The glyph that ended the line is where the next rectangle starts.
                lineEnd = true;
            }
            if (first != null && last != null) {
                XYRect rect;
                if (!drawing) {
                    rect = new XYRect(first.left, first.top, last.right - first.left, last.bottom - first.top);
                } else {
                    rect = new XYRect(first.viewLeft, first.viewTop, last.viewRight - first.viewLeft, last.viewBottom - first.viewTop);
                }
                rects.addElement(rect);
            }
        }
        return rects;
    }

    /**
     * Removes from vb every selection whose range overlaps one in cb_arr; ranges are half open, so
     * 5..10 removes 8..12 but not 10..12.
     */
    public static void removeOverlapping(Vector<Selection> cb_arr, Vector<Selection> vb) {
        int vc = cb_arr.size();
        int max1 = vb.size();
        if (vc == 0 || max1 == 0) {
            return;
        }
        for (int i = 0; i < vc; i++) {
            int c_start = cb_arr.elementAt(i).start;
            int c_end = cb_arr.elementAt(i).end;
            // Walking backwards keeps removal from shifting entries not yet checked.
            for (int j = max1 - 1; j >= 0; j--) {
                if (vb.elementAt(j).start < c_end && c_start < vb.elementAt(j).end) {
                    vb.remove(j);
                    max1--;
                }
            }
        }
    }

    // ===== Utility Methods =====

    public final String buildText() {
        StringBuffer sb = new StringBuffer(100);
        Enumeration<TextLine> zone_enum = zones.elements();
        while (zone_enum.hasMoreElements()) {
            TextLine line = zone_enum.nextElement();
            Vector<Object> v = line.items;
            int len = v.size();
            for (int i = 0; i < len; i++) {
                Object obj = v.elementAt(i);
                if (obj instanceof TextRun) {
                    TextSpan cluster = ((TextRun) obj).firstSpan;
                    while (cluster != null) {
                        Glyph g = cluster.firstGlyph;
                        while (g != null) {
                            sb.append(g.ch);
                            g = g.next;
                        }
                        cluster = cluster.nextSpan;
                        // After each span comes a space, or a newline after the last span of the
                        // zone's last item, matching the null slots of getCharList.
                        if (cluster == null && i >= len - 1) {
                            sb.append('\n');
                        } else {
                            sb.append(' ');
                        }
                    }
                }
            }
        }
        // Reordering here also records charOffsets.
        return bidiReorder(sb.toString(), true);
    }

    private static String reverseString(String original) {
        StringBuffer result = new StringBuffer(original);
        return result.reverse().toString();
    }

    /**
     * Reverses right-to-left runs while keeping digit sequences in order; with get_offset it also
     * records the new position of every character in charOffsets.
     */
    private String bidiReorder(String cpsv_text, boolean get_offset) {
        // Without a right-to-left run the text is returned as is and charOffsets is left
        // unchanged.
        DirectionRuns runs = new DirectionRuns(this, cpsv_text);
        if (!runs.hasRtl) {
            return cpsv_text;
        }

        if (get_offset) {
            this.charOffsets = null;
            this.charOffsets = new int[cpsv_text.length()];
        }

        StringBuffer new_text = new StringBuffer(cpsv_text.length());
        for (int i = 0; i < runs.runs.size(); i++) {
            String text = cpsv_text.substring(runs.getRunStart(i), runs.getRunEnd(i));

            // Odd levels are right to left: the run is reversed and then split into digit and
            // non-digit tokens, and tokens whose flag is set, the digit groups, are reversed back;
            // run "XY 45" becomes "54 YX" and then "45 YX".
            if (runs.runs.get(i).level % 2 == 1) { // RTL

                StringBuffer buf = new StringBuffer(PageTextLayout.reverseString(text));

                boolean[] digit = new boolean[buf.length()];
                ArrayList<Token> tokens = new ArrayList<Token>();
                int last = 0;

                for (int aa = 0; aa < buf.length(); aa++) {
                    digit[aa] = DirectionRuns.isAsciiDigit(buf.charAt(aa));
                    if (aa == 0) {
                        last = 0;
                    } else if (aa > 0 && digit[aa - 1] != digit[aa]) {
                        tokens.add(new Token(this, last, aa, digit[aa - 1]));
                        last = aa;
                    }
                    if (aa == buf.length() - 1) {
                        tokens.add(new Token(this, last, aa + 1, digit[aa]));
                    }
                }
                for (Token token : tokens) {
                    String sub = buf.substring(token.start, token.end);
                    if (token.rtl) {
                        new_text.append(PageTextLayout.reverseString(sub));
                    } else {
                        new_text.append(sub);
                    }
                }
                if (get_offset) {
                    // Slots of a reversed run count down from its last position, then each digit
                    // token's slots are reversed back: run 0..5 gives 4, 3, 2, 1, 0, and token
                    // 0..2 turns this into 3, 4, 2, 1, 0.
                    int cc = runs.getRunEnd(i) - 1;
                    for (int aa = runs.getRunStart(i); aa < runs.getRunEnd(i); aa++) {
                        this.charOffsets[aa] = cc;
                        cc--;
                    }
                    for (int j = 0; j < tokens.size(); j++) {
                        if (tokens.get(j).rtl) {
                            PageTextLayout.reverseRange(this.charOffsets, runs.getRunStart(i) + tokens.get(j).start, runs.getRunStart(i) + tokens.get(j).end);
                        }
                    }
                }
            } else {
                // Left-to-right runs keep their positions.
                new_text.append(text);
                if (get_offset) {
                    int cc = runs.getRunStart(i);
                    for (int aa = runs.getRunStart(i); aa < runs.getRunEnd(i); aa++) {
                        this.charOffsets[aa] = cc;
                        cc++;
                    }
                }
            }

        }
        String n_text = new_text.toString();
        return n_text;
    }
}
