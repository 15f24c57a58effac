/*
 * Keeps the ink strokes being drawn in page points in mInk and paints them over the rendered page
 * and its highlight. They are converted by the current scale at each draw, so they follow width
 * changes. mHighlightedSig holds a signature index, -1 for none, and setting it only triggers a
 * redraw.
 */
package com.dravetec.pdf.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.artifex.solib.ArDkDoc;

import java.util.ArrayList;
import java.util.List;

/** A PDF page that also draws the ink strokes being drawn and the highlighted signature. */
public class DocPdfPageView extends DocPageView {
    /** Strokes drawn but not yet saved, in page points. */
    final List<List<PointF>> mInk = new ArrayList<>();
    private final Paint mInkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHighlightedSig = -1;

    public DocPdfPageView(Context context, ArDkDoc doc, int pageNum) {
        super(context, doc, pageNum);
        mInkPaint.setStyle(Paint.Style.STROKE);
        mInkPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Marks signature i as the current one (-1: none). */
    public void setHighlightedSig(int i) {
        mHighlightedSig = i;
        invalidate();
    }

    public int getHighlightedSig() {
        return mHighlightedSig;
    }

    void setInkStyle(int color, float thickness) {
        // Colour 0 means unset and is drawn red, matching what saveInk stores.
        mInkPaint.setColor(color == 0 ? Color.RED : color);
        mInkPaint.setStrokeWidth(thickness);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = getScale();
        for (List<PointF> stroke : mInk) {
            Path path = new Path();
            for (int i = 0; i < stroke.size(); i++) {
                PointF p = stroke.get(i);
                // Each stroke is a polyline: the first point starts the path and every later point
                // adds a straight segment.
                if (i == 0) path.moveTo(p.x * scale, p.y * scale);
                else path.lineTo(p.x * scale, p.y * scale);
            }
            canvas.drawPath(path, mInkPaint);
        }
    }
}
