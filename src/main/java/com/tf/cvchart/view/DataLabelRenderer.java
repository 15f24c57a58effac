/*
 * Renders a data label through the title painter. On mobile runtimes it first sets which text line
 * the label starts from. When the controller uses fixed bounds, it afterwards binds the label
 * format to the drawer.
 */
package com.tf.cvchart.view;

import com.tf.common.util.PlatformUtil;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.rec.BlobRec;
import com.tf.cvchart.view.abs.ChartDrawer;
import com.tf.cvchart.view.ctrl.ChartSeriesController;
import com.tf.cvchart.view.ctrl.WrappedTextCtrl;
import com.tf.cvchart.view.ctrl.text.TextAttributes;

public final class DataLabelRenderer extends ChartTitlePainter {
public DataLabelRenderer(com.tf.cvchart.view.ctrl.ViewNode controller) {
	super(controller);
}

/**
 * 지정된 drawer로 chart 그리기 작업을 수행한다.
 * @param drawer chart drawer
 */
@Override
public final void renderContent(ChartDrawer<?> drawer) {
	WrappedTextCtrl thisCtrl = (WrappedTextCtrl) controller;
	
	if (PlatformUtil.isMobileRuntime()) {
		TextAttributes text = thisCtrl.textLabel;
		ChartLabel label = (ChartLabel) thisCtrl.model;
		// On this controller, lineCount serves as the series index and padding as the point index.
		int seriesIdx = thisCtrl.lineCount;
		int pointIdx = thisCtrl.padding;
		
		// index of the first line shown in the label
		boolean isRichText = label.cellRef != null && label.cellRef.mode == 4;
		if (isRichText) {
			BlobRec blob = label.borderInfo;
			short firstLine = 0;
			if (blob != null) {
				// A visible blob supplies the line directly; otherwise it is read as a short from
				// the grandparent series' border format data at the point index.
				if (blob.visible) {
					firstLine = blob.extent;
				} else {
					byte[] records = ((ChartSeriesController) controller.parent.parent).getSeries(seriesIdx).value.borderFormat.data;
					firstLine = controller.getChartView().readShortAt(records, pointIdx);
				}
			}
			text.firstLine = firstLine;
		} else {
			ChartDoc series = controller.parent.model;
			short firstLine = 0;
			if (series instanceof ChartSeries2) {
				ChartData context = ((ChartSeries2)series).context;
				if (context.getCellAt(seriesIdx).borderFormat == null) {
					firstLine = 0;
				} else {
					BlobRec blob = context.getCellAt(seriesIdx).borderFormat;
					firstLine = blob.extent;
				}
			}
			text.firstLine = firstLine;
		}
	}
	
	// Runs after firstLine is set so the title painter lays the text out with it.
	super.renderContent(drawer);
	
	if (thisCtrl.useFixedBounds) {
		thisCtrl.labelFormat.bindView(drawer);
	}
}
}
