/*
 * Turns a label element's start and end bounds into numbers, using the distinct values collected
 * for the element's priority, and stores their difference as span.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.util.ChartValueUtil;

public final class ChartRangeBounds {
    public CVSheet document;
    public ChartLabelElement element;
    public double startValue;
    public double endValue;
    public double span;

    public ChartRangeBounds(CVSheet doc, ChartLabelElement le) {
        this.document = doc;
        this.element = le;

        double[] set = ChartValueUtil.collectDistinctValues(this.document,
                this.element.priority);
        if (set.length > 0) {
            // The first value is taken as the maximum and the last as the minimum; a missing bound
            // leaves its value at 0, and an empty set leaves all three fields at 0.
            double max = set[0];
            double min = set[(set.length - 1)];
            if (this.element.startBound != null) {
                this.startValue = ChartValueUtil.computeValue(this.document,
                        this.element.startBound, max, min, set);
            }
            if (this.element.endBound != null) {
                this.endValue = ChartValueUtil.computeValue(this.document,
                        this.element.endBound, max, min, set);
            }

            this.span = (this.endValue - this.startValue);
        }
    }
}
