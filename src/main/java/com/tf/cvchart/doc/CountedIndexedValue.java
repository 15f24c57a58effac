/*
 * Extends IndexedValue with a count; copy keeps index and count and deep-copies the group under
 * the new context.
 */
package com.tf.cvchart.doc;

public final class CountedIndexedValue extends IndexedValue{
	
	public int count;
	
	public CountedIndexedValue(ChartData context, int index, int count, ChartGroup group){
		super(context, index, group);
		this.count = count;
	}
	
	@Override
	public final Object copy(ChartData context) {
		return new CountedIndexedValue(context, index, count, (ChartGroup)value.copy(context));
	}
}
