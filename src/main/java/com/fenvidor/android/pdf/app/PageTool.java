/*
 * Base for touch tools attached to a RenderView, with no-op or permissive defaults that subclasses
 * override for touch, drawing, scrolling and zoom. A bit-flag field records a pending state (bit
 * 1) and a dirty state (bit 4), and markDirty can schedule a redraw. Helpers give the current
 * page's last pixel coordinate at the renderer's DPI and test whether a drag exceeds the touch
 * slop.
 */
package com.fenvidor.android.pdf.app;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;

import com.fenvidor.android.pdf.pdf.PdfPageRenderer;
import com.fenvidor.android.pdf.render.IntPair;
import com.fenvidor.android.pdf.render.DocumentRenderer;

public class PageTool {
    protected int flags;
    protected int touchSlop;
    /** The tool's current mode, set by the selection tools (0 idle, 3 after an edit starts, 5 line). */
    public int mode;
    protected RenderView view;

    public boolean onTouch(MotionEvent motionEvent) {
        return false;
    }

    public PageTool(RenderView renderView) {
        this.view = renderView;
        this.flags = 0;
        this.touchSlop = 5;
    }

    public static boolean isMultiTouch(MotionEvent motionEvent) {
        return motionEvent.getPointerCount() > 1;
    }

    public void reset() {
    }

    public int getScrollX() {
        return 0;
    }

    public int getScrollY() {
        return 0;
    }

    public boolean canScroll() {
        return true;
    }

    public boolean canZoom() {
        return true;
    }

    public boolean isZooming() {
        return false;
    }

    public void drawContent(Canvas canvas) {
    }

    public void drawOverlay(Canvas canvas) {
    }

    public final boolean isPending() {
        return (this.flags & 1) != 0;
    }

    public final boolean isDirty() {
        return (this.flags & 4) != 0;
    }

    public void markDirty(boolean invalidate) {
        // This assigns rather than ORs, so marking the tool dirty also clears the pending bit.
        this.flags = 4;
        if (invalidate) {
            this.view.postInvalidate();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public final Point getRenderPoint() {
        PdfPageRenderer pdfPageRenderer = this.view.getRenderState().document;
        RenderState renderState = this.view.getRenderState();
        int zoom = renderState.currentPage;
        DocumentRenderer page = renderState.renderer;
        IntPair pageSize = pdfPageRenderer.createPageSize(zoom, page.dpiX, page.dpiY);
        // Subtracting one gives the bottom-right pixel index, so a 612x792 page size yields (611,
        // 791).
        return new Point(pageSize.first - 1, pageSize.second - 1);
    }

    public final boolean exceedsSlop(float x1, float y1, float x2, float y2) {
        // Returns true when either axis moves more than touchSlop, which is 5 by default. A move
        // of (5, 3) stays within the slop, while (6, 0) exceeds it.
        return Math.abs(x2 - x1) > ((float) this.touchSlop) || Math.abs(y2 - y1) > ((float) this.touchSlop);
    }

    public int getMode() {
        return this.mode;
    }
}
