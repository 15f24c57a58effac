/*
 * Groups ChartSeries2 items with a group record, a text-format record, an optional AreaFormat, and
 * three label and three line slots addressed by index 0 to 2. Items are found by position or by
 * format-record index, and several methods derive values from the first item or the item count.
 * copy deep-copies every part under the given ChartData.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.ChartDataRec;
import com.tf.cvchart.doc.rec.ChartGroupRecord;
import com.tf.cvchart.doc.rec.ChartTextFormat;

import java.util.ArrayList;

public final class ChartSeries3 extends ChartObject {
	public ArrayList items;
	public ChartGroupRecord options; 
	public ChartTextFormat header; 
	public AreaFormat format;
	private ChartSeries primaryLabel, secondaryLabel, tertiaryLabel;
	private ChartLabel primaryLine, secondaryLine, tertiaryLine;
	
	
	/**
	 * Indexes 0, 1 and 2 select the primary, secondary and tertiary slot; any other value gives
	 * null.
	 */
	public final ChartSeries getLabel(byte index) {
		switch(index) {
		case 0: return primaryLabel;
		case 1: return secondaryLabel;
		case 2: return tertiaryLabel;
		} 
		return null;
	}
	

	public final ChartLabel getLine(byte index){
		switch(index){
			case 0: return primaryLine;
			case 1: return secondaryLine;
			case 2: return tertiaryLine;
		}
		return null;
	}
	

	public final ChartSeries2 getItem(int index) {
		return (ChartSeries2)items.get(index);
	}

	/**
	 * Linear search; returns the first item whose format-record index matches, or null.
	 */
	public final ChartSeries2 getItemByIndex(short index) {
		int size = items.size();
		for(int i = 0; i < size; i++) {
			if(getItem(i).formatRecord.index == index) {
				return getItem(i);
			}
		}
		return null;
	}
	
	private ChartSeries3(ChartData context, ChartGroupRecord options, ChartTextFormat header) {
		super(context);
		this.options = options;
		this.header = header;
		this.items = new ArrayList();
	}

	/**
	 * Any index other than 0, 1 or 2 is ignored and no slot changes.
	 */
	public final void setLabel(byte index, ChartSeries label){
		switch(index) {
		case 0: this.primaryLabel = label; break;
		case 1: this.secondaryLabel = label; break;
		case 2: this.tertiaryLabel = label; break;
		}
	}

	public final void setLine(byte index, ChartLabel line) {
		switch (index) {
			case 0:
				this.primaryLine = line;
				break;
			case 1:
				this.secondaryLine = line;
				break;
			case 2:
				this.tertiaryLine = line;
				break;
		}
	}
	
	public final void addItem(ChartSeries2 item) {
		this.items.add(item);
	}

	public final boolean isReversed() {
		// Reads the first item, so an empty list throws IndexOutOfBoundsException.
		return getItem(0).visible;
	}
	
	public final byte getSeriesType() {	
		// No items gives 18 and two or more give 17; one item with code 5 yields 5.
		if(items == null || items.size() == 0) {
			return 18;
		}
		if(items.size() >= 2) {
			return 17; 
		} else {
			return getItem(0).chartTypeCode;
 		}
	}
	
	public final ChartDataRec getFirstCategory() {
		if(items.size() <= 0) return null;
		return getItem(0).formulaSource;
	}
	
	public final DataPoint getFirstPrimary() {
		// Skips items whose errorBars is null and returns the first one set.
		for(int i = 0; i < items.size(); i++){
			if(getItem(i).errorBars != null) {
				return getItem(i).errorBars;
			}
		}
		return null;
	}
	
	public final DataPoint getFirstSecondary() {
		for(int i = 0; i < items.size(); i++) {
			if(getItem(i).dropLines != null) {
				return getItem(i).dropLines;
			}
		}
		return null;
	}
	
	public final boolean isFirstVisible() {
		return getItem(0).isScatterOrRadar();
	}

	@Override
	public final Object copy(ChartData context) {
		ChartSeries3 result = new ChartSeries3(context);
		result.options = (ChartGroupRecord)this.options.clone();
		result.header = (ChartTextFormat)this.header.clone();
		
		if(primaryLabel != null){
			result.primaryLabel = (ChartSeries)primaryLabel.copy(context);
		}
		if(secondaryLabel != null){ 
			result.secondaryLabel = (ChartSeries)secondaryLabel.copy(context);
		}
		if(tertiaryLabel != null) {
			result.tertiaryLabel = (ChartSeries)tertiaryLabel.copy(context);
		}
		
		if(primaryLine != null){
			result.primaryLine = (ChartLabel)primaryLine.copy(context);
		}
		if(secondaryLine != null){ 
			result.secondaryLine = (ChartLabel)secondaryLine.copy(context);
		}
		if(tertiaryLine != null) {
			result.tertiaryLine = (ChartLabel)tertiaryLine.copy(context);
		}
		
		if(format != null){
			result.format = (AreaFormat)format.copy(context);
		}
		
		for(int i=0;i < this.items.size();i++)
		{
			ChartSeries2 series = (ChartSeries2)this.items.get(i);
			series = (ChartSeries2)series.copy(context);
			// The result's list starts empty, so inserting at i appends and keeps source order.
			result.items.add(i, series);
		}

		return result;
	}
	
	public ChartSeries3(ChartData context) {
		this(context, new ChartGroupRecord(), new ChartTextFormat((short) 2, (short) 2));
	}
}
