/*
 * Drives pinch zoom on RenderView. onScaleBegin fixes the anchor page and point, the zoom bounds
 * and the starting zoom level on the view before any onScale step. onScale feeds each step's scale
 * factor to applyZoom and refreshes. onScaleEnd records the update time, clears the pending-page
 * marker and resets the renderer before redrawing.
 */
package com.fenvidor.android.pdf.app;

import android.annotation.TargetApi;
import android.view.ScaleGestureDetector;

import com.fenvidor.android.pdf.render.IntPoint;

@TargetApi(8)
final class RenderViewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    final RenderView renderView;

    private RenderViewScaleListener(RenderView renderview)
    {
        renderView = renderview;
    }

    @Override
    @TargetApi(8)
    public final boolean onScale(ScaleGestureDetector scalegesturedetector) {
        // The detector's factor is relative to the previous scale event, so zoom is applied in
        // increments.
        float f = scalegesturedetector.getScaleFactor();
        RenderView.applyZoom(renderView, f);
        RenderView.refreshView(renderView);
        return true;
    }

    @Override
    @TargetApi(8)
    public final boolean onScaleBegin(ScaleGestureDetector scalegesturedetector) {
        ((RenderScreen)RenderView.getRenderScreen(renderView)).fullScreener.hideNow(true);
        // The focus point picks the page; switching to it makes the stored page point relative to
        // currentPage.
        IntPoint point = new IntPoint((int)scalegesturedetector.getFocusX(), (int)scalegesturedetector.getFocusY());
        int i = renderView.getRenderState().renderer.findPageAt(point);
        if(i != renderView.getRenderState().currentPage) {
            renderView.gotoPage(i, null, false, true);
        }
        RenderView pointView = renderView;
        RenderView.setPagePoint(pointView, renderView.getPagePoint(pointView.getRenderState().currentPage, point.x, point.y));
        RenderView levelView;
        // Initialized state uses the first and last zoomLevels as bounds. Otherwise the bounds
        // come from zoomSteps, and the start value comes from getModeZoom.
        if(renderView.getRenderState().initialized) {
            RenderView minView = renderView;
            RenderView.setMinZoom(minView, minView.getRenderState().zoomLevels[0]);
            RenderView maxView = renderView;
            RenderView.setMaxZoom(maxView, maxView.getRenderState().zoomLevels[renderView.getRenderState().zoomLevels.length - 1]);
            levelView = renderView;
            i = levelView.getRenderState().defaultZoomIndex;
        } else {
        // The minimum is the smaller of zoomSteps[1] and the page fit scale (page-turning) or the
        // fit-page scale; steps[1] 50 with fit 80 gives 50. The maximum is the last zoomSteps
        // entry.
        if(RenderView.isPageTurning(renderView)) {
            RenderView minView = renderView;
            int j = minView.getRenderState().zoomSteps[1];
            i = renderView.getRenderState().renderer.getPageFitScale(renderView.getRenderState().currentPage);
            RenderView.setMinZoom(minView, Math.min(j, i));
            RenderView maxView = renderView;
            RenderView.setMaxZoom(maxView, maxView.getRenderState().zoomSteps[renderView.getRenderState().zoomSteps.length - 1]);
            levelView = renderView;
            i = RenderView.getModeZoom(levelView);
        } else {
            RenderView minView = renderView;
            int k = minView.getRenderState().zoomSteps[1];
            i = renderView.getRenderState().renderer.getFitPageScale();
            RenderView.setMinZoom(minView, Math.min(k, i));
            RenderView maxView = renderView;
            RenderView.setMaxZoom(maxView, maxView.getRenderState().zoomSteps[renderView.getRenderState().zoomSteps.length - 1]);
            levelView = renderView;
            i = RenderView.getModeZoom(levelView);
        }
        }
        RenderView.setZoomLevel(levelView, i);
        // The pending-page value is 1 during the gesture; onScaleEnd sets it back to 0.
        RenderView.setPendingPage(renderView, 1);
        if(RenderView.getToolBar(renderView) != null) {
            RenderView.getToolBar(renderView).show(false);
        }
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector scalegesturedetector) {
        RenderView.setLastUpdateTime(renderView, System.currentTimeMillis());
        RenderView.setPendingPage(renderView, 0);
        renderView.getRenderState().renderer.reset(true);
        renderView.invalidate();
    }

    /**
     * The byte argument is ignored; it only forwards to the private constructor.
     */
    public RenderViewScaleListener(RenderView renderview, byte marker)
    {
        this(renderview);
    }
}
