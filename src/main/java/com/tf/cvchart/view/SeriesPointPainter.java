package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ColorCtrl;
import com.tf.cvchart.view.ctrl.CompositeController;
import com.tf.cvchart.view.ctrl.MarkerCtrl;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.ViewNode;
import com.tf.cvchart.view.ctrl.data.ChartSegmentData;

import juvu.awt.geom.Point2D;

/**
 * This GC class paints series elements, which are
 * simple marks on fixed points.
 */
public final class SeriesPointPainter extends ChartViewPainter {
    /**
     * Generate a GC instance.
     *
     * @param controller the controller instance which generates this
     */
    public SeriesPointPainter(ViewNode controller) {
        super(controller);
    }

    /**
     * Paint points of the series. This works on the marker controllers
     * managed by the value controller of the parent.
     */
    @Override
    public final void renderContent(ChartDrawer<?> drawer) {
        // The controller must be a ColorCtrl whose parent is a ChartSeriesController. Markers come from the
        // parent's value controller, not from this controller's children.
        final CompositeController valueCtrl = ((ChartSeriesController) ((ColorCtrl) this.controller).parent).getValueController();
        final int size = valueCtrl.size();
        for (int i = 0; i < size; ++i) {
        	// Every child must be a MarkerCtrl with a ChartElement model.
        	MarkerCtrl ctrl = (MarkerCtrl) valueCtrl.getChild(i);
        	final Point2D pt = ctrl.markerPath;
        	final boolean isVisible = ctrl.isDataVisible();
        	MarkerFormatRecord shapeFormat;
        	// The point's own shape format wins. Next comes the shape format of the data labels of
        	// the series two levels up. Otherwise it is null.
        	if (((ChartElement) ctrl.model).shapeInfo != null) {
        		shapeFormat = ((ChartElement) ctrl.model).shapeInfo;
        	} else {
        		ChartSeries2 series = (ChartSeries2) ctrl.parent.parent.model;
        		shapeFormat = series.dataLabels != null && series.dataLabels.shapeInfo != null ? 
        			series.dataLabels.shapeInfo : null;
        	}
        	final ChartSegmentData fill = new ChartSegmentData(ctrl.getDepth(), (short) ctrl.getOffset(), (short) ctrl.getStyleType());
            // Hidden markers are still passed on, with isVisible false.
            drawer.drawMarker(pt, isVisible, shapeFormat, fill);
        }
    }
}
