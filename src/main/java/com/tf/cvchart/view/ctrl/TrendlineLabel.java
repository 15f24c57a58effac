package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.view.SeriesLabelView;

/**
 * This represents a trendline label for TrendlineChart
 *
 */
public final class TrendlineLabel extends TextCtrl {

    /**
     * constructor
     * @param doc chart label element
     * @param owner parent node
     */
    public TrendlineLabel(ChartDoc doc, ViewNode owner) {
        super(doc, owner);
        view = new SeriesLabelView(this);
    }

    /**
     * Returns the trendline equation.
     */
    @Override
    public final String getAbsoluteLocation() {
        // The owner must be the TrendlineChart that created this label.
        return ((TrendlineChart) parent).equation;
    }
}
