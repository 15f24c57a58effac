/*
 * Pairs an integer index with a ChartGroup; copy keeps the index and deep-copies the group, so
 * value must be non-null.
 */
package com.tf.cvchart.doc;

public class IndexedValue extends ChartObject{
	
	public int index;
	public ChartGroup value;
	
	public IndexedValue(ChartData context, int index, ChartGroup value){
		super(context);
		this.index = index;
		this.value = value;
	}
	
	@Override
	public Object copy(ChartData context) {
		return new IndexedValue(context, index, (ChartGroup)value.copy(context));
	}
	
}
