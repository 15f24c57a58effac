/*
 * Renders styled text onto an Android Canvas from a TextStyle that applyAttributes must install
 * first, because every drawing method reads this.attributes and its Paint. drawText is the entry
 * point. It moves the baseline for shrink and draws offset copies for shadow-like flags through
 * drawTextShadow. It then draws the glyphs either as an engraved outline or through drawTextRun,
 * and finally adds strike bars with fillRect. drawTextRun places characters one at a time from
 * precomputed or measured advances, and restores the canvas after each one so that a glyph's
 * transform does not carry over to the next.
 */
package com.fenvidor.android.show.text;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.tf.base.measure.TimeMeasure;
import com.tf.common.imageutil.Availability;
import com.tf.show.util.ShowTextUtil;
import com.fenvidor.android.pdf.export.TfPdfDocument;
import com.fenvidor.android.print.CanvasRegistry;

import java.util.Stack;

public final class TextDrawer {
    /**
     * Static timer shared by every drawer; drawTextRun starts and stops it around each run.
     */
    private static TimeMeasure measureTimer = TimeMeasure.create("drawSimpleText");
    Canvas canvas;
    TextStyle attributes;
    private Stack<Rect> clipStack = new Stack();
    public Availability imageFill;
    /**
     * Saved and restored around drawTextShadow; no other shown method reads or writes it.
     */
    private int alpha = 255;
    /**
     * When true, drawTextRun skips passing the font name to TfPdfDocument.
     */
    boolean exporting = false;
    /**
     * Copied into the Paint by each applyAttributes call.
     */
    boolean antiAlias = true;

    /**
     * Strokes a line with the current style's Paint, forcing STROKE only for this call and then
     * restoring the previous style so that later fills are unaffected.
     */
    public final void drawLine(float sx, float sy, float ex, float ey) {
        Paint paint = this.attributes.getPaint();
        Paint.Style style = paint.getStyle();
        paint.setStyle(Paint.Style.STROKE);
        this.canvas.drawLine(sx, sy, ex, ey, paint);
        paint.setStyle(style);
    }

    /**
     * Makes this style the one later draws use, and loads its color, alpha and antialiasing into
     * its Paint, with alpha set again from the color's alpha channel. When a stroke is present,
     * cap and join are mapped to Android values, with BUTT and MITER used for null or unlisted
     * values.
     */
    public final void applyAttributes(TextStyle attributes) {
        this.attributes = attributes;
        Paint paint = attributes.getPaint();
        int color = attributes.getColor();
        paint.setColor(color);
        paint.setAntiAlias(this.antiAlias);
        paint.setAlpha(Color.alpha(color));
        if (attributes.stroke != null) {
            StrokeJoin strokeJoin;
            DashPathEffect ds;
            StrokeStyle strokeStyle = attributes.stroke;
            paint.setStrokeWidth(strokeStyle.width);
            StrokeCap strokeCap = strokeStyle.cap;
            Paint.Cap strokeCap2;
            if (strokeCap != null) {
                switch (strokeCap) {
                    case ROUND:
                        strokeCap2 = Paint.Cap.ROUND;
                        break;
                    case SQUARE:
                        strokeCap2 = Paint.Cap.SQUARE;
                        break;
                    default:
                        strokeCap2 = Paint.Cap.BUTT;
                        break;
                }
            } else {
                strokeCap2 = Paint.Cap.BUTT;
            }
            paint.setStrokeCap(strokeCap2);
            strokeJoin = strokeStyle.join;
            Paint.Join strokeJoin2;
            if (strokeJoin != null) {
                switch (strokeJoin) {
                    case ROUND:
                        strokeJoin2 = Paint.Join.ROUND;
                        break;
                    case BEVEL:
                        strokeJoin2 = Paint.Join.BEVEL;
                        break;
                    default:
                        strokeJoin2 = Paint.Join.MITER;
                        break;
                }
            } else {
                strokeJoin2 = Paint.Join.MITER;
            }
            paint.setStrokeJoin(strokeJoin2);
            paint.setStrokeMiter(strokeStyle.miterLimit);
            float[] flArrayDashArray = strokeStyle.dashArray;
            float dashPhase = strokeStyle.dashPhase;
            // A dash pattern needs at least two lengths; with fewer, no effect is set and any path
            // effect the Paint already holds stays on it.
            if (flArrayDashArray == null || flArrayDashArray.length <= 1) {
                ds = null;
            } else {
                ds = new DashPathEffect(flArrayDashArray, dashPhase);
            }
            if (ds != null) {
                paint.setPathEffect(ds);
            }
        }
    }

