/*
 * Holds the records that describe one area's fill and border: a frame record, a line-format record
 * and a bounds record with colour values, plus optional fill-effect and picture records.
 * createDefault supplies white and black RGB values, and copy produces a separate duplicate by
 * cloning each record.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.BoundsRec;
import com.tf.cvchart.doc.rec.FillEffect;
import com.tf.cvchart.doc.rec.FrameRecord;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.PictureFormatRecord;

import juvu.awt.Color;

public final class AreaFormat extends ChartObject {
	public FillEffect text; 
	public PictureFormatRecord picture; 
	public FrameRecord areaProps; 
	public LineFormatRec lineProps; 
	public BoundsRec fillProps; 
	
	public final boolean isSolidFill(){
		// True only when the frame record's kind equals 4; it reads areaProps directly, so that
		// field must be set.
		return areaProps.kind == 4;
	}
	
	public final static AreaFormat createDefault(ChartData context) {
		return new AreaFormat(
				context,
			   new FrameRecord(), 
			   new LineFormatRec((short)5, false, false),
			   new BoundsRec(Color.white.getRGB(), Color.black.getRGB(), (short)0, 
							 (short)0, (short)0, 
							 false, false));
	}
	
	public AreaFormat(ChartData context, FrameRecord formatProperties, LineFormatRec lineFormatRec, BoundsRec fillProperties) {
		super(context);
		this.areaProps = formatProperties; 
		this.lineProps = lineFormatRec;  
		this.fillProps = fillProperties;  
	}
	public AreaFormat(ChartData context) {
		this(context, new FrameRecord(), new LineFormatRec((short)0), new BoundsRec());
	}
	
	@Override
	public final Object copy(ChartData context) {
		// Starts from the short constructor and replaces its fresh default records with clones of
		// this object's records; text and picture stay null unless this object has them.
		AreaFormat result = new AreaFormat(context);
		result.areaProps = (FrameRecord)this.areaProps.clone();
		result.lineProps = (LineFormatRec)this.lineProps.clone();
		result.fillProps = (BoundsRec)this.fillProps.clone();
		
		if(this.text != null){
			result.text =(FillEffect)(this.text.clone());
		}
		if(this.picture != null){
			result.picture =(PictureFormatRecord)(this.picture.clone());
		}
		return result;
	}
	
}
