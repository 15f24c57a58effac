/*
 * Variant of SelectionTool whose clampRect tests the far edges against the page bounds before the
 * near edges. When the rect is wider or taller than the page, the near-edge checks therefore run
 * last and leave x or y at zero.
 */
package com.fenvidor.android.pdf.app;

import com.fenvidor.android.pdf.cpdf.Annotation;
import com.fenvidor.android.pdf.render.XYRect;

final class BoundedSelectionTool extends SelectionTool {

    final RenderTouchController owner5;

    public BoundedSelectionTool(RenderTouchController owner, RenderView renderView, Annotation document)
    {
        super(owner, renderView, document);
        this.owner5 = owner;
    }

    // Clamps the far edges first, so the near edges stay on the page.
    @Override
    public final void clampRect(XYRect rect)
    {
        if (rect.x + rect.width > bounds.x) {
            rect.x = bounds.x - rect.width + 1;
        }
        if (rect.y + rect.height > bounds.y) {
            rect.y = bounds.y - rect.height + 1;
        }
        if (rect.x < 0) {
            rect.x = 0;
        }
        if (rect.y < 0) {
            rect.y = 0;
        }
    }
}
