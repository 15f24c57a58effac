/*
 * Handles the chart element, and both start and end act only when its parent is chartSpace. On
 * start it creates the chart frame at three quarters of the importer's chart width and height. It
 * gives the frame a border whose line and fill are either reset and cleared or styled from the
 * document's drawing format, and installs the frame as refTable. It then sets up the value axis,
 * adds a chart group, creates the category axis as primaryAxis and sets the document's style
 * flags. On end it runs the importer's post-processing for the whole chart document.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.DataPoint;
import com.tf.cvchart.doc.ChartFrame;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.doc.rec.FrameRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;

import juvu.awt.Color;

import org.xml.sax.Attributes;

/**
 * chart
 * <p/>
 * Sets up the chart frame, the axes and the default style flags when the chart
 * element lies directly under chartSpace.
 */
class TagChartAction extends TagAction {
    public TagChartAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void end(String uri) {

        // The same parent test as in start means post-processing runs once for each chart under
        // chartSpace, after all of its children have been read.
        if (this.drawingMLChartImporter.getParent().equals("chartSpace")) {
            this.drawingMLChartImporter.doPostProcessForChartDoc();
        }
    }

    @Override
    public void start(String uri, Attributes attributes) {
        // A chart element with any other parent is ignored.
        if (this.drawingMLChartImporter.getParent().equals("chartSpace")) {
            ChartFrame chartFrameData = new ChartFrame(this.drawingMLChartImporter.chartDoc);
            // The cast truncates: a chartHeight of 400 gives 300, and 401 gives 300.75, which also
            // becomes 300.
            chartFrameData.layout.height = (int) (this.drawingMLChartImporter.chartHeight * 0.75);
            chartFrameData.layout.width = (int) (this.drawingMLChartImporter.chartWidth * 0.75);

            // set default value
            AreaFormat border = new AreaFormat(this.drawingMLChartImporter.chartDoc, new FrameRecord(), new LineFormatRec(), new BoundsRec());
            border.areaProps.applyFlags((short) 0x02);

            DrawingMLFormatContext format = this.drawingMLChartImporter.chartDoc.getDrawingFormat();

            // The same condition is tested again for the fill below, so line and fill both take
            // the plain path or both take the styled path.
            if (this.drawingMLChartImporter.isAnotherModuleSupported() && this.drawingMLChartImporter.chartDoc.flags <= 32) {
                border.lineProps.reset();
            } else {
                this.drawingMLChartImporter.applyDefaultLineStyleToFloorNChartAreaNDataTable(format, border.lineProps, false);
            }

            if (this.drawingMLChartImporter.isAnotherModuleSupported() && this.drawingMLChartImporter.chartDoc.flags <= 32) {
                border.fillProps.filled = false;
                border.fillProps.width = 0;

            } else if (format != null) {
                FillFormatContext fillContext = format.getFillFormatAt(1);
                // Fill entry 1 of the format supplies the fill, and if it is absent the border
                // fill stays untouched.
                if (fillContext != null) {
                    Color defaultColor = null;
                    byte chartFlags = this.drawingMLChartImporter.chartDoc.flags;
                    if (chartFlags <= 32 || chartFlags <= 40) {
                        defaultColor = format.getColorScheme().getColor(ColorSchemeKey.lt1); // bg
                    } else {
                        defaultColor = format.getColorScheme().getColor(ColorSchemeKey.dk1); // tx
                    }
                    border.text = this.drawingMLChartImporter.makeFillEffectFormatNsetAreaFormatColor(fillContext, defaultColor, null, border.fillProps);
                }
            }
            // The border is attached whichever path was taken.
            chartFrameData.format = border;

            // 1x1 by default
            chartFrameData.fillInfo.x = 1;
            chartFrameData.fillInfo.y = 1;

            // refTable is set only after the frame's format and fillInfo are complete.
            this.drawingMLChartImporter.chartDoc.refTable = chartFrameData;

            // value axis
            DataPoint valueAxis = this.drawingMLChartImporter.chartDoc.valueAxis;
            // Axis type 2 is used for the value axis here, and 3 for the category axis below.
            valueAxis.properties.type = 2;
            this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(valueAxis.line);

            this.drawingMLChartImporter.addNewChartGroup();

            // category axis
            this.drawingMLChartImporter.chartDoc.primaryAxis = new DataPoint(this.drawingMLChartImporter.chartDoc);

            // primaryAxis is replaced by a new DataPoint just above, so its default font color is
            // applied to the new axis.
            this.drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(this.drawingMLChartImporter.chartDoc.primaryAxis.line);

            this.drawingMLChartImporter.chartDoc.primaryAxis.properties.type = 3;

            // clear single style flags, then set the final flag word and blank mode
            this.drawingMLChartImporter.chartDoc.styleInfo.flags = ChartMath.setFlag(this.drawingMLChartImporter.chartDoc.styleInfo.flags, (short) 16, false);

            this.drawingMLChartImporter.chartDoc.styleInfo.flags = ChartMath.setFlag(this.drawingMLChartImporter.chartDoc.styleInfo.flags, (short) 1, false);

            this.drawingMLChartImporter.chartDoc.styleInfo.setVisible(false);

            this.drawingMLChartImporter.chartDoc.styleInfo.flags = ChartMath.setFlag(this.drawingMLChartImporter.chartDoc.styleInfo.flags, (short) 8, false);

            // Assigning 6 replaces the whole flag word, so after this line the flags are 6
            // whatever the setFlag calls above produced.
            this.drawingMLChartImporter.chartDoc.styleInfo.flags = 6;
            this.drawingMLChartImporter.chartDoc.styleInfo.blankDisplayMode = 1;

        }
    }

    private final DrawingMLChartImporter drawingMLChartImporter;
}
