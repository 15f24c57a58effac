package com.fenvidor.android.pdf.pdf;

import android.graphics.Path;

import com.fenvidor.android.pdf.render.RenderElement;
import com.fenvidor.android.pdf.render.XYRect;

import java.util.Vector;

/**
 * The device's part of one saved graphics state: the clip rectangle and clip paths, the soft
 * mask (its elements, luminosity flag, backdrop, transfer), the state flags, and the state it
 * was saved over.
 */
final class DeviceClipState {
    XYRect clipRect;
    Path[] clipPaths;
    Vector<RenderElement> maskElements;
    boolean maskFlag;
    ColorConverter maskBackdrop;
    MaskTransfer maskTransfer;
    int flags;
    boolean forceDraw;
    DeviceClipState parent;

    /**
     * Adds a clip outline: mode 5 clips even-odd, the others nonzero. The array is copied, as a
     * saved state shares it.
     */
    final void addClipPath(Path path, short mode) {
        path.setFillType(mode == 5 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        int count = this.clipPaths == null ? 0 : this.clipPaths.length;
        Path[] paths = new Path[count + 1];
        if (count > 0) {
            System.arraycopy(this.clipPaths, 0, paths, 0, count);
        }
        paths[count] = path;
        this.clipPaths = paths;
    }
}
