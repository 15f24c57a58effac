/*
 * Wraps another Canvas and forwards the overridden calls to it, apart from isHardwareAccelerated,
 * changing only text drawing: the Paint's typeface is swapped for a font chosen by the Unicode
 * block of the characters, then restored. The block-to-font map is filled once, during class
 * initialization, by parsing /system/etc/fallback_fonts.xml and loading matching files from
 * /system/fonts. The drawText overloads taking a String split text into runs that share one lookup
 * result and draw them in turn, advancing x by measured widths. The other text methods take one
 * typeface from the first character. Canvas methods not overridden here act on this object's own
 * base Canvas, not on the delegate.
 */
package com.fenvidor.android.print;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class FallbackFontCanvas extends Canvas {
    /**
     * Shared by all instances and filled by the static initializer through getFontsByBlock. A
     * block with no entry means no fallback, and the caller's typeface is kept.
     */
    private static final Map<Character.UnicodeBlock, Typeface> fontsByBlock = new HashMap<Character.UnicodeBlock, Typeface>();

    static ThreadLocal<CharArraySequence> fallbackBuffer;

    /**
     * The implicit super() call builds a bare Canvas with no bitmap. Every overridden draw goes to
     * delegate instead, so it must be non-null before any of them runs.
     */
    public FallbackFontCanvas(Canvas delegate) {
        this.delegate = delegate;
    }

    static {
        // Font file names listed in fallback_fonts.xml are matched against these script names
        final HashMap<String, List<Character.UnicodeBlock>> scriptBlocks = new HashMap<String, List<Character.UnicodeBlock>>(20);
        // Naskh and Arab map to the same three Arabic blocks, so a font file whose name carries
        // either tag can cover Arabic letters and both presentation-form ranges.
        ArrayList<Character.UnicodeBlock> naskhBlocks = new ArrayList<Character.UnicodeBlock>();
        naskhBlocks.add(Character.UnicodeBlock.ARABIC);
        naskhBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A);
        naskhBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B);
        scriptBlocks.put("Naskh", naskhBlocks);
        ArrayList<Character.UnicodeBlock> arabBlocks = new ArrayList<Character.UnicodeBlock>();
        arabBlocks.add(Character.UnicodeBlock.ARABIC);
        arabBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_A);
        arabBlocks.add(Character.UnicodeBlock.ARABIC_PRESENTATION_FORMS_B);
        scriptBlocks.put("Arab", arabBlocks);
        scriptBlocks.put("Ethiopic", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.ETHIOPIC)));
        scriptBlocks.put("Hebrew", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.HEBREW)));
        scriptBlocks.put("Thai", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.THAI)));
        scriptBlocks.put("Armenian", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.ARMENIAN)));
        scriptBlocks.put("Georgian", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.GEORGIAN)));
        scriptBlocks.put("Devanagari", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.DEVANAGARI)));
        scriptBlocks.put("Tamil", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.TAMIL)));
        scriptBlocks.put("Malayalam", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.MALAYALAM)));
        scriptBlocks.put("Bengali", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.BENGALI)));
        scriptBlocks.put("Telugu", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.TELUGU)));
        scriptBlocks.put("Kannada", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.KANNADA)));
        scriptBlocks.put("Khmer", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.KHMER)));
        scriptBlocks.put("Lao", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.LAO)));
        // Keys are tested as substrings with contains, so the truncated Gujarat also matches a
        // name containing Gujarati. The same holds for Sinhal and Sinhala.
        scriptBlocks.put("Gujarat", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.GUJARATI)));
        scriptBlocks.put("Oriya", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.ORIYA)));
        scriptBlocks.put("Punjabi", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.GURMUKHI)));
        scriptBlocks.put("Sinhal", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.SINHALA)));
        scriptBlocks.put("Sinhal", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.SINHALA)));
        // Myanmar and Padauk both map to the MYANMAR block. Whichever matching file the XML lists
        // first supplies that block's font, because loadFont skips blocks that already have one.
        scriptBlocks.put("Myanmar", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.MYANMAR)));
        scriptBlocks.put("Padauk", new ArrayList<Character.UnicodeBlock>(Arrays.asList(Character.UnicodeBlock.MYANMAR)));
        // This is a live key view of the map above, and its iteration order is whatever HashMap
        // gives. When a file name contains two keys, the order of the put calls does not decide
        // which one matches.
        final Set<String> scriptNames = scriptBlocks.keySet();
        // When this file is absent, nothing is parsed and the map stays empty. Every lookup then
        // returns null, so all text keeps the caller's typeface.
        File file = new File("/system/etc/fallback_fonts.xml");
        if (file.exists()) {
            try {
                // Parsing runs synchronously inside class initialization, so the first use of the
                // class pays for reading the XML and loading every matched font.
                SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
                    // True between the start and end tags of a file element, so only text inside
                    // those elements is taken as a font file name.
                    boolean inFileElement = false;

                    // Takes the first script key, in key-set order, that the name contains. It
                    // then calls createFromFile once for each of that key's blocks still lacking a
                    // font. For example, a name containing Thai loads one font for THAI, and a
                    // name containing no key is ignored.
                    private void loadFont(String fileName) {
                        List<Character.UnicodeBlock> blocks = null;
                        for (String scriptName : scriptNames) {
                            // The substring test is case-sensitive, so a name must carry the key
                            // with the same capitals.
                            if (fileName.contains(scriptName)) {
                                blocks = scriptBlocks.get(scriptName);
                                break;
                            }
                        }
                        if (blocks != null) {
                            for (Character.UnicodeBlock block : blocks) {
                                // The first font stored for a block is kept, and later files
                                // covering the same block are not loaded for it.
                                if ((Typeface) getFontsByBlock().get(block) == null) {
                                    try {
                                        // The element text is used as given and joined to the
                                        // fixed fonts directory. Any failure, including an Error,
                                        // is caught below and leaves the block empty for a later
                                        // file to fill.
                                        Typeface typeface = Typeface.createFromFile(new File("/system/fonts/" + fileName));
                                        getFontsByBlock().put(block, typeface);
                                    } catch (Throwable ignored) {
                                        // fonts that cannot be loaded are skipped
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public final void characters(char[] ch, int start, int length) {
                        // Text outside file elements, such as whitespace between tags, is dropped
                        // here.
                        if (inFileElement) {
                            loadFont(new String(ch, start, length));
                        }
                    }

                    @Override
                    public final void endElement(String uri, String localName, String qName) {
                        // Element names are compared through qName. The factory is created with
                        // default settings, which are not namespace-aware.
                        if ("file".equals(qName)) {
                            inFileElement = false;
                        }
                    }

                    @Override
                    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
                        if ("file".equals(qName)) {
                            inFileElement = true;
                        }
                    }
                });
            } catch (ParserConfigurationException | SAXException | IOException e) {
                // Parse failures are only printed. Fonts stored before the failure stay in the
                // map, and class initialization still completes.
                e.printStackTrace();
            }
        }
        fallbackBuffer = new ThreadLocal<CharArraySequence>();
    }

    /**
     * Looks up the block of a single value, and the callers pass one char widened to int. Returns
     * null for blocks without a loaded font. The run splitting below treats that null as a
     * typeface choice of its own.
     */
    private static Typeface getFontForChar(int codePoint) {
        return fontsByBlock.get(Character.UnicodeBlock.of(codePoint));
    }

    /**
     * Receives every overridden drawing, clipping, matrix and save call. It is set only in the
     * constructor, since it is private and nothing else here assigns it.
     */
    private Canvas delegate;

    public final boolean clipPath(Path path) {
        return this.delegate.clipPath(path);
    }

    public final boolean clipRect(float left, float top, float right, float bottom) {
        return this.delegate.clipRect(left, top, right, bottom);
    }

    public final void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        this.delegate.drawBitmap(bitmap, left, top, paint);
    }

    public final void drawColor(int color) {
        this.delegate.drawColor(color);
    }

    public final void drawLines(float[] pts, int offset, int count, Paint paint) {
        this.delegate.drawLines(pts, offset, count, paint);
    }

    public final void drawPicture(Picture picture) {
        this.delegate.drawPicture(picture);
    }

    public final void drawPoints(float[] pts, int offset, int count, Paint paint) {
        this.delegate.drawPoints(pts, offset, count, paint);
    }

    /**
     * Uses one typeface for the whole string, taken from its first character, because all glyphs
     * go out in a single delegate call. Empty text throws at charAt(0) before the Paint is
     * touched.
     */
    @Deprecated
    public final void drawPosText(String text, float[] pos, Paint paint) {
        Typeface typeface = paint.getTypeface();
        Typeface fallback = getFontForChar(text.charAt(0));
        if (fallback != null)
            paint.setTypeface(fallback);
        this.delegate.drawPosText(text, pos, paint);
        // Restoring the saved typeface leaves the caller's Paint as it came in. When no fallback
        // was found, this set changes nothing.
        paint.setTypeface(typeface);
    }

    public final void drawRect(float left, float top, float right, float bottom, Paint paint) {
        this.delegate.drawRect(left, top, right, bottom, paint);
    }

    /**
     * Draws the range in one delegate call, so alignment is left to the delegate and no runs are
     * split, unlike the String overloads.
     */
    public final void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        Typeface typeface = paint.getTypeface();
        // As in drawPosText, the first character of the range picks the typeface for the whole
        // range. An empty range keeps the caller's typeface.
        Typeface fallback = start < end ? getFontForChar(text.charAt(start)) : null;
        if (fallback != null)
            paint.setTypeface(fallback);
        this.delegate.drawText(text, start, end, x, y, paint);
        paint.setTypeface(typeface);
    }

    /**
     * Text along a path goes out in one delegate call, so the first character's block sets the
     * typeface for the whole string. The Paint's alignment is passed through unchanged.
     */
    public final void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
        Typeface typeface = paint.getTypeface();
        Typeface fallback = getFontForChar(text.charAt(0));
        if (fallback != null)
            paint.setTypeface(fallback);
        this.delegate.drawTextOnPath(text, path, hOffset, vOffset, paint);
        paint.setTypeface(typeface);
    }

    public final boolean quickReject(float left, float top, float right, float bottom, Canvas.EdgeType type) {
        return this.delegate.quickReject(left, top, right, bottom, type);
    }

    public final int saveLayer(float left, float top, float right, float bottom, Paint paint, int saveFlags) {
        return this.delegate.saveLayer(left, top, right, bottom, paint, saveFlags);
    }

    public final int saveLayerAlpha(float left, float top, float right, float bottom, int alpha, int saveFlags) {
        return this.delegate.saveLayerAlpha(left, top, right, bottom, alpha, saveFlags);
    }

    /**
     * Returns the live shared map, not a copy, so puts through it, as loadFont makes, change the
     * fallback every instance picks. The raw Map type is why reads need the Typeface cast.
     */
    public static Map getFontsByBlock() {
        return fontsByBlock;
    }

    public final boolean clipPath(Path path, Region.Op op) {
        return this.delegate.clipPath(path, op);
    }

    public final boolean clipRect(float left, float top, float right, float bottom, Region.Op op) {
        return this.delegate.clipRect(left, top, right, bottom, op);
    }

    public final void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
        this.delegate.drawBitmap(bitmap, matrix, paint);
    }

    public final void drawColor(int color, PorterDuff.Mode mode) {
        this.delegate.drawColor(color, mode);
    }

    public final void drawLines(float[] pts, Paint paint) {
        this.delegate.drawLines(pts, paint);
    }

    public final void drawPicture(Picture picture, Rect dst) {
        this.delegate.drawPicture(picture, dst);
    }

    public final void drawPoints(float[] pts, Paint paint) {
        this.delegate.drawPoints(pts, paint);
    }

    /**
     * Chooses the typeface from text[index], the first drawn character, and applies it to all
     * count characters in one delegate call.
     */
    @Deprecated
    public final void drawPosText(char[] text, int index, int count, float[] pos, Paint paint) {
        Typeface typeface = paint.getTypeface();
        Typeface fallback = getFontForChar(text[index]);
        if (fallback != null)
            paint.setTypeface(fallback);
        this.delegate.drawPosText(text, index, count, pos, paint);
        paint.setTypeface(typeface);
    }

    public final void drawRect(Rect rect, Paint paint) {
        this.delegate.drawRect(rect, paint);
    }

    /**
     * Only the String overloads split text into runs. A run grows while the next character's
     * lookup returns the same object, compared with ==, and null groups characters that have no
     * fallback. For two Latin letters followed by three Hebrew letters with a Hebrew font loaded,
     * the runs are [0,1] with the caller's typeface and [2,4] with the Hebrew one.
     */
    public final void drawText(String text, float x, float y, Paint paint) {
        Typeface typeface = paint.getTypeface();
        // Saved before the branch below switches alignment to LEFT, so the final restore puts back
        // the caller's setting.
        Paint.Align align = paint.getTextAlign();
        // Centering cannot be applied run by run. The full width is summed with the same per-run
        // typefaces the draw loop uses, x moves left by half, and the runs are drawn left-aligned.
        // For example, width 40 at x=100 starts drawing at 80. Right alignment is handled the same
        // way, with x moving left by the full width.
        if (align == Paint.Align.CENTER || align == Paint.Align.RIGHT) {
            // Measure the whole text run by run, then draw it left-aligned from the shifted start
            char[] chars = text.toCharArray();
            // Sum of every glyph width across all runs. It stays 0 for an empty string, which
            // leaves x unchanged.
            float totalWidth = 0.0F;
            int runEnd;
            // runEnd is declared outside the loop because the update step starts the next run
            // right after it.
            for (int runStart = 0; runStart < chars.length; runStart = runEnd + 1) {
                Typeface fallback = getFontForChar(chars[runStart]);
                runEnd = runStart;
                for (int next = runStart + 1; next < chars.length && fallback == getFontForChar(chars[next]); next++)
                    runEnd = next;
                // The else branch is needed because after a fallback run the Paint still holds
                // that font. A following run without a fallback must get the caller's typeface
                // back before it is measured.
                if (fallback != null) {
                    paint.setTypeface(fallback);
                } else {
                    paint.setTypeface(typeface);
                }
                int runLength = runEnd - runStart + 1;
                CharArraySequence run = new CharArraySequence(chars, runStart, runLength);
                float[] widths = new float[runLength];
                // Measured after the typeface is set, so each run's width uses the font it will be
                // drawn with.
                paint.getTextWidths(run, 0, runLength, widths);
                for (int k = 0; k < runLength; k++)
                    totalWidth += widths[k];
            }
            // For RIGHT, width 40 at x=100 gives a start of 60, and x is then the left edge of the
            // first run.
            x -= align == Paint.Align.RIGHT ? totalWidth : totalWidth / 2.0F;
            // With CENTER or RIGHT still set, the delegate would shift each run by that run's own
            // width instead of placing it at x.
            paint.setTextAlign(Paint.Align.LEFT);
        }
        // Draw consecutive characters that share the same fallback typeface as one run
        char[] chars = text.toCharArray();
        int runEnd;
        // Uses the same run splitting as the measuring pass, so the drawn runs match the widths
        // summed above. An empty string draws nothing.
        for (int runStart = 0; runStart < chars.length; runStart = runEnd + 1) {
            Typeface fallback = getFontForChar(chars[runStart]);
            runEnd = runStart;
            for (int next = runStart + 1; next < chars.length && fallback == getFontForChar(chars[next]); next++)
                runEnd = next;
            // As in the measuring pass, a run without a fallback gets the caller's typeface back,
            // undoing the previous run's font.
            if (fallback != null) {
                paint.setTypeface(fallback);
            } else {
                paint.setTypeface(typeface);
            }
            int runLength = runEnd - runStart + 1;
            CharArraySequence run = new CharArraySequence(chars, runStart, runLength);
            // Each run is drawn at the pen position. The pen then moves by that run's glyph
            // widths, measured with the run's own typeface: to the right, since right-aligned and
            // centered text is drawn left-aligned from a shifted start.
            this.delegate.drawText(run, 0, runLength, x, y, paint);
            float[] widths = new float[runLength];
            paint.getTextWidths(run, 0, runLength, widths);
            for (int k = 0; k < runLength; k++)
                x += widths[k];
        }
        // Restoring both lets the caller reuse the Paint unchanged. Alignment was switched to LEFT
        // only for centered or right-aligned text.
        paint.setTextAlign(align);
        paint.setTypeface(typeface);
    }

    /**
     * Same single-call approach as the String path overload, with text[index] choosing the
     * typeface for all count characters.
     */
    public final void drawTextOnPath(char[] text, int index, int count, Path path, float hOffset, float vOffset, Paint paint) {
        Typeface typeface = paint.getTypeface();
        Typeface fallback = getFontForChar(text[index]);
        if (fallback != null)
            paint.setTypeface(fallback);
        this.delegate.drawTextOnPath(text, index, count, path, hOffset, vOffset, paint);
        paint.setTypeface(typeface);
    }

    public final boolean quickReject(Path path, Canvas.EdgeType type) {
        return this.delegate.quickReject(path, type);
    }

    public final int saveLayer(RectF bounds, Paint paint, int saveFlags) {
        return this.delegate.saveLayer(bounds, paint, saveFlags);
    }

    public final int saveLayerAlpha(RectF bounds, int alpha, int saveFlags) {
        return this.delegate.saveLayerAlpha(bounds, alpha, saveFlags);
    }

    public final boolean clipRect(int left, int top, int right, int bottom) {
        return this.delegate.clipRect(left, top, right, bottom);
    }

    public final void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
        this.delegate.drawBitmap(bitmap, src, dst, paint);
    }

    public final void drawPicture(Picture picture, RectF dst) {
        this.delegate.drawPicture(picture, dst);
    }

    public final void drawRect(RectF rect, Paint paint) {
        this.delegate.drawRect(rect, paint);
    }

    /**
     * Works on text positions start to end-1 and indexes the full character array directly. Only
     * that range is measured for alignment, so x shifts by the range's width, not the whole
     * string's. With start equal to end, nothing is drawn and the Paint is restored.
     */
    public final void drawText(String text, int start, int end, float x, float y, Paint paint) {
        Typeface typeface = paint.getTypeface();
        Paint.Align align = paint.getTextAlign();
        if (align == Paint.Align.CENTER || align == Paint.Align.RIGHT) {
            // Measure the drawn range run by run, then draw it left-aligned from the shifted start
            char[] chars = text.toCharArray();
            float totalWidth = 0.0F;
            int runEnd;
            // Indices stay absolute in the whole-string array, so each run view is built with
            // offset runStart.
            for (int runStart = start; runStart < end; runStart = runEnd + 1) {
                Typeface fallback = getFontForChar(chars[runStart]);
                runEnd = runStart;
                for (int next = runStart + 1; next < end && fallback == getFontForChar(chars[next]); next++)
                    runEnd = next;
                if (fallback != null) {
                    paint.setTypeface(fallback);
                } else {
                    paint.setTypeface(typeface);
                }
                int runLength = runEnd - runStart + 1;
                CharArraySequence run = new CharArraySequence(chars, runStart, runLength);
                float[] widths = new float[runLength];
                paint.getTextWidths(run, 0, runLength, widths);
                for (int k = 0; k < runLength; k++)
                    totalWidth += widths[k];
            }
            // For example, start 2 and end 6 with a range width of 30, centered at x=50, draw the
            // range's first glyph at 35.
            x -= align == Paint.Align.RIGHT ? totalWidth : totalWidth / 2.0F;
            paint.setTextAlign(Paint.Align.LEFT);
        }
        // Draw consecutive characters that share the same fallback typeface as one run
        char[] chars = text.toCharArray();
        // start itself advances past each drawn run, so after the loop it no longer holds the
        // caller's value.
        while (start < end) {
            Typeface fallback = getFontForChar(chars[start]);
            int runEnd = start;
            int next;
            for (next = start + 1; next < end && fallback == getFontForChar(chars[next]); next++)
                runEnd = next;
            if (fallback != null) {
                paint.setTypeface(fallback);
            } else {
                paint.setTypeface(typeface);
            }
            int runLength = runEnd - start + 1;
            CharArraySequence run = new CharArraySequence(chars, start, runLength);
            this.delegate.drawText(run, 0, runLength, x, y, paint);
            float[] widths = new float[runLength];
            paint.getTextWidths(run, 0, runLength, widths);
            for (int k = 0; k < runLength; k++)
                x += widths[k];
            start = runEnd + 1;
        }
        paint.setTextAlign(align);
        paint.setTypeface(typeface);
    }

    public final boolean quickReject(RectF rect, Canvas.EdgeType type) {
        return this.delegate.quickReject(rect, type);
    }

    public final boolean clipRect(Rect rect) {
        return this.delegate.clipRect(rect);
    }

    public final void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
        this.delegate.drawBitmap(bitmap, src, dst, paint);
    }

    /**
     * Unlike the String overloads, this char-array form draws in one call with the typeface of
     * text[index]. Mixed scripts in the range all use that one font.
     */
    public final void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        Typeface typeface = paint.getTypeface();
        Typeface fallback = getFontForChar(text[index]);
        if (fallback != null)
            paint.setTypeface(fallback);
        this.delegate.drawText(text, index, count, x, y, paint);
        paint.setTypeface(typeface);
    }

    public final boolean clipRect(Rect rect, Region.Op op) {
        return this.delegate.clipRect(rect, op);
    }

    public final void drawBitmap(int[] colors, int offset, int stride, float x, float y, int width, int height, boolean hasAlpha, Paint paint) {
        this.delegate.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    public final boolean clipRect(RectF rect) {
        return this.delegate.clipRect(rect);
    }

    public final void drawBitmap(int[] colors, int offset, int stride, int x, int y, int width, int height, boolean hasAlpha, Paint paint) {
        this.delegate.drawBitmap(colors, offset, stride, x, y, width, height, hasAlpha, paint);
    }

    public final boolean clipRect(RectF rect, Region.Op op) {
        return this.delegate.clipRect(rect, op);
    }

    public final void concat(Matrix matrix) {
        this.delegate.concat(matrix);
    }

    public final void drawARGB(int a, int r, int g, int b) {
        this.delegate.drawARGB(a, r, g, b);
    }

    public final void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
        this.delegate.drawArc(oval, startAngle, sweepAngle, useCenter, paint);
    }

    public final void drawBitmapMesh(Bitmap bitmap, int meshWidth, int meshHeight, float[] verts, int vertOffset, int[] colors, int colorOffset, Paint paint) {
        this.delegate.drawBitmapMesh(bitmap, meshWidth, meshHeight, verts, vertOffset, colors, colorOffset, paint);
    }

    public final void drawCircle(float cx, float cy, float radius, Paint paint) {
        this.delegate.drawCircle(cx, cy, radius, paint);
    }

    public final void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
        this.delegate.drawLine(startX, startY, stopX, stopY, paint);
    }

    public final void drawOval(RectF oval, Paint paint) {
        this.delegate.drawOval(oval, paint);
    }

    public final void drawPaint(Paint paint) {
        this.delegate.drawPaint(paint);
    }

    public final void drawPath(Path path, Paint paint) {
        this.delegate.drawPath(path, paint);
    }

    public final void drawPoint(float x, float y, Paint paint) {
        this.delegate.drawPoint(x, y, paint);
    }

    public final void drawRGB(int r, int g, int b) {
        this.delegate.drawRGB(r, g, b);
    }

    public final void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
        this.delegate.drawRoundRect(rect, rx, ry, paint);
    }

    public final void drawVertices(Canvas.VertexMode mode, int vertexCount, float[] verts, int vertOffset, float[] texs, int texOffset, int[] colors, int colorOffset, short[] indices, int indexOffset, int indexCount, Paint paint) {
        this.delegate.drawVertices(mode, vertexCount, verts, vertOffset, texs, texOffset, colors, colorOffset, indices, indexOffset, indexCount, paint);
    }

    /**
     * Equality and hash code are those of the wrapped canvas, not of this wrapper object.
     */
    public final boolean equals(Object obj) {
        return this.delegate.equals(obj);
    }

    public final boolean getClipBounds(Rect bounds) {
        return this.delegate.getClipBounds(bounds);
    }

    public final int getDensity() {
        return this.delegate.getDensity();
    }

    public final DrawFilter getDrawFilter() {
        return this.delegate.getDrawFilter();
    }

    /**
     * Size queries report the delegate's dimensions, not those of the bitmap-less base Canvas.
     */
    public final int getHeight() {
        return this.delegate.getHeight();
    }

    public final void getMatrix(Matrix matrix) {
        this.delegate.getMatrix(matrix);
    }

    public final int getMaximumBitmapHeight() {
        return this.delegate.getMaximumBitmapHeight();
    }

    public final int getMaximumBitmapWidth() {
        return this.delegate.getMaximumBitmapWidth();
    }

    public final int getSaveCount() {
        return this.delegate.getSaveCount();
    }

    public final int getWidth() {
        return this.delegate.getWidth();
    }

    public final int hashCode() {
        return this.delegate.hashCode();
    }

    /**
     * Reports false without asking the delegate, whatever canvas is wrapped.
     */
    public final boolean isHardwareAccelerated() {
        return false;
    }

    public final boolean isOpaque() {
        return this.delegate.isOpaque();
    }

    public final void restore() {
        this.delegate.restore();
    }

    public final void restoreToCount(int saveCount) {
        this.delegate.restoreToCount(saveCount);
    }

    public final void rotate(float degrees) {
        this.delegate.rotate(degrees);
    }

    /**
     * Save and restore act on the delegate's stack, so a count returned here can be passed to
     * restoreToCount on either this wrapper or the delegate.
     */
    public final int save() {
        return this.delegate.save();
    }

    public final void scale(float sx, float sy) {
        this.delegate.scale(sx, sy);
    }

    /**
     * Retargets the delegate's drawing, and the wrapper keeps the same delegate object.
     */
    public final void setBitmap(Bitmap bitmap) {
        this.delegate.setBitmap(bitmap);
    }

    public final void setDensity(int density) {
        this.delegate.setDensity(density);
    }

    public final void setDrawFilter(DrawFilter filter) {
        this.delegate.setDrawFilter(filter);
    }

    /**
     * Matrix calls change the delegate's transform, which also applies to text the wrapper draws
     * through it.
     */
    public final void setMatrix(Matrix matrix) {
        this.delegate.setMatrix(matrix);
    }

    public final void skew(float sx, float sy) {
        this.delegate.skew(sx, sy);
    }

    /**
     * Describes the delegate, so log output shows the wrapped canvas.
     */
    public final String toString() {
        return this.delegate.toString();
    }

    public final void translate(float dx, float dy) {
        this.delegate.translate(dx, dy);
    }
}
