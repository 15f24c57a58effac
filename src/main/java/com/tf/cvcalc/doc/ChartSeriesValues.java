/*
 * On construction, computes one number and one hidden flag for each ChartValue in a data series,
 * using the distinct values collected for the series' priority.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartValueUtil;

public final class ChartSeriesValues {
    private CVSheet document;
    public ChartDataSeriesElement series;
    public double[] values;
    public boolean[] hidden;

    public ChartSeriesValues(CVSheet doc, ChartDataSeriesElement cde) {
        this.document = doc;
        this.series = cde;
        computeValues();
    }

    private void computeValues() {
        double[] cachedValues = ChartValueUtil.collectDistinctValues(
                this.document, this.series.priority);
        // With no collected values, values and hidden stay null.
        if (cachedValues.length > 0) {
            // The first collected value is passed as the maximum and the last as the minimum to
            // each computeValue call, together with the full set.
            double maxValue = cachedValues[0];
            double minValue = cachedValues[(cachedValues.length - 1)];
            int nVals = this.series.valueList.size();
            this.values = new double[nVals];
            this.hidden = new boolean[nVals];
            for (int i = 0; i < nVals; i++) {
                ChartValue val = i < this.series.valueList.size() ? this.series.valueList
                        .get(i) : null;
                double compVal = ChartValueUtil.computeValue(this.document,
                        val.value, maxValue, minValue, cachedValues);
                this.values[i] = compVal;
                this.hidden[i] = val.hidden;
            }
        }
    }
}
