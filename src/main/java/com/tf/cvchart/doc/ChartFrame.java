/*
 * Bundles a chart record, a scale record and a plot-growth record, all created by the constructor,
 * with an optional AreaFormat; copy clones the three records.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartRecord;
import com.tf.cvchart.doc.rec.PlotGrowthRecord;
import com.tf.cvchart.doc.rec.ScaleRecord;

public final class ChartFrame extends ChartObject {
	public ChartRecord layout;
	public ScaleRecord border;
	public PlotGrowthRecord fillInfo;
	public AreaFormat format;

	
	public ChartFrame(ChartData context) {
		super(context);
		this.layout = new ChartRecord();
		this.border = new ScaleRecord();
		this.fillInfo = new PlotGrowthRecord();
	}

	@Override
	public final Object copy(ChartData context) {
		ChartFrame result = new ChartFrame(context);
		result.layout = (ChartRecord)this.layout.clone();
		result.border = (ScaleRecord)this.border.clone();
		result.fillInfo = (PlotGrowthRecord)this.fillInfo.clone();
		if(this.format != null) 
		{
			// AreaFormat is a ChartObject, so it is copied with the new context instead of cloned.
			result.format = (AreaFormat)this.format.copy(context);
		}
		
		return result;
	}
}
