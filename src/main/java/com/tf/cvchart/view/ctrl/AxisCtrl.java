package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AreaFormat;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.view.LegendPainter;
import com.tf.cvchart.view.abs.ChartDrawer;

/**
 * <code>ViewNode</code> controller for a chart axis. 
 */
public final class AxisCtrl extends ViewNode {

    /**
     * A constructor. 
     */
    public AxisCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
        
        this.view = new LegendPainter(this);
    }

    @Override
    public final void bindView(ChartDrawer<?> painter) {
        // The painter is bound only when the parent axis group is between. Otherwise nothing is
        // bound.
        if (((AxisGroup) parent).isBetween()) {
            super.bindView(painter);
        } 
    }
    
    /**
     * Returns the area defining part, falling back to the second axis group's one.
     */
    public final AreaFormat getAbsoluteLocation() {
        ChartSeries3 range = (ChartSeries3) model;
        // If this range has no format, the format of the grandparent's second child is used,
        // provided there is more than one child. That child must be an AxisGroup over a
        // ChartSeries3. The result may be null.
        return range.format != null ? range.format 
                : (((PieGroupNode) parent.parent).size() > 1)
                  ? ((ChartSeries3) ((AxisGroup) 
                  ((PieGroupNode) parent.parent).getChild(1)).model).format : null;
    }
}
