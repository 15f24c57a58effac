/*
 * Groups the records of one chart axis: several optional wrapper and label records, an optional
 * data point and label, a shape data buffer, a list of child entries and a data-label record
 * created with the axis. copy builds a duplicate bound to a given ChartData, cloning plain records
 * and calling copy on nested chart objects so they carry the new context.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartEntry;
import com.tf.cvchart.doc.rec.DataBuffer;
import com.tf.cvchart.doc.rec.DataLabelRecord;
import com.tf.cvchart.doc.rec.TextLabelRec;
import com.tf.cvchart.doc.rec.WrapperBeginRecord;
import com.tf.cvchart.doc.rec.WrapperEndRecord;
import com.tf.cvchart.doc.rec.WrapperParentRecord;

import java.util.ArrayList;

public final class ChartAxis extends ChartObject {
	
	public WrapperParentRecord axis;
	public WrapperBeginRecord scale;
	public TextLabelRec gridlines;
	public WrapperEndRecord tickLabels;
	public DataPoint point;
	public ChartLabel line;
	public DataBuffer shapeSource;
	/**
	 * Raw list; copy casts each element to ChartEntry, so only ChartEntry instances may be stored
	 * here.
	 */
	public ArrayList children;
	public DataLabelRecord properties; 
	
	public ChartAxis(ChartData context) {
		super(context);
		this.children = new ArrayList();
		this.properties = new DataLabelRecord();
	}

	@Override
	public final Object copy(ChartData context) {
		ChartAxis result = new ChartAxis(context);
		
		if(this.properties != null){
			result.properties = (DataLabelRecord)this.properties.clone();
		}
		if(children.size()>0){
			int s = children.size();
			for(int i=0;i<s;i++){
				// An element that is not a ChartEntry fails here with ClassCastException.
				ChartEntry entry = (ChartEntry)children.get(i);
				entry = (ChartEntry)entry.clone();
				result.children.add(entry);
			}
		}
		if(this.axis != null){
			result.axis = (WrapperParentRecord)this.axis.clone();
		}
		if(this.scale != null){
			result.scale = (WrapperBeginRecord)this.scale.clone();
		}
		if(this.gridlines != null){
			result.gridlines = (TextLabelRec)this.gridlines.clone();
		}
		if(this.tickLabels != null){
			result.tickLabels = (WrapperEndRecord)this.tickLabels.clone();
		}
		if(this.line != null){
			// line and point are ChartObjects, so they go through copy(context); clone would keep
			// their old context.
			result.line = (ChartLabel)this.line.copy(context);
		}
		if(this.point != null){
			result.point = (DataPoint)this.point.copy(context);
		}
		if(this.shapeSource != null){
			result.shapeSource = (DataBuffer)this.shapeSource.clone();
		}

		return result;
	}
}
