/*
 * When val is true, replaces the text body, paint info and cell reference of the chart's legend
 * with new objects and turns on strikeout. A false val changes nothing.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartLabel;
import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.SeriesFlagRec;

import org.xml.sax.Attributes;

class TagAutoTitleDeletedAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    public TagAutoTitleDeletedAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    public void start(String name, Attributes attr) {
        boolean flag = XlsxReadUtil.isTrue(attr.getValue("val"));
        
        if (flag) {
    	    ChartData chartDoc = drawingMLChartImporter.chartDoc;
    	    ChartLabel chartLabel = chartDoc.legend;
    	    // A chart without a legend is left as it is.
    	    if (chartLabel == null) {
    		    return;
    	    }
    	    
    	    chartLabel.textBody = new AreaFormat(chartDoc);
    	    chartLabel.paintInfo = new ChartTextFormat((short) 2, (short) 2);
    	    chartLabel.cellRef = new SeriesFlagRec((short)1, (short)0, (short)0);
    	    // textProperties is not replaced above, so strikeout is set on the legend's existing
    	    // object.
    	    chartLabel.textProperties.strikeout = true;
        }
    }
}
