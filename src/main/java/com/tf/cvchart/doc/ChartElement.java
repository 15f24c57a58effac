/*
 * Holds the records for one formatted chart element: a data-format record and an extra record that
 * always exist, plus several optional line, bounds, flag, label, marker, display and picture
 * records. isVisible derives visibility from them, and copy clones each present record into a new
 * element.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.DataFormatRecord;
import com.tf.cvchart.doc.rec.DisplayFlagsRec;
import com.tf.cvchart.doc.rec.ExtraRecord;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.FlagsRec;
import com.tf.cvchart.doc.rec.LabelRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRecord;
import com.tf.cvchart.doc.rec.PictureFormatRecord;

public final class ChartElement extends ChartObject {
	public DataFormatRecord id;
	public ExtraRecord flags;
	public LineFormatRec title;
	public BoundsRec text; 
	public FlagsRec frame; 
	public LabelRecord legend; 
	public MarkerFormatRecord shapeInfo; 
	public DisplayFlagsRec fontInfo; 
	public FillEffect link; 
	public PictureFormatRecord marker;
	
	public ChartElement(ChartData context) {
		super(context);
		this.id = new DataFormatRecord();
		this.flags = new ExtraRecord();
	}

	public final boolean isVisible() {
		// Without a fill effect, a non-custom line together with an unfilled, zero-width bounds
		// record hides the element before the frame flags are read.
		if(this.link == null) {
			if(this.title != null && !this.title.isCustom() 
					&& this.text != null && !this.text.filled && this.text.width == 0)
			{
				return false;
			}
		}
		// Otherwise ChartMath.isBitSet on the frame flags with arguments 4 and 2 decides; with no
		// frame the element counts as hidden.
		return this.frame != null? ChartMath.isBitSet(this.frame.flags, (short) 4, 2):false;
	}
	
	public final void setId(int id) {
		// Narrowing keeps the low 16 bits: 70000 becomes 4464 and 40000 becomes -25536.
		this.id.index = (short)id;
	}
	
	@Override
	public final Object copy(ChartData context) {
		ChartElement result = new ChartElement(context);


		// id and flags are cloned unconditionally because the constructor always creates them.
		result.id = (DataFormatRecord)this.id.clone();
		result.flags = (ExtraRecord)this.flags.clone();
		if(this.title != null){
			result.title =(LineFormatRec)(this.title.clone());
		}
		if(this.text != null){
			result.text =(BoundsRec)this.text.clone();
		}
		if(this.legend != null){
			result.legend =(LabelRecord)this.legend.clone();
		}
		if(this.frame != null){
			result.frame =(FlagsRec)this.frame.clone();
		}
		if(this.shapeInfo != null){
			result.shapeInfo =(MarkerFormatRecord)this.shapeInfo.clone();
		}
		if(this.fontInfo != null){
			result.fontInfo =(DisplayFlagsRec)this.fontInfo.clone();
		}
		if(this.link != null){
			result.link =(FillEffect)this.link.clone();
		}

		if(this.marker != null){
			result.marker =(PictureFormatRecord)this.marker.clone();
		}
		
		return result;
	}
}
