package com.fenvidor.android.show.text;

import android.util.SparseArray;

import com.fenvidor.android.show.ShowUtils;
import com.tf.show.doc.text.Direction;

import java.util.ArrayList;

import juvu.awt.geom.Rectangle2D;

/**
 * One laid-out line of a paragraph (a TextLayout child). TextLayout fills it: startOffset and
 * endIndex are the line's span relative to the paragraph start, widths holds each character's
 * width (twips) keyed by its index from the line start, runs the styled runs in display order. The
 * vertical extent is spaceBefore + contentHeight + spaceAfter; the text sits at x (twips from the
 * paragraph's left), its baseline at ascentRatio of the content height. finishLayout places the
 * runs one after another from x.
 */
public final class LayoutLine extends LayoutNode {

    public final ArrayList<TextRunInfo> runs = new ArrayList<TextRunInfo>();
    int startOffset;
    int endIndex;
    SparseArray<Float> charWidths;
    SparseArray<Float> widths;
    SparseArray<TextStyle> styles;
    float textWidth;
    float ascentRatio;
    float fontHeight;
    float lineSpacing;
    float contentHeight;
    float spaceBefore;
    float spaceAfter;
    float bulletX;
    float indent;
    boolean rtl;
    int lastWordRun = -1;
    /** Where the text starts after layout (twips from the paragraph's left). */
    public float textX;
    /** Width of the laid-out text (twips). */
    public float contentWidth;

    public LayoutLine() {
    }

    public final void addRun(int index, TextRunInfo run) {
        runs.add(index, run);
    }

    public final TextRunInfo getRun(int index) {
        return runs.get(index);
    }

    public final void removeRun(int index) {
        TextLayout.recycleRun(runs.remove(index));
    }

    /** Back to the state of a new line, so the pool can hand it out again. */
    public final void reset() {
        runs.clear();
        startOffset = 0;
        endIndex = 0;
        charWidths = null;
        widths = null;
        styles = null;
        textWidth = 0;
        ascentRatio = 0;
        fontHeight = 0;
        lineSpacing = 0;
        contentHeight = 0;
        spaceBefore = 0;
        spaceAfter = 0;
        bulletX = 0;
        indent = 0;
        rtl = false;
        lastWordRun = -1;
        textX = 0;
        contentWidth = 0;
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        parent = null;
        element = null;
    }

    /** Gives each run its horizontal offset from the text start, in display order. */
    public final void finishLayout() {
        float offset = 0;
        for (int i = 0; i < runs.size(); i++) {
            TextRunInfo run = runs.get(i);
            run.offset = offset;
            run.scale = 1.0f;
            offset += widthOf(run.start, run.end);
        }
        textX = x;
        contentWidth = textWidth;
        height = spaceBefore + contentHeight + spaceAfter;
    }

    /** Sum of the character widths from start to end (paragraph-relative offsets). */
    private float widthOf(int start, int end) {
        float w = 0;
        if (widths == null) {
            return w;
        }
        for (int i = Math.max(start, startOffset); i < end; i++) {
            Float cw = widths.get(i - startOffset);
            if (cw != null) {
                w += cw.floatValue();
            }
        }
        return w;
    }

    private int paragraphStart() {
        return element != null ? element.getStartOffset() : 0;
    }

    @Override
    public float getHeight() {
        return spaceBefore + contentHeight + spaceAfter;
    }

    @Override
    public int getStartOffset() {
        return paragraphStart() + startOffset;
    }

    @Override
    public int getEndOffset() {
        return paragraphStart() + endIndex;
    }

    /**
     * The pixel x of a document offset in this line: base (the line's text start in pixels) plus
     * the widths of the characters before it; in a right-to-left line they count leftwards.
     */
    public final float getAlignedX(int offset, float base) {
        int relative = Math.max(0, offset - paragraphStart());
        float before = ShowUtils.twipsToPx(widthOf(startOffset, Math.min(relative, endIndex)) * zoom());
        return rtl ? base + ShowUtils.twipsToPx(textWidth * zoom()) - before : base + before;
    }

