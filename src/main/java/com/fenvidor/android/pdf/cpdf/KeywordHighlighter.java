/*
 * Lays out a text field like its superclass, but highlights every line whose text begins with one
 * of the field's export values. Each such line gets a filled rectangle behind it, and its text is
 * switched to white. createRenderObjects does this for on-screen elements and also scrolls the
 * lines so the highlights fall inside the content rectangle. writePrefix and writeRunPrefix
 * produce the same effect in the written content stream: markers first, then a fill colour per
 * run. Markers are decided one line late, so the lines above and below are known when each
 * marker's height is computed.
 */
package com.fenvidor.android.pdf.cpdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IntPoint;
import com.fenvidor.android.pdf.render.PathShape;
import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.TextRun;
import com.fenvidor.android.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

final class KeywordHighlighter extends TextFieldAppearance {

    public KeywordHighlighter(WidgetAnnotation widget) {
        super(widget);
        this.alignFlags = 0;
    }

    /**
     * Matches by prefix, so a line "Apples" matches the keyword "App"; an empty keyword array
     * matches nothing.
     */
    private static boolean matchesKeyword(TextRun run, String[] keywords) {
        String text = new String(run.chars);
        for (String kw : keywords) {
            if (text.startsWith(kw)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The marker spans the content width, widened by one border width on each side. Vertically it
     * splits the gap with each neighbour at its midpoint, so adjacent markers meet without
     * overlapping. If the previous line ends at 1199 and this one starts at 1300, the top is (1199
     * + 1300 + 1) / 2 = 1250. Both ends are clamped to the content rectangle.
     */
    private PathShape createMarker(TextRun run, TextRun prevLine, TextRun nextLine) {
        XYRect cr = getContentRect();
        XYRect rh = run.bounds;
        int baseLeft = cr.x - this.owner.getBorderWidthHundredths();
        int baseRight = cr.x + cr.width - 1 + this.owner.getBorderWidthHundredths();

        // Compute vertical extent
        int lead = rh.y - (getLineAdvance() - getAscent()); // line top
        // With no line above, the top stays at the run's top minus the line advance plus the
        // ascent; otherwise the midpoint replaces it.
        if (prevLine != null) {
            // Midpoint between previous line's bottom and this line's top
            int prevBottom = prevLine.bounds.y + prevLine.bounds.height - 1;
            lead = (prevBottom + rh.y + 1) / 2;
        }
        int top = Math.max(lead, cr.y);

        int bottom = rh.y + rh.height;
        if (nextLine != null) {
            int nextTop = nextLine.bounds.y;
            bottom = (bottom + nextTop + 1) / 2;
        }
        bottom = Math.min(bottom, cr.y + cr.height - 1);

        // Build rectangular path
        Path path = new Path();
        path.moveTo(baseLeft, top);
        path.lineTo(baseLeft, bottom);
        path.lineTo(baseRight, bottom);
        path.lineTo(baseRight, top);
        path.lineTo(baseLeft, top);
        path.close();

        XYRect markerRect = PdfUtils.computeRect((float) baseLeft, (float) top,
                (float) baseRight, (float) bottom, 0.0f);

        // 0xff3399ff matches the 0.2 0.6 1 rg that writePrefix sets. Zero width and mode 1 are the
        // arguments BorderDrawer uses for its fill.
        PathShape marker = new PathShape(markerRect, 0xff3399ff, 0.0f, path,
                1, 4, null, null, null);
        // Same percentage opacity rule as the border appearance: a scale of 50 gives alpha 0.5.
        if (this.owner.getScale() != 100) {
            marker.setStrokeAlpha((double) this.owner.getScale() / 100.0);
            marker.setBlendMode(0);
        }
        return marker;
    }

    /**
     * Tracks the current fill colour across runs and returns it for the next call, writing an
     * operator only when the colour changes. -1 stands for white: a matching run emits 1 g once,
     * and the next non-matching run switches back to the field's text colour.
     */
    @Override
    public final int writeRunPrefix(TextRun run, int lastFillColor, DataOutputStream out) throws IOException {
        if (this.owner.fieldInfo.getEffectiveValue() != null) {
            String[] keywords = PdfUtils.getExportValues(this.owner.fieldInfo);
            if (keywords != null) {
                int textColor = this.owner.getTextColor().toArgb();
                if (matchesKeyword(run, keywords)) {
                    if (lastFillColor != -1) {
                        out.writeBytes("1 g\n");
                        lastFillColor = -1;
                    }
                } else if (lastFillColor != textColor) {
                    PdfColor pc = new PdfColor(textColor);
                    out.writeBytes(PdfUtils.buildColorOperator(pc, false));
                    out.write(10);
                    lastFillColor = textColor;
                }
            }
        }
        return lastFillColor;
    }

    @Override
    public final Vector<RenderElement> createRenderObjects(XYRect rect, int defaultColor, boolean tabToPageOrder) {
        Vector<RenderElement> result = super.createRenderObjects(rect, defaultColor, tabToPageOrder);

        // Without a value or without export values, the superclass layout is returned untouched.
        if (this.owner.fieldInfo.getEffectiveValue() != null) {
            String[] keywords = PdfUtils.getExportValues(this.owner.fieldInfo);
            if (keywords == null) return result;

            // Save original baselines for scroll offset computation
            int[] origBaselines = new int[result.size()];
            // First pass: records each element's original top (0 for non-text elements), the top
            // of the first matching line and the bottom of the last one. A firstHitBaseline of 0
            // is treated as not yet found.
            int firstHitBaseline = 0;
            int lastHitBaseline = 0;
            for (int i = 0; i < result.size(); i++) {
                RenderElement el = result.elementAt(i);
                if (el instanceof TextRun) {
                    TextRun run = (TextRun) el;
                    origBaselines[i] = run.bounds.y;
                    String text = new String(run.chars);
                    for (String kw : keywords) {
                        if (text.startsWith(kw)) {
                            if (firstHitBaseline == 0) firstHitBaseline = run.bounds.y;
                            lastHitBaseline = run.bounds.y + run.bounds.height;
                            break;
                        }
                    }
                }
            }

            // Compute scroll offset
            XYRect cr = getContentRect();
            int contentTop = cr.y;
            int contentBottom = cr.y + cr.height;
            int scrollOffset = 0;
            // Scrolls only when the last highlight ends below the content area. If the highlighted
            // span is taller than the area, the first hit moves to the top. Otherwise the earliest
            // element whose top plus the area height reaches the last hit's bottom moves to the
            // top. Example: area 0..3000, lines at 0, 1000, 2000 and 3000 with height 900, and a
            // hit at 3000. The last hit's bottom is 3900, so the line at 1000 qualifies, the
            // offset is -1000, and the hit ends at 2900.
            if (lastHitBaseline > contentBottom) {
                if (lastHitBaseline - firstHitBaseline > cr.height) {
                    scrollOffset = contentTop - firstHitBaseline;
                } else {
                    for (int i = 0; i < origBaselines.length; i++) {
                        if (origBaselines[i] + cr.height >= lastHitBaseline) {
                            scrollOffset = cr.y - origBaselines[i];
                            break;
                        }
                    }
                }
            }

            TextRun prev2 = null;
            TextRun prev1 = null;
            int insertPos = 0;
            // Second pass: moves each run by the offset, then decides prev1's marker now that its
            // following line, curr, is known.
            for (int i = 0; i < result.size(); i++) {
                RenderElement el = result.elementAt(i);
                if (!(el instanceof TextRun)) continue;
                TextRun curr = (TextRun) el;

                // Apply scroll offset to rendered elements
                if (scrollOffset != 0) {
                    curr.bounds.y += scrollOffset;
                    int charCount = curr.codeCount;
                    // positions holds an x,y pair per code, so the odd indices are the y values
                    // that must move with bounds.
                    for (int ci = 1; ci < charCount * 2; ci += 2) {
                        curr.positions[ci] += scrollOffset;
                    }
                }

                if (prev1 != null) {
                    XYRect rh = prev1.bounds;
                    // Only lines that overlap the content area vertically get a marker, so a match
                    // scrolled out of view is left unmarked and keeps its colour.
                    if (rh.y < contentBottom && rh.y + rh.height > contentTop) {
                        String text = new String(prev1.chars);
                        for (String kw : keywords) {
                            if (text.startsWith(kw)) {
                                prev1.color = -1; // mark for white text
                                // Inserting at prev1's index puts the marker before the run, so it
                                // draws beneath the text. i is bumped because every later element,
                                // curr included, has shifted one place.
                                result.insertElementAt(createMarker(prev1, prev2, curr), insertPos);
                                i++;
                                break;
                            }
                        }
                    }
                }
                prev2 = prev1;
                prev1 = curr;
                insertPos = i;
            }

            // Check last line
            if (prev1 != null) {
                // The last run has no following line, so its marker extends to its own bottom,
                // clamped to the content area.
                XYRect rh = prev1.bounds;
                if (rh.y < contentBottom && rh.y + rh.height > contentTop) {
                    String text = new String(prev1.chars);
                    for (String kw : keywords) {
                        if (text.startsWith(kw)) {
                            prev1.color = -1;
                            result.insertElementAt(createMarker(prev1, prev2, null), insertPos);
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    @Override
    public final int getVerticalPadding() {
        // Border styles 3 and 4 add one more border width of padding per axis. A 100-unit border
        // gives 200 vertical and 300 horizontal for them, against 100 and 200 otherwise.
        if (this.owner.getBorderStyle() == 4 || this.owner.getBorderStyle() == 3) {
            return this.owner.getBorderWidthHundredths() * 2;
        }
        return this.owner.getBorderWidthHundredths();
    }

    @Override
    public final int getHorizontalPadding() {
        if (this.owner.getBorderStyle() == 4 || this.owner.getBorderStyle() == 3) {
            return this.owner.getBorderWidthHundredths() * 3;
        }
        return this.owner.getBorderWidthHundredths() * 2;
    }

    @Override
    public final float getLineSpacing() {
        return 1.156f;
    }

    /**
     * The advance is the font width scaled by the same 1.156 that getLineSpacing returns,
     * truncated to int.
     */
    @Override
    public final int getLineAdvance() {
        return (int) (this.font.renderFont.width * 1.156f);
    }

    /**
     * Content-stream form of createMarker. It computes the same line bounds in field space,
     * converts the left/bottom and right/top corners to page space, and writes a filled re
     * relative to the annotation's bounds. For rotations 90, -90 and 270, the origin and size
     * components are swapped to follow the turned page axes.
     */
    private void writeMarker(TextRun run, TextRun prev, TextRun next, DataOutputStream out) throws IOException {
        PdfPageRenderer renderer = this.owner.context.doc;
        XYRect cr = this.getContentRect();
        XYRect rh = run.bounds;
        int bottom = rh.y + rh.height;
        if (next != null) {
            bottom = (bottom + next.bounds.y) / 2;
        }
        bottom = Math.min(bottom, cr.y + cr.height - 1);

        int lead = rh.y - (this.getLineAdvance() - this.getAscent());
        if (prev != null) {
            int prevBottom = prev.bounds.y + -1 + prev.bounds.height;
            lead = (prevBottom + rh.y + 1) / 2;
        }
        int top = Math.max(lead, cr.y);

        IntPoint pt = renderer.convertPointToPage(cr.x - this.owner.getBorderWidthHundredths(), bottom, this.owner.getPageIndex());
        IntPoint pb = renderer.convertPointToPage(cr.x + cr.width - 1 + this.owner.getBorderWidthHundredths(), top, this.owner.getPageIndex());

        // Rectangle in page coordinates, adjusted for the page rotation
        XYRect pageBounds = this.owner.getBounds();
        int dh;
        int dw;
        if (this.owner.rotation == 90) {
            dh = pt.y - pageBounds.y;
            dw = pageBounds.x + pageBounds.width - pt.x;
        } else if (this.owner.rotation != -90 && this.owner.rotation != 270) {
            dh = pb.y - pt.y + 1;
            dw = pb.x - pt.x + 1;
            out.writeBytes(PdfUtils.formatRatioTrimmed(pt.x - pageBounds.x, 4, 100));
            out.write(32);
            out.writeBytes(PdfUtils.formatRatioTrimmed(pt.y - pageBounds.y, 4, 100));
            out.write(32);
            out.writeBytes(PdfUtils.formatRatioTrimmed(dw, 4, 100));
            out.write(32);
            out.writeBytes(PdfUtils.formatRatioTrimmed(dh, 4, 100));
            out.writeBytes(" re\n");
            out.writeBytes("f\n");
            return;
        } else {
            dh = pageBounds.y + pageBounds.height - pt.y;
            dw = pt.x - pageBounds.x;
        }
        out.writeBytes(PdfUtils.formatRatioTrimmed(dh, 4, 100));
        out.write(32);
        out.writeBytes(PdfUtils.formatRatioTrimmed(dw, 4, 100));
        out.write(32);
        out.writeBytes(PdfUtils.formatRatioTrimmed(pb.y - pt.y + 1, 4, 100));
        out.write(32);
        out.writeBytes(PdfUtils.formatRatioTrimmed(pt.x - pb.x + 1, 4, 100));
        out.writeBytes(" re\n");
        out.writeBytes("f\n");
    }

    @Override
    public final void writePrefix(DataOutputStream out) throws IOException {
        // Writes every marker ahead of the text, so the text later paints over it. The fill colour
        // is set before the first marker only and stays in effect for the rest.
        if (this.owner.fieldInfo.getEffectiveValue() != null) {
            String[] keywords = PdfUtils.getExportValues(this.owner.fieldInfo);
            if (keywords != null) {
                Vector<RenderElement> items = this.owner.getElements();
                XYRect cr = this.getContentRect();
                int contentBottom = cr.y + cr.height - 1;
                boolean needColor = true;
                TextRun prev1 = null;
                TextRun prev2 = null;
                for (RenderElement el : items) {
                    if (!(el instanceof TextRun)) continue;
                    TextRun curr = (TextRun) el;
                    if (prev1 != null) {
                        XYRect rh = prev1.bounds;
                        // Same one-line-behind walk as createRenderObjects: prev1 is marked once
                        // curr, the line after it, is known.
                        if (rh.y < contentBottom && rh.y + rh.height > cr.y && matchesKeyword(prev1, keywords)) {
                            if (needColor) {
                                out.writeBytes("0.2 0.6 1 rg\n");
                                needColor = false;
                            }
                            this.writeMarker(prev1, prev2, curr, out);
                        }
                    }
                    prev2 = prev1;
                    prev1 = curr;
                }
                // The final run is checked with no following line.
                if (prev1 != null && matchesKeyword(prev1, keywords)) {
                    XYRect rh = prev1.bounds;
                    if (rh.y < contentBottom && rh.y + rh.height > cr.y) {
                        if (needColor) {
                            out.writeBytes("0.2 0.6 1 rg\n");
                        }
                        this.writeMarker(prev1, prev2, null, out);
                    }
                }
            }
        }
    }
}
