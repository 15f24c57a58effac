package com.tf.cvchart.view.ctrl.layout;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartMath;
import com.tf.cvchart.view.ctrl.ChartViewController;

/**
 * @exclude
 * Sub-layout manager of ChartView.
 * 
 */
public final class ChartLayoutManager implements LayoutHandler {

    /**
     * The three sub-layouts use this manager as their owner.
     */
    private DataLabelLayout plotLayout = new DataLabelLayout(this);
    private BarLayout legendLayout = new BarLayout(this);
    private ChartAreaLayout axisLayouts = new ChartAreaLayout(this);
    /**
     * parent view.
     */
    public ChartViewController chart;
    
    /**
     * Constructor.
     */
    public ChartLayoutManager(ChartViewController chart) {
        this.chart = chart;
    }

    /**
     * calculates positions of all children.
     */
    @Override
    public final void doLayout() {
    	// The order matters. Labels are sized before legend items, axes before the grid and
    	// bounds, and all sizing before positioning. Bounds fine tuning runs last.
    	try {
	        plotLayout.layoutLabelsInBounds(chart);
	        plotLayout.updateLabelBounds(chart);
	        legendLayout.buildItems(chart);
	
	        // This flag test chooses between the two axis layouts.
	        if (!ChartMath.isBitSet(((ChartData) axisLayouts.context.chart.model).styleInfo.flags, (short) 16, 4)) {
	            axisLayouts.arrangeElements(chart);
	        } else {
	            axisLayouts.updateBounds(chart);
	        }
	
	        /*axis/grid layout calculation.*/
	        axisLayouts.dataTableLayout.buildItems(chart);
	        axisLayouts.boundsCalculator.layoutAll(chart);
	
	        // positioning remains
	        axisLayouts.boundsCalculator.positionAll(chart);
	        axisLayouts.dataTableLayout.positionItems(chart);
	        plotLayout.layoutAllLabels(chart);
	
			/* Because the initialization and shape of the Labels are finished, repositioning should be done */
	        legendLayout.positionItems(chart);
	        
	        // AxisLayoutBounds fine tuning.
	        axisLayouts.boundsCalculator.layoutBounds.positionAll(chart);
    	} catch (ArithmeticException ae) {
    		// Only integer arithmetic throws here. The layout stops part way, keeping whatever the
    		// earlier steps set.
    		TFLog.error(TFLog.Category.CALC, ae.getMessage(), ae);
    	}    	
    }

	public final float getScale() {		
		return this.chart.viewHolder.getScale();
	}

	/** The default tick size, in pixels, that a chart area's minimum size is counted in. */
	public final int getDefaultTickSize() {
		return 2;
	}
}
