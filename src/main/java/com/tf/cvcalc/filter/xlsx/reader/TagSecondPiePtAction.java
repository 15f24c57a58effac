package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.rec.DataArrayRec;

import org.xml.sax.Attributes;

class TagSecondPiePtAction extends TagAction {

    private final DrawingMLChartImporter drawingMLChartImporter;

    /**
     * Constructor
     * 
     * @param importer
     */
    public TagSecondPiePtAction(DrawingMLChartImporter importer) {
        drawingMLChartImporter = importer;
    }

    @Override
    public void start(String name, Attributes attributes) {

        short idx;
        DataArrayRec explodedVal;
        short maxCount;
        try {
            // A missing val also throws NumberFormatException, so the point is skipped.
            idx = Short.parseShort(attributes.getValue("val"));
            
            // To set bit values as like binary bits. first value as 1st bit.
            explodedVal = drawingMLChartImporter.chartDoc.findSeriesByIndex(drawingMLChartImporter.axisInformation.chartOrder).format;
            maxCount = explodedVal.count;
        } catch (NumberFormatException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return;
        } catch(ArrayIndexOutOfBoundsException e) {
            // An index failure while reading the series' format is traced, and the point is
            // skipped.
            TFLog.trace(Category.CALC, e.getMessage(), e);
            return;
        }

        if (idx < 0 || idx >= maxCount) {
            return;
        }

        // Bits are counted from the last point backwards. With maxCount 10 and idx 0, finalIdx is
        // 9, so bit 1 of byte 10/8 - 9/8 = 0 is set. With idx 9, bit 0 of byte 1 is set.
        short finalIdx = (short) ((maxCount - 1) - idx);
        short bitIdx = (short) (finalIdx % 8);
        short byteCount = (short) (maxCount / 8 - finalIdx / 8);
        // A missing payload or an out-of-range byte leaves the flags unchanged.
        if (explodedVal.payload == null || byteCount < 0 || byteCount >= explodedVal.payload.length) {
            return;
        }
        explodedVal.payload[byteCount] |= (1 << bitIdx);
    }

}
