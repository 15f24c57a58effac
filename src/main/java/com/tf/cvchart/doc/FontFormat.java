/*
 * Holds text formatting records: font properties, a line-format record built with 0, a bounds
 * record and an optional fill effect. copy clones the three constructor-made records and clones
 * the fill effect only when present.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.FontPropertiesRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;

public final class FontFormat extends ChartObject {
	public FontPropertiesRecord fontProperties; 
	public LineFormatRec style; 
	public BoundsRec colorInfo; 
	public FillEffect font; 
	
	public FontFormat(ChartData context) {
		super(context);
		this.fontProperties = new FontPropertiesRecord();
		this.style = new LineFormatRec((short) 0);
		this.colorInfo = new BoundsRec();
	}
	
	@Override
	public final Object copy(ChartData context) {
		FontFormat result = new FontFormat(context);
		result.fontProperties = (FontPropertiesRecord)this.fontProperties.clone();
		result.style = (LineFormatRec)this.style.clone();
		result.colorInfo = (BoundsRec)this.colorInfo.clone();
		
		if(this.font != null){
			result.font =(FillEffect)(this.font.clone());
		}
		return result;
	}
}
