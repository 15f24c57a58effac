/*
 * Applies the val of a radarStyle element to the radar series most recently added to the current
 * chart group, treating a missing val as standard. filled replaces that series' chart type with a
 * radar area record and clears chartLineVisible, so the radar end handler chooses fill styling.
 * marker makes sure the series' data labels carry a marker format record. standard configures a
 * marker record and clears chartMarkerVisible. Any other value changes nothing. The element must
 * come after its radarChart start, which creates the series edited here.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.charttype.RadarAreaRecord;

import org.xml.sax.Attributes;

class TagRadarStyleAction extends TagAction
{
	/** The parent object */
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    /**
     * Constructor
     * @param drawingMLChartImporter The parent object
     */
    public TagRadarStyleAction(DrawingMLChartImporter drawingMLChartImporter)
    {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /** <radarStyle> */
    @Override
    public void start(String name, Attributes att)
    {
        String val = att.getValue("val");
        if (val == null)
            val = "standard";

        ChartSeries3 chartSeries = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);

        if (val.equals("filled")) {
            RadarAreaRecord rArea = new RadarAreaRecord();
            rArea.setFlag1(true);
            // The series at the end of the item list is the one the radar start handler has just
            // added.
            chartSeries.getItem(chartSeries.items.size() - 1).setChartType( rArea );

            drawingMLChartImporter.axisInformation.chartLineVisible = false;

        }
        else if (val.equals("marker")) {//showMarker
            // An existing marker record is kept, so settings it already holds are not overwritten.
            ChartSeries2 chartSeries2 = DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex));
            if ((chartSeries2.dataLabels).shapeInfo == null) {
            	ChartSeries2 chartSeries3 = DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex));
                (chartSeries3.dataLabels).shapeInfo = new MarkerFormatRecord();
            }
        }
        else if (val.equals("standard")) {//noMarker
            ChartSeries3 chartSeries2 = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            MarkerFormatRecord mRec =
                (DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1,
                                                                   chartSeries2).dataLabels).shapeInfo;

            // A new record is attached only when none exists; otherwise the settings below edit
            // the record already attached.
            if (mRec == null) {
                mRec = new MarkerFormatRecord();
                ChartSeries3 chartSeries3 = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
                (DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, chartSeries3).dataLabels)
                    .shapeInfo = mRec;
            }
            // These settings switch off automatic marker choice and the marker's interior and
            // border.
            mRec.auto = false;
            mRec.noInterior = true;
            mRec.noBorder = true;
            mRec.markerType = 0;

            // chartMarkerVisible is cleared only in this branch; the marker branch does not set it
            // back to true.
            drawingMLChartImporter.axisInformation.chartMarkerVisible = false;
            ChartSeries3 chartSeries22 = drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex);
            (DRMLUtil.getChartSeriesFromEndOfList(drawingMLChartImporter.chartDoc.getSeries(drawingMLChartImporter.axisInformation.currentChartGroupIndex).items, 1, chartSeries22).dataLabels).shapeInfo = mRec;
        }
    }
}
