/*
 * Wraps one string of cell text together with the paint, cell font and zoom used to draw it, and
 * caches its measured width, line height and baseline shift for subscript or superscript.
 * Instances come from obtain, which reuses objects handed back through recycle before constructing
 * new ones; both paths validate arguments and end in setZoom, which derives every cached
 * measurement. Substring calls yield further pooled instances, or this same instance when the
 * range covers all the content.
 */
package com.fenvidor.android.calcchart.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.CellFont;
import com.fenvidor.android.drawing.view.ShapePaints;

import java.util.ArrayList;

public final class CellText implements CharSequence {
    private static TextMeasurer textMeasurer = new TextMeasurer();
    /**
     * Holds recycled instances, capped at 50 by recycle; obtain takes from the end.
     */
    private static ArrayList<CellText> pool = new ArrayList<>();
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    float lineHeight;
    public Paint paint;
    float textWidth;
    float verticalOffset;
    String content;
    public CellFont cellFont;
    float zoomFactor;

    public final CellText substringFrom(int startOffset) {
        // Offset 0 returns this same instance rather than a copy.
        if (startOffset != 0)
            return obtain(this.paint, this.content.substring(startOffset), this.cellFont, this.zoomFactor);
        else
            return this;
    }

    public final CellText substring(int startOffset, int endOffset) {
        if (startOffset != 0 || endOffset != this.content.length())
            return obtain(this.paint, this.content.substring(startOffset, endOffset),
                    this.cellFont, this.zoomFactor);
        else
            return this;
    }

    public static CellText obtain(Paint baseFont, String content, CellFont cellFont, float zoomFactor) {
        if (!pool.isEmpty()) {
            CellText instance = pool.remove(pool.size() - 1);

            checkArguments(baseFont, content, cellFont, zoomFactor);
            instance.content = content;
            instance.cellFont = cellFont;
            // The pooled instance keeps its own Paint object and copies the base settings into it,
            // so later font changes leave baseFont untouched.
            instance.paint.set(baseFont);
            instance.setZoom(zoomFactor);
            return instance;
        } else
            return new CellText(baseFont, content, cellFont, zoomFactor);
    }

    public final void setZoom(float zoomFactor) {
        this.zoomFactor = zoomFactor;
        PaintUtils.applyFont(this.paint, this.cellFont, zoomFactor);

        textMeasurer.setPaint(this.paint);
        this.textWidth = textMeasurer.measure(this.content);

        Paint.FontMetrics fm = this.fontMetrics;
        this.paint.getFontMetrics(fm);
        // Ascent is negative in Android font metrics, so subtracting it adds the space above the
        // baseline; leading 2, descent 4 and ascent -12 give 18.
        this.lineHeight = fm.leading + fm.descent - fm.ascent;
        this.verticalOffset = this.cellFont.isSubscript() ? PaintUtils.getHalfAscent(fm) :
                              this.cellFont.isSuperscript() ? PaintUtils.getLineHeight(fm) : 0.0F;
    }

    @Override
    public final int length() {
        return this.content.length();
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        if (start == 0 && end == this.content.length())
            return this;
        else {
            // Unlike substring, the result gets its own fresh paint and a cloned cell font, so it
            // shares neither with this instance.
            Paint basePaint = ShapePaints.createTextPaint();
            basePaint.set(this.paint);
            CellFont cellFont = (CellFont) this.cellFont.clone();

            return obtain(basePaint, this.content.substring(start, end), cellFont, this.zoomFactor);
        }
    }

    @Override
    public final char charAt(int index) {
        return this.content.charAt(index);
    }

    public static void recycle(CellText instance) {
        // Once 50 are pooled, further instances are dropped; a pooled instance is handed out again
        // by obtain with its fields overwritten, so the caller must stop using it after recycling.
        if (pool.size() < 50)
            pool.add(instance);
    }

    public CellText(Paint baseFont, String content, CellFont cellFont, float zoomFactor) {
        checkArguments(baseFont, content, cellFont, zoomFactor);
        this.content = content;
        this.cellFont = cellFont;

        this.paint = ShapePaints.createTextPaint();
        this.paint.set(baseFont);
        this.setZoom(zoomFactor);
    }

    @Override
    public final String toString() {
        return this.content;
    }

    private static void checkArguments(Paint baseFont, String content, CellFont cellFont, float zoomFactor) {
        if (baseFont == null) {
            throw new IllegalArgumentException("baseFont is null");
        } else if (content == null) {
            throw new IllegalArgumentException("content is null");
        } else if (cellFont == null) {
            throw new IllegalArgumentException("cellFont is null");
        } else if (zoomFactor <= 0.0F) {
            throw new IllegalArgumentException("invalid zoomFactor: " + zoomFactor);
        }
    }
}
