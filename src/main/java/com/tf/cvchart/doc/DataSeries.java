/*
 * Pairs a tick-flags record with a LineSeries, both made by the constructor; copy clones the
 * record and deep-copies the series under the new context.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.TickFlagsRec;

public final class DataSeries extends ChartObject {
	public TickFlagsRec data;
	public LineSeries series;

	public DataSeries(ChartData context) {
		super(context);
		this.data = new TickFlagsRec();
		this.series = new LineSeries(context);
	}
	
	@Override
	public final Object copy(ChartData context) {
		DataSeries result = new DataSeries(context);
		
		result.data = (TickFlagsRec)this.data.clone();
		result.series = (LineSeries)this.series.copy(context);
		
		return result;
	}
}
