/*
 * Reads a 3-D shape value and records it as a shape type and a converge flag in an extra record.
 * Inside a series, the record belongs to the last group's primary element. Otherwise it belongs to
 * the label element of the chart found by the current chart order. The result is then copied to
 * the earlier groups that share the chart's index.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.cvchart.doc.rec.ExtraRecord;

import org.xml.sax.Attributes;

/*
 * c:shape action class
 */
class TagShapeAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagShapeAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String name, Attributes attributes) {
        ExtraRecord shapeRec;
        String value = attributes.getValue("val");
        // A missing val is treated as "box".
        if (value == null) {
            value = "box";
        }

        // Missing records are created and attached before use, so the later assignments never meet
        // null.
        if (drawingMLChartImporter.getParent().equals("ser")) {
            shapeRec = DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).primaryGroup.flags;
            if (shapeRec == null) {
                shapeRec = new ExtraRecord();
                DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).primaryGroup.flags = shapeRec;
            }
        } else {
            shapeRec = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).dataLabels.flags;

            if (shapeRec == null) {
                shapeRec = new ExtraRecord();
                drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).dataLabels.flags = shapeRec;
            }
        }

        // Value to type/converge: box 0/false, cylinder 0/true, cone 1/true, pyramid 1/false,
        // coneToMax 2/true, pyramidToMax 2/false. An unknown value leaves the record's current
        // fields, and those fields are still copied below.
        if (value.equals("box")) {
            shapeRec.shapeType = 0;
            shapeRec.converge = false;

        } else if (value.equals("cone")) {
            shapeRec.shapeType = 1;
            shapeRec.converge = true;
        } else if (value.equals("coneToMax")) {
            shapeRec.shapeType = 2;
            shapeRec.converge = true;

        } else if (value.equals("cylinder")) {
            shapeRec.shapeType = 0;
            shapeRec.converge = true;

        } else if (value.equals("pyramid")) {
            shapeRec.shapeType = 1;
            shapeRec.converge = false;

        } else if (value.equals("pyramidToMax")) {
            shapeRec.shapeType = 2;
            shapeRec.converge = false;

        }

        // Copies the shape to each earlier group with the same chartInfo.index. The last group is
        // not visited. A matching group without primaryGroup.flags gets a new record.
        for (int series = 0; series < drawingMLChartImporter.chartDoc.getCellCount() - 1; series++) {
            if (drawingMLChartImporter.chartDoc.getCellAt(series).chartInfo.index == DRMLUtil.getChartSeriesFromEnd(drawingMLChartImporter.chartDoc, 1).chartInfo.index) {
                if (drawingMLChartImporter.chartDoc.getCellAt(series).primaryGroup.flags == null) {
                    drawingMLChartImporter.chartDoc.getCellAt(series).primaryGroup.flags = new ExtraRecord();
                }
                drawingMLChartImporter.chartDoc.getCellAt(series).primaryGroup.flags.converge = shapeRec.converge;
                drawingMLChartImporter.chartDoc.getCellAt(series).primaryGroup.flags.shapeType = shapeRec.shapeType;
            }
        }
    }

}