    /**
     * Draws the string from (x, y) in one of three layouts: per-character placement in reverse
     * order when alignment is 1, a single drawText call when ligatures is set, and otherwise
     * per-character placement from left to right with surrogate pairs kept together.
     */
    private void drawTextRun(String text, float x, float y) {
        if (measureTimer != null) {
            measureTimer.start();
        }
        Paint paint = this.attributes.getPaint();
        if (!this.exporting) {
            TfPdfDocument.setFontName(this.attributes.getFontName());
        }
        // A non-empty dashes array serves as the advance table and is indexed by character
        // position, so it must hold an entry for every char of text; otherwise widths are measured
        // into a fresh array.
        float[] advances = this.attributes.dashes;
        if (advances == null || advances.length <= 0) {
            advances = new float[text.length()];
            this.attributes.measureCharWidths(text, advances);
        }
        // Advances are multiplied by scale, e.g. an advance of 10 at scale 1.5 moves the pen 15.
        float scale = this.attributes.scale;
        float currentPos;
        float width;
        int direction;
        Canvas c;
        float chy;
        float chx;
        // Starting from the last character, the last one lands at x and each earlier one is placed
        // to its right; byte order marks are skipped without moving the pen.
        if (this.attributes.alignment == 1) {
            currentPos = x;
            // characters are laid out from the last one to the first
            for (int i = text.length() - 1; i >= 0; i--) {
                char c2 = text.charAt(i);
                if (!ShowTextUtil.isByteOrderMark(c2)) {
                    width = advances[i] * scale;
                    // Each glyph gets its own save, so restoreToCount undoes its translate and
                    // rotate before the next glyph is drawn.
                    int saveCount = this.canvas.save();
                    TextStyle textStyle = this.attributes;
                    direction = ShowTextUtil.getCharType(text, i, textStyle.repeatCount, textStyle.visible);
                    float charWidth = this.attributes.measureChar(text.charAt(i));
                    // rotate the glyph according to its orientation class
                    switch (direction) {
                        // Example for type 1: advance 20, charWidth 10, pen at 100 and baseline 50
                        // shift the canvas by (18, -10) and then turn it -90 degrees about (105,
                        // 60).
                        case 1:
                            this.canvas.translate(width * 0.9f, -charWidth);
                            c = this.canvas;
                            chy = width;
                            chx = charWidth / 2.0f;
                            c.rotate(-90.0f, currentPos + chx, y + (chy / 2.0f));
                            break;
                        case 4:
                            this.canvas.translate(width * 0.9f, charWidth * -1.5f);
                            c = this.canvas;
                            chy = width;
                            chx = charWidth / 2.0f;
                            c.rotate(-90.0f, currentPos + chx, y + (chy / 2.0f));
                            break;
                        // In this reversed layout, classes 6 and 7 are always rotated, brackets
                        // included.
                        case 6:
                        case 7:
                            this.canvas.translate(width * 0.8f, 0.0f);
                            this.canvas.rotate(-90.0f, currentPos + (charWidth / 2.0f), y);
                            break;
                    }
                    this.canvas.drawText(text, i, i + 1, currentPos, y, paint);
                    this.canvas.restoreToCount(saveCount);
                    currentPos += width;
                }
            }
        } else if (this.attributes.ligatures) {
            // The whole string goes to one drawText call, so advances and orientation classes play
            // no part.
            this.canvas.drawText(text, 0, text.length(), x, y, paint);
        } else {
            currentPos = x;
            for (int i = 0; i < text.length(); i++) {
                char c2 = text.charAt(i);
                float cwidth = advances[i] * scale;
                // The pen moves by the widths of both halves and i skips the second half, e.g.
                // widths 12 and 0 at scale 1 move it 12.
                if (ShowTextUtil.isSurrogate(c2)) {
                    // a surrogate pair is drawn as one unit
                    String hs = text.substring(i, i + 2);
                    this.canvas.drawText(hs, currentPos, y, paint);
                    i++;
                    currentPos = advances[i] * scale + cwidth + currentPos;
                } else {
                    int saveCount = this.canvas.save();
                    TextStyle textStyle = this.attributes;
                    direction = ShowTextUtil.getCharType(text, i, textStyle.repeatCount, textStyle.visible);
                    float charWidth = this.attributes.measureChar(c2);
                    switch (direction) {
                        case 1:
                            this.canvas.translate(cwidth * 0.9f, -charWidth);
                            c = this.canvas;
                            chy = cwidth;
                            chx = charWidth / 2.0f;
                            c.rotate(-90.0f, currentPos + chx, y + (chy / 2.0f));
                            break;
                        case 4:
                            this.canvas.translate(cwidth * 0.9f, charWidth * -1.5f);
                            c = this.canvas;
                            chy = cwidth;
                            chx = charWidth / 2.0f;
                            c.rotate(-90.0f, currentPos + chx, y + (chy / 2.0f));
                            break;
                        case 6:
                        case 7:
                            // Brackets in classes 6 and 7 are only shifted down by their width;
                            // other characters are turned a quarter turn counterclockwise about
                            // their center on the baseline.
                            if (c2 == '(' || c2 == ')' || c2 == '<' || c2 == '>' || c2 == '[' || c2 == ']' || c2 == '{' || c2 == '}') {
                                this.canvas.translate(cwidth * 0.8f, charWidth);
                            } else {
                                this.canvas.translate(cwidth * 0.8f, 0.0f);
                                this.canvas.rotate(-90.0f, currentPos + (charWidth / 2.0f), y);
                            }
                            break;
                    }
                    this.canvas.drawText(text, i, i + 1, currentPos, y, paint);
                    this.canvas.restoreToCount(saveCount);
                    currentPos += cwidth;
                }
            }
        }
        if (measureTimer != null) {
            measureTimer.stop();
        }
    }

