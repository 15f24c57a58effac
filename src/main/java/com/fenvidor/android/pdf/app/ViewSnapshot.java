package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.render.IntPoint;

final class ViewSnapshot {
    final RenderView view;
    public boolean visible;
    public int pageIndex;
    public IntPoint viewport;
    public int scrollOffset;
    public int zoomIndex;

    /**
     * Keeps the passed IntPoint itself rather than a copy, so later changes to it show in the
     * snapshot.
     */
    public ViewSnapshot(RenderView renderView, int i, boolean z, int i2, IntPoint intPoint, int i3) {
        this.view = renderView;
        this.viewport = new IntPoint();
        this.pageIndex = i;
        this.visible = z;
        this.zoomIndex = i2;
        this.viewport = intPoint;
        this.scrollOffset = i3;
    }
}
