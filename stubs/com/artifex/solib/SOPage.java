// Stand-in for the proprietary Artifex document SDK (com.artifex.solib.SOPage): one page of an open
// document. Sizes and rectangles are in PDF points, origin at the top left; pdfbox-android does the work.
package com.artifex.solib;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SOPage {
    private final MuPDFDoc doc;
    private final int index;
    private String text;
    private List<RectF> charBoxes;

    SOPage(MuPDFDoc doc, int index) {
        this.doc = doc;
        this.index = index;
    }

    public int getPageNumber() {
        return index;
    }

    PDPage page() {
        return doc.document().getPage(index);
    }

    /** Width and height in points, as shown (rotation applied). */
    public PointF getSize() {
        PDRectangle box = page().getCropBox();
        int rotation = page().getRotation();
        if (rotation % 180 != 0) return new PointF(box.getHeight(), box.getWidth());
        return new PointF(box.getWidth(), box.getHeight());
    }

    /** The page drawn at scale (pixels per point), with its annotations. */
    public ArDkBitmap render(float scale) throws IOException {
        Bitmap bitmap;
        synchronized (doc) {
            bitmap = new PDFRenderer(doc.document()).renderImage(index, scale);
        }
        return new ArDkBitmap(bitmap);
    }

    /** The page's text in reading order. */
    public String getText() {
        load();
        return text;
    }

    /** Boxes of each hit of the text on this page (case ignored). */
    public List<RectF> search(String query) {
        // read under the document's lock, as the engine searches a page
        synchronized (doc) {
            load();
        }
        List<RectF> hits = new ArrayList<>();
        if (query == null || query.isEmpty()) return hits;
        String haystack = text.toLowerCase(Locale.ROOT);
        String needle = query.toLowerCase(Locale.ROOT);
        int from = haystack.indexOf(needle);
        while (from >= 0) {
            RectF box = null;
            for (int i = from; i < from + needle.length(); i++) {
                RectF ch = charBoxes.get(i);
                if (ch == null) continue;
                if (box == null) box = new RectF(ch);
                else box.union(ch);
            }
            if (box != null) hits.add(box);
            from = haystack.indexOf(needle, from + needle.length());
        }
        return hits;
    }

    /** Boxes of the characters that lie inside the rectangle (a text selection). */
    public List<RectF> textBoxesIn(RectF area) {
        load();
        List<RectF> boxes = new ArrayList<>();
        for (RectF ch : charBoxes) {
            if (ch != null && RectF.intersects(area, ch)) boxes.add(ch);
        }
        return boxes;
    }

    /** The box of the word under the point, or null. */
    public RectF wordAt(float x, float y) {
        load();
        for (int i = 0; i < charBoxes.size(); i++) {
            RectF ch = charBoxes.get(i);
            if (ch == null || !ch.contains(x, y)) continue;
            int start = i;
            int end = i;
            while (start > 0 && charBoxes.get(start - 1) != null && !Character.isWhitespace(text.charAt(start - 1))) start--;
            while (end < charBoxes.size() - 1 && charBoxes.get(end + 1) != null && !Character.isWhitespace(text.charAt(end + 1))) end++;
            RectF word = new RectF(charBoxes.get(start));
            for (int j = start + 1; j <= end; j++) word.union(charBoxes.get(j));
            return word;
        }
        return null;
    }

    /** How many annotations of the subtype (e.g. "Stamp", "Ink", "Highlight", "Text") the page has. */
    public int countAnnotations(String subtype) {
        int count = 0;
        try {
            for (PDAnnotation annotation : page().getAnnotations()) {
                if (subtype.equals(annotation.getSubtype())) count++;
            }
        } catch (IOException ignored) {
        }
        return count;
    }

    /** The characters that lie inside the rectangle. */
    public String textIn(RectF area) {
        load();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charBoxes.size(); i++) {
            RectF ch = charBoxes.get(i);
            if (ch != null && RectF.intersects(area, ch)) sb.append(text.charAt(i));
        }
        return sb.toString();
    }

    /** Index of the annotation under the point, or -1. */
    public int annotationAt(float x, float y) {
        try {
            List<PDAnnotation> annotations = page().getAnnotations();
            float height = page().getCropBox().getUpperRightY();
            for (int i = annotations.size() - 1; i >= 0; i--) {
                PDRectangle r = annotations.get(i).getRectangle();
                if (r == null) continue;
                RectF box = new RectF(r.getLowerLeftX(), height - r.getUpperRightY(), r.getUpperRightX(), height - r.getLowerLeftY());
                if (box.contains(x, y)) return i;
            }
        } catch (IOException ignored) {
        }
        return -1;
    }

    public int annotationCount() {
        try {
            return page().getAnnotations().size();
        } catch (IOException e) {
            return 0;
        }
    }

    void invalidate() {
        text = null;
    }

    private void load() {
        if (text != null) return;
        final List<RectF> boxes = new ArrayList<>();
        final StringBuilder sb = new StringBuilder();
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String string, List<TextPosition> positions) {
                    for (TextPosition p : positions) {
                        String unicode = p.getUnicode();
                        for (int i = 0; i < unicode.length(); i++) {
                            sb.append(unicode.charAt(i));
                            boxes.add(new RectF(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
                                    p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj()));
                        }
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    sb.append(' ');
                    boxes.add(null);
                }

                @Override
                protected void writeLineSeparator() {
                    sb.append('\n');
                    boxes.add(null);
                }
            };
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            synchronized (doc) {
                stripper.writeText(doc.document(), new StringWriter());
            }
        } catch (IOException ignored) {
        }
        charBoxes = boxes;
        text = sb.toString();
    }
}
