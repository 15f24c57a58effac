/*
 * Pairs a default-text record with a ChartLabel; getKind reports the label's format-info index,
 * and copy clones the record and copies the label under the new context.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DefaultTextRecord;

public final class DataPoint extends ChartObject {
	public DefaultTextRecord properties; 
	public ChartLabel line; 
	
	public final short getKind() {
		// Needs line and its formatInfo to be set; the one-argument constructor creates the label.
		return this.line.formatInfo.index;
	}

	@Override
	public final Object copy(ChartData context) {
		DataPoint result = new DataPoint(context);
		result.properties = (DefaultTextRecord)this.properties.clone();
		result.line = (ChartLabel)this.line.copy(context);
		
		return result;
	}
	
	public DataPoint(ChartData context, DefaultTextRecord properties, ChartLabel line) {
		super(context);
		this.properties = properties;
		this.line = line;
	}
	public DataPoint(ChartData context) {
		this(context, new DefaultTextRecord(), new ChartLabel(context));
	}

}
