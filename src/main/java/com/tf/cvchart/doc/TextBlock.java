/*
 * Couples an always-created legend-entry record with an optional ChartLabel; copy clones the
 * record and copies the label under the new context only when present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LegendEntryRecord;

public final class TextBlock extends ChartObject {
	public ChartLabel text; 
	public LegendEntryRecord properties;  
	
	public TextBlock(ChartData context) {
		super(context);
		this.properties = new LegendEntryRecord();
	}
	@Override
	public final Object copy(ChartData context) {
		TextBlock result = new TextBlock(context);
		result.properties = (LegendEntryRecord)this.properties.clone();
		if(this.text != null)
			result.text =(ChartLabel) this.text.copy(context);
		return result;
	}
}
