/*
 * Value holder that records a view's page, visibility, zoom index, viewport and scroll offset,
 * together with the RenderView they belong to. The viewport passed in is stored by reference and
 * replaces the IntPoint created just before it.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.render.IntPoint;

final class ViewSnapshot {
    final RenderView view;
    public boolean visible;
    public int pageIndex;
    public IntPoint viewport;
    public int scrollOffset;
    public int zoomIndex;

    public ViewSnapshot(RenderView renderView, int pageIndex, boolean visible, int zoomIndex, IntPoint viewport, int scrollOffset) {
        this.view = renderView;
        this.viewport = new IntPoint();
        this.pageIndex = pageIndex;
        this.visible = visible;
        this.zoomIndex = zoomIndex;
        this.viewport = viewport;
        this.scrollOffset = scrollOffset;
    }
}
