/*
 * Reads a chart group's points and entries into index and bound fields. loadSeries sets firstIndex
 * from the first point, and takes the second point as thirdIndex (also setting hasMarker) when
 * there are exactly three points, or as secondIndex when there are exactly two. A third point also
 * sets secondIndex; each point value comes from its format's evaluate on the sheet's workbook.
 * Entries follow the same pattern into lowerBound, upperBound and midValue, each computed by
 * ChartValueUtil from the distinct values collected for the group's priority.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartValueUtil;

public final class SeriesBounds
{
    private CVSheet sheet;
    private ChartGroupElement chartData;
    public int firstIndex;
    public int secondIndex;
    public int thirdIndex;
    public double lowerBound;
    public double upperBound;
    public double midValue;
    public boolean hasMarker;

    public SeriesBounds(CVSheet sheet, ChartGroupElement serie)
    {
        this.sheet = sheet;
        this.chartData = serie;
        loadSeries();
    }

    private void loadSeries()
    {
        int pointCount = this.chartData.getPointCount();
        // Points after the third match no case and are ignored; with four or more points the
        // second point is skipped as well.
        for (int i = 0; i < pointCount; i++)
        {
            ChartDataPoint cp = this.chartData.getPoint(i);
            switch (i)
            {
                case 0:
                    this.firstIndex = cp.format
                            .evaluate(this.sheet.getWorkbook());
                    break;
                case 1:
                    if (pointCount == 3)
                    {
                        this.thirdIndex = cp.format.evaluate(this.sheet.getWorkbook());
                        this.hasMarker = true;
                        break;
                    }
                    if (pointCount != 2)
                        break;
                    // with two points the second one is the last
                case 2:
                    this.secondIndex = cp.format
                            .evaluate(this.sheet.getWorkbook());
            }
        }

        // With no collected values, the three bound fields stay 0.0 and no entry is read.
        double[] values = ChartValueUtil.collectDistinctValues(this.sheet,
                this.chartData.priority);
        if (values.length > 0)
        {
            // vmin and vmax are simply the first and last elements of the collected array.
            double vmin = values[0];
            double vmax = values[(values.length - 1)];
            int entryCount = this.chartData.getEntryCount();
            for (int i = 0; i < entryCount; i++)
            {
                ChartEntry ce = this.chartData.getEntry(i);
                System.out.println("");
                switch (i)
                {
                    case 0:
                        this.lowerBound = ChartValueUtil.computeValue(this.sheet, ce.dataRef,
                                vmin, vmax, values);
                        break;
                    case 1:
                        if (entryCount == 3)
                        {
                            this.upperBound = ChartValueUtil.computeValue(this.sheet,
                                    ce.dataRef, vmin, vmax, values);
                            this.hasMarker = true;
                            break;
                        }
                        if (entryCount != 2)
                            break;
                        // with two entries the second one is the last
                    case 2:
                        this.midValue = ChartValueUtil.computeValue(this.sheet, ce.dataRef,
                                vmin, vmax, values);
                }
            }
        }
    }
}
