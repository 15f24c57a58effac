/*
 * Base for chart objects tied to a ChartData; clone calls copy with the object's own context.
 */
package com.tf.cvchart.doc;

public abstract class ChartObject extends ChartDoc {
	public ChartData context;
	
	public ChartObject(ChartData context) {
		this.context = context;
	}

	public abstract Object copy(ChartData context);

	@Override
	public Object clone() {
		return this.copy(this.context);
	} 
}
