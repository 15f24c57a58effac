/*
 * Creates a data table for the chart when its element starts and stores it as
 * chartDoc.secondaryAxis, replacing any earlier one. It fills the table's series with fixed
 * defaults: text color, property flags, spacing, position, header type, data flags and text flags.
 * It also adds a frame with the default data table line and no fill.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.LineSeries;

import org.xml.sax.Attributes;

class TagDTableAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor.
     */
    public TagDTableAction(DrawingMLChartImporter drawingMLChartImporter) {

        this.drawingMLChartImporter = drawingMLChartImporter;

    }
    
    public void start(String parent, Attributes attributes) {
        DataSeries dataTable = new DataSeries(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.chartDoc.secondaryAxis = dataTable;

        LineSeries dataTableDoc = dataTable.series;

        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataTableDoc.line);
        dataTableDoc.properties.flags = 63;
        dataTableDoc.properties.spacing = 1;
        dataTableDoc.properties.position = 7;
        dataTableDoc.properties.setDataTableFlag(true);

        dataTableDoc.header.type = 3;

        // All four data flags are set false explicitly, whatever the DataSeries constructor left
        // in them.
        dataTable.data.setThirdFlag(false);
        dataTable.data.setFirstFlag(false);
        dataTable.data.setSecondFlag(false);
        dataTable.data.setFourthFlag(false);

        dataTable.series.line.textProperties.setFlags((short) 48);

        // The frame must exist before the next call, which styles its lineProps.
        dataTableDoc.format = new AreaFormat(drawingMLChartImporter.chartDoc);
        drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(drawingMLChartImporter.chartDoc.getDrawingFormat(), dataTableDoc.format.lineProps, true);
        dataTableDoc.format.fillProps.filled = false;
        dataTableDoc.format.fillProps.width = 0;
        dataTableDoc.format.fillProps.height = 57;
    }
}