    /**
     * Draws one run with all its decorations; scale is used only as the width of the strike bars
     * and does not size the glyphs. Empty text returns before anything is drawn.
     */
    public final void drawText(String text, float x, float y, float scale) {
        if (text.length() == 0) {
            return;
        }
        // Small caps are drawn as plain uppercase at the same size.
        if (this.attributes.isSmallCaps()) {
            text = text.toUpperCase();
        }
        Paint paint = this.attributes.getPaint();
        float fs = this.attributes.getScaledSize();
        // A positive shrink lifts the baseline and a negative one lowers it, e.g. shrink 0.3 at
        // scaled size 40 moves y up by 9.6.
        if (this.attributes.shrink != 0.0f) {
            y -= this.attributes.shrink * fs * 0.8f;
        }
        TextStyle ta = this.attributes;
        // Each flagged effect draws an extra copy before the main glyphs, so the main text ends up
        // on top. The shadow offset is fontSize / 15 times scale, e.g. 30 at scale 1 shifts it 2
        // pixels right and down.
        if (ta.isShadowed()) {
            drawTextShadow(text, x, y, -2134851392, (ta.getFontSize() / 15.0f) * ta.scale);
        }
        if (ta.isUnderlined()) {
            drawTextShadow(text, x, y, -8355712, this.attributes.getScaledSize() / 20.0f);
        }
        // Same kind of copy as the underlined case, but offset up and to the left by the same
        // amount.
        if (ta.isKerned()) {
            drawTextShadow(text, x, y, -8355712, -(this.attributes.getScaledSize() / 20.0f));
        }
        // The outline path is taken before drawing. The text is filled in a fixed color, then its
        // outline is stroked over it in the style's own color, and the Paint's style is put back
        // afterwards.
        if (ta.isEngraved()) {
            Paint paint2 = ta.getPaint();
            Path path = new Path();
            paint2.getTextPath(text, 0, text.length(), x, y, path);
            int color = paint2.getColor();
            paint2.setColor(-1);
            // TfPdfDocument font handling is applied only when CanvasRegistry accepts this canvas
            // and the typeface is not the default.
            if (CanvasRegistry.isDrawable(this.canvas) && paint2.getTypeface() != Typeface.DEFAULT) {
                TfPdfDocument.applyFontForText(this.attributes.getFontName(), text, paint2);
            }
            this.canvas.drawText(text, x, y, paint2);
            Paint.Style style = paint2.getStyle();
            paint2.setStyle(Paint.Style.STROKE);
            paint2.setColor(color);
            this.canvas.drawPath(path, paint2);
            paint2.setStyle(style);
        } else {
            drawTextRun(text, x, y);
        }
        float width = scale;
        // The bar sits scaledSize / 3.5 above the baseline and is at least 1 pixel thick, e.g.
        // scaled size 35 gives a bar at y - 10 that is 1.4 high.
        if (ta.isStrikeout()) {
            float bf = this.attributes.getScaledSize();
            fillRect(x, y - (bf / 3.5f), width, Math.max(1.0f, bf / 25.0f));
        }
        // Draws two bars of equal thickness with a gap of one thickness between them, e.g.
        // thickness 2 puts them at y' and y' + 4.
        if (ta.isOutlined()) {
            float bf = this.attributes.getScaledSize();
            float strim2 = Math.max(1.0f, bf / 25.0f);
            y -= bf / 3.5f;
            fillRect(x, y, width, strim2);
            fillRect(x, (2.0f * strim2) + y, width, strim2);
        }
    }

    // draws the text once more in the given color, shifted by the offset
    private void drawTextShadow(String text, float x, float y, int color, float off) {
        TextStyle original = this.attributes;
        TextStyle shadow = original.copyStyle();
        shadow.setColor(color);
        int save = this.alpha;
        applyAttributes(shadow);
        drawTextRun(text, x + off, y + off);
        this.alpha = save;
        // Reapplying the original is needed because later decorations and the main draw read
        // this.attributes and its Paint.
        applyAttributes(original);
    }

    /**
     * True for line feed, carriage return and vertical tab (10, 13 and 11).
     */
    public static boolean isLineBreak(char ch) {
        return ch == 10 || ch == 13 || ch == 11;
    }

    /**
     * Fills with the current Paint, forcing FILL only for this call and restoring the previous
     * style afterwards.
     */
    public final void fillRect(float x, float y, float w, float h) {
        Paint paint = this.attributes.getPaint();
        Paint.Style s = paint.getStyle();
        paint.setStyle(Paint.Style.FILL);
        this.canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(s);
    }
}
