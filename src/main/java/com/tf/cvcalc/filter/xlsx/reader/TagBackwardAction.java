/*
 * Parses a backward element's val as a double and stores it as legendInfo.backward on the last
 * entry of chartDoc.cellRefs.frameItems; a non-numeric val is logged and ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

class TagBackwardAction extends TagAction {
	
	private final DrawingMLChartImporter drawingMLChartImporter;
	
	public TagBackwardAction(DrawingMLChartImporter drawingMLChartImporter){
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

    @Override
    public void start(String name, Attributes attrs) {
        String val = attrs.getValue("val"); //$NON-NLS-1$
        double backward;
        try {
            backward = Double.parseDouble(val);
        } catch (NumberFormatException e) {


            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return;
        }
        // The value goes to the most recently added frame item, so that item must already exist
        // when this element is read.
        drawingMLChartImporter.chartDoc.getCellRef(
        		drawingMLChartImporter.chartDoc.cellRefs.frameItems.size()-1).legendInfo.backward = backward;
    }

}
