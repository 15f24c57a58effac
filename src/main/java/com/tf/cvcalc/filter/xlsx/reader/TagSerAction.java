package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.CellGrid;
import com.tf.cvchart.doc.CellValue;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LineFormatRec;

import java.util.HashMap;

import org.xml.sax.Attributes;

class TagSerAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Settiog the values into the chart data range
     * 
     * @param map   categoryName and values are added in the HashMap
     * @param type  variable type
     */
    private void setValuesToChartDataSheet(HashMap<Short, CellValue> map, byte type) {
        // All cells of this series share the column read here. Each map key is passed as the
        // cell's position with it.
        short current = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).primaryGroup.id.column;
        CellGrid dataSheet = drawingMLChartImporter.chartDoc.trendLines;
        dataSheet.layout = 1;

        for (Short key : map.keySet()) {
            // Key -1 is never written to the data sheet.
            if (key == -1) {
                continue;
            }
            CellValue val = map.get(key);
            // Values that are neither Double nor String are dropped.
            if (val.value instanceof Double) {
                dataSheet.setNumberCell(type, key, current, val.getNumber(), val.kind);

            } else if (val.value instanceof String) {
                dataSheet.setTextCell(type, key, current, val.getString(), val.kind);

            }
        }
    }

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagSerAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void end(String name) {
        // The data sheet is created only when the series collected at least one value, category or
        // bubble entry. Each write below is guarded the same way.
        if (!drawingMLChartImporter.chartDataValue.isEmpty() || !drawingMLChartImporter.chartDataCategory.isEmpty() || !drawingMLChartImporter.chartDataBubble.isEmpty()) {
            CellGrid dataSheet = drawingMLChartImporter.chartDoc.trendLines;
            if (dataSheet == null && dataSheet == null) {
                dataSheet = new CellGrid(0, 0, 0, 0);
                drawingMLChartImporter.chartDoc.trendLines = dataSheet;
            }
        }

        // Type 3 is used for bubble sizes, 1 for values and 2 for categories.
        if (!drawingMLChartImporter.chartDataBubble.isEmpty()) {
            setValuesToChartDataSheet(drawingMLChartImporter.chartDataBubble, (byte) 3);

        }
        if (!drawingMLChartImporter.chartDataValue.isEmpty()) {

            setValuesToChartDataSheet(drawingMLChartImporter.chartDataValue, (byte) 1);
        }
        if (!drawingMLChartImporter.chartDataCategory.isEmpty()) {
            setValuesToChartDataSheet(drawingMLChartImporter.chartDataCategory, (byte) 2);
        }
    }

    @Override
    public void start(String name, Attributes attributes) {
        // Creating the new ChartGroup and put it into the chart document
        ChartGroup chrtGroupTemp = new ChartGroup(drawingMLChartImporter.chartDoc);

        ChartElement lineRec = new ChartElement(drawingMLChartImporter.chartDoc);
        // Index -1 is set on every new series' primary element.
        lineRec.id.index = -1;
        lineRec.title = new LineFormatRec(true);
        // Surface charts get no marker record. chartMarkerVisible and chartLineSmooth are read
        // when the series starts, so a style tag handled later does not change this series.
        if (!drawingMLChartImporter.getParent().equals("surfaceChart") && !drawingMLChartImporter.getParent().equals("surface3DChart")) {
            lineRec.shapeInfo = !drawingMLChartImporter.axisInformation.chartMarkerVisible ? null : drawingMLChartImporter.getDefaultMarkerFormatRec();
            
        }
        chrtGroupTemp.primaryGroup = lineRec;
        chrtGroupTemp.chartInfo.index = drawingMLChartImporter.axisInformation.chartOrder;
        chrtGroupTemp.styleInfo.start = 1;
        chrtGroupTemp.styleInfo.end = 1;

        if (drawingMLChartImporter.axisInformation.chartLineSmooth) {
            lineRec.frame = new FlagsRec();
            lineRec.frame.setFirstFlag(true);
        }
        drawingMLChartImporter.chartDoc.addGroup(chrtGroupTemp);
        // The collections are cleared at series start, so end only writes this series' data.
        // errorbarCount also restarts per series.
        drawingMLChartImporter.chartDataCategory.clear();
        drawingMLChartImporter.chartDataValue.clear();
        drawingMLChartImporter.chartDataBubble.clear();
        drawingMLChartImporter.axisInformation.errorbarCount = 0;
    }
}
