/*
 * Holds a legend record, a text-format record built with 5 and 2, a ChartLabel and an optional
 * AreaFormat. Only the one-argument constructor is public; copy clones the records and copies the
 * label and format under the new context.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartTextFormat;
import com.tf.cvchart.doc.rec.LegendRecord;

public final class LineSeries extends ChartObject {
	public AreaFormat format;  
	public LegendRecord properties; 
	public ChartTextFormat header; 
	public ChartLabel line; 
	
	public LineSeries(ChartData context) {
		this(context, new LegendRecord(), new ChartTextFormat((short) 5, (short) 2), new ChartLabel(context));
	}

	@Override
	public final Object copy(ChartData context) {
		// The constructor's fresh defaults are overwritten by copies of this object's parts.
		LineSeries result = new LineSeries(context);
		result.properties = (LegendRecord)this.properties.clone();
		result.header = (ChartTextFormat)this.header.clone();
		result.line = (ChartLabel)this.line.copy(context);
		if(this.format != null) 
		{
			result.format = (AreaFormat)this.format.copy(context);
		}
		
		return result;
	}

	private LineSeries(ChartData context, LegendRecord properties, ChartTextFormat formatInfo, ChartLabel label) {
		super(context);
		this.properties = properties;
		this.header = formatInfo;
		this.line = label;
	}

}