    private float zoom() {
        RootView root = getRootView();
        return root != null ? root.getZoom() : 1.0f;
    }

    /**
     * The document offset whose character is nearest to clickX. Hit testing runs in layout units
     * (twips times the zoom), as the composite views pass their origins down.
     */
    private int offsetAt(float left, float clickX) {
        float scale = zoom();
        float pos = left + x * scale;
        int start = startOffset;
        int end = endIndex;
        for (int i = start; i < end; i++) {
            Float cw = widths != null ? widths.get(i - startOffset) : null;
            float w = cw != null ? cw.floatValue() * scale : 0;
            if (clickX < pos + w / 2) {
                return paragraphStart() + i;
            }
            pos += w;
        }
        return paragraphStart() + end;
    }

    @Override
    public TextRange findRange(float left, float top, float clickX, float clickY, boolean nearest) {
        int offset = offsetAt(left, clickX);
        return new TextRange(offset, Direction.FORWARD, offset, Direction.FORWARD, 0, 0);
    }

    @Override
    public TextRange splitRange(int side, TextRange left, TextRange right) {
        int offset = left.dotOffset;
        switch (side) {
            case 0:
                return offset > getStartOffset() ? caretAt(offset - 1) : null;
            case 1:
                return offset < getEndOffset() ? caretAt(offset + 1) : null;
            default:
                return null;
        }
    }

    @Override
    public TextRange mergeRange(TextRange range) {
        return getFirstRange();
    }

    @Override
    public TextRange trimRange(TextRange range) {
        return getLastRange();
    }

    @Override
    public TextRange getFirstRange() {
        return caretAt(getStartOffset());
    }

    @Override
    public TextRange getLastRange() {
        return caretAt(getEndOffset());
    }

    private static TextRange caretAt(int offset) {
        return new TextRange(offset, Direction.FORWARD, offset, Direction.FORWARD, 0, 0);
    }

    /** The caret box at offset: one pixel wide, the line's height, in pixels. */
    @Override
    public Rectangle2D.Float computeBounds(float left, float top, int offset, Direction bias, int position) {
        float scale = zoom();
        float lineLeft = left + ShowUtils.twipsToPx(x * scale);
        float caretX = getAlignedX(offset, lineLeft);
        float lineTop = top + ShowUtils.twipsToPx(y * scale);
        return new Rectangle2D.Float(caretX, lineTop, 1.0f, ShowUtils.twipsToPx(getHeight() * scale));
    }

    /** Draws the runs; left and top are the paragraph's pixel origin. */
    @Override
    public void paint(TextDrawer drawer, Rectangle2D clip, float left, float top) {
        if (!(parent instanceof TextLayout)) {
            return;
        }
        TextLayout paragraph = (TextLayout) parent;
        float scale = zoom();
        float baseline = top + ShowUtils.twipsToPx((y + spaceBefore + contentHeight * ascentRatio) * scale);
        float origin = left + ShowUtils.twipsToPx(x * scale);
        int start = paragraphStart();
        for (int i = 0; i < runs.size(); i++) {
            TextRunInfo run = runs.get(i);
            if (run.end <= run.start || run.attributes == null) {
                continue;
            }
            String text = paragraph.getText(start + run.start, run.end - run.start);
            if (text.length() > 0 && TextDrawer.isLineBreak(text.charAt(text.length() - 1))) {
                text = text.substring(0, text.length() - 1);
            }
            float runX = origin + ShowUtils.twipsToPx(run.offset * scale);
            float runWidth = ShowUtils.twipsToPx(widthOf(run.start, run.end) * scale);
            drawer.applyAttributes(run.attributes);
            drawer.drawText(text, runX, baseline, runWidth);
        }
    }
}
