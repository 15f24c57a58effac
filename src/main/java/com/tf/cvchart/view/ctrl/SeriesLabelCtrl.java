package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartData;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartElement;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartSeries2;
import com.tf.cvchart.doc.IndexedValue;
import com.tf.cvchart.doc.util.CodeTranslator;
import com.tf.cvchart.view.MarkerPainter;
import com.tf.cvchart.view.ctrl.data.ChartDataPoint;

/**
 * <code>ViewNode</code> controller for the series label of a {@link ChartGroup}.
 */
public final class SeriesLabelCtrl extends ViewNode {
	/** the cached value indicates the position */
	public byte alignment   = 0;
	/** the cached value indicates the attached series index */
    public int  index       = 0;
    /** the cached value indicates the label type */
    public byte kind        = 0;
    /** the cached value indicates the visibility */
    public boolean visible  = false;
    /** the cached value indicates the position */
    public byte mode        = 0;
	
	/**
     * A constructor.
     * 
     * @param doc - a model
     * @param parent - a view parent
     */
    public SeriesLabelCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
        mode = 0;
        index = 0;
        kind = 0;
        visible = false;
        
        // The model must be an IndexedValue.
        ChartGroup group = ((IndexedValue) model).value;
        short origin = group.chartInfo.index;
        byte type;
        // A group with legend info gets type -1, which gives alignment 3. If no series matches the
        // chart id, type is 0 and alignment 0.
        if (group.legendInfo == null) {
        	ChartSeries2 series = getChartView().getDataModel().findSeriesByIndex(origin);
        	type = series != null ? series.chartTypeCode : 0;
        } else {
        	type = -1;
        }
        
        	// Series 0 must exist, since this is evaluated for every type even though only types
        	// 2, 3, 5 and 9 read it.
        	boolean isDataLineLikeSeries = getChartView().getDataModel().getSeries(0).getItem(0).isLineLike();
        
        switch (type) {
            case -1:
            	alignment = 3;
            	break;
            case 2:
            case 3:
            case 5:
            case 9:
            	// Alignment is 0 if the first series is line-like, else 1.
            	alignment = isDataLineLikeSeries ? (byte) 0 : (byte) 1;
            	break;
            case 11:
            	alignment = 2;
                break;
            default:
            	alignment = 0;
        }
        
        this.view = new MarkerPainter(this);
    }

    /**
     * Calculates the value that the point's position is.
     * @param code - the code to translate
     */
    public short computeValue(byte code) {        
        // count is getCount() in both branches. Only slot and master depend on kind.
        int count = (kind == 2 || kind == 0) ? getCount() : getCount();
        // Kinds 0 and 2 pass the series index and the cached visibility. Any other kind passes
        // slot -1 and master true.
        int slot = (kind == 2 || kind == 0) ? index : -1;
        
        boolean master = (kind == 2 || kind == 0) ? visible : true;
        return (short) CodeTranslator.lookup(code, count, slot, master);
    }
    
    /**
     * @return the count of categories
     */
    public final int getCount() {
        return ((IndexedValue) model).value.getCategoryCount();
    }
    
    /**
     * Only alignments 0 and 2 compute a value. Alignments 1 and 3 always give 0.
     */
    public final short getDefaultValue() {
        byte offset = alignment;
        if (offset == 0 || offset == 2) {
            return computeValue((byte) 0);
        }
        return 0;
    }
    
    public ChartElement getAbsoluteLocation() {
    	// A series for the group's chart id must exist in the control's ChartData.
    	return ((ChartData) getChartView().getControl().model)
                .findSeriesByIndex(((IndexedValue) model).value.chartInfo.index).dataLabels;
    }
    
    public final ChartDataPoint createLabelData() {
        ChartDataPoint data = null;
        // Alignment 1 computes its value with code 1. Alignment 3 uses the fixed pair (1, 0). Any
        // other value gets a default ChartDataPoint.
        switch (alignment) {
            case 0:
            case 2:
            	data = new ChartDataPoint();
            	break;
            case 1: 
            	data = new ChartDataPoint((short) 0, computeValue((byte) 1));
            	break;
            case 3:
            	data = new ChartDataPoint((short) 1, 0);
            	break;
            default:
            	data = new ChartDataPoint();
        }
        
        return data;
    }

    public ChartElement getDepth() {
    	IndexedValue value = (IndexedValue) model;
    	ChartGroup group = value.value;

    	ChartElement children = null;
        switch (mode) {
        // Modes 1 and 2 look the group up by series index and fall back to the primary group.
        case 1:
        case 2:
            children = group.findGroupById(index);
            return children == null ? group.primaryGroup : children;
        default:
        	// For kind 2 the parent must be a WrappedTextCtrl, whose padding is used as the group
        	// id.
        	if (kind == 2) {
        		children = group.findGroupById(((WrappedTextCtrl) parent).padding);
        		return children == null ? group.primaryGroup : children;
        	}
        }
        children = group.primaryGroup;
        return children;
    }
}
