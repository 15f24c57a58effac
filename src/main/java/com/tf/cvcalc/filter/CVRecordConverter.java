/*
 * Turns the drawing records of one sheet into shapes and their bounds, through the hook methods of
 * ShapeOptionConverter. init must run before shape creation, because createShapeInstance,
 * createGroupShapeInstance and convertTextbox read the maps and queue it stores. Each created
 * shape and group takes the next object id from the queue, and that id keys the object record,
 * host control and macro formula maps, so the queue order must follow the order of shape creation.
 * Chart shapes and diagram groups add an unsupported-feature key to the book's context at most
 * once.
 */
package com.tf.cvcalc.filter;

import com.tf.common.api.ApiTask;
import com.tf.common.framework.context.ContextKey;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.framework.context.ItemSet;
import com.tf.cvcalc.doc.AnchorRect;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CopyableChart;
import com.tf.cvcalc.doc.CvChartCopy;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeClientTextbox;
import com.tf.drawing.ShapeOptionReader;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ShapeOptionConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.ShapeTypeUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.BinaryRecord;
import com.tf.spreadsheet.doc.CVChildBounds;
import com.tf.spreadsheet.filter.FilterUtils;
import com.rensanor.io.DocumentSession;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import juvu.awt.Rectangle;

public class CVRecordConverter extends ShapeOptionConverter {
    private ApiTask book;
    private DrawingContainer sheet;
    private Map txoMap;
    private Map hostCtrlMap;
    private Map objMap;
    /**
     * Object ids are consumed one per created shape, in creation order.
     */
    private Queue<Integer> objIDQueue;
    private HashMap macroFormulaMap;

    @Override
    public com.tf.drawing.ShapeBounds createBounds(MsofbtAnchor anchor, IShape shape){
	com.tf.drawing.ShapeBounds bounds = null;
	byte[] anchorData = anchor.m_anchor;
	// Client anchors hold nine 16-bit little-endian values: an id, then col2, row2, col1, row1,
	// left, top, right and bottom. AnchorRect takes them in its own order, and the id is stored on
	// the shape.
	if(anchor instanceof MsofbtClientAnchor){
	    int id = readShort(anchorData, 0);
	    int col2 = readShort(anchorData, 2);
	    int row2 = readShort(anchorData, 4);
	    int col1 = readShort(anchorData, 6);
	    int row1 = readShort(anchorData, 8);
	    int left = readShort(anchorData, 10);
	    int top = readShort(anchorData, 12);
	    int right = readShort(anchorData, 14);
	    int bottom = readShort(anchorData, 16);

	    bounds = new ShapeBounds(new AnchorRect(col1, row1, col2, row2, right, bottom, left, top));
	    shape.put(IShape.CLIENT_ANCHOR_ID, new Integer(id));
	}
	else{
	    // Other anchors hold four 32-bit values, so left -10, top 5, right 90 and bottom 55 give
	    // Rectangle(0, 5, 100, 50).
	    int left = readInt(anchorData, 0);
	    int top = readInt(anchorData, 4);
	    int right = readInt(anchorData, 8);
	    int bottom = readInt(anchorData, 12);

	    // the origin is clamped to zero, the size uses the raw values
	    int x = left >= 0 ? left : 0;
	    int y = top >= 0 ? top : 0;

	    bounds = new CVChildBounds(new Rectangle(x, y, right - left, bottom - top));
	}
	return bounds;
    }

    public CVRecordConverter(DocumentSession documentSession) {
	super(documentSession);
    }

    private void fillUnSupportMessage(ContextKey contextKey) {
	ItemSet itemSet = DocumentContext.getContext(book).getItems();
	// The key is added at most once, and nothing is recorded when the book has no item set.
	if (itemSet != null && itemSet.contains(contextKey) == false) {
	    itemSet.add(contextKey);
	}
    }

    public static int readInt(byte[] m_bBuf, int offset) {
	int b1 = (m_bBuf[offset] & 0xff);
	int b2 = (m_bBuf[offset + 1] & 0xff);
	int b3 = (m_bBuf[offset + 2] & 0xff);
	int b4 = (m_bBuf[offset + 3] & 0xff);
	return (b4 << 24) | b1 | (b2 << 8) | (b3 << 16);
    }

    public static int readShort(byte[] m_bBuf, int offset) {
	// The result is unsigned, in 0..65535.
	return (m_bBuf[offset] & 0xFF) | ((m_bBuf[offset + 1] & 0xFF) << 8);
    }

    @Override
    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {
	com.tf.drawing.ShapeBounds bounds = createBounds(anchor, shape);
	shape.setBounds(bounds);
    }

    @Override
    public void convertData(MRecord data, IShape shape) {
    }

    @Override
    public void convertOpt(MsofbtOPT opt, IShape shape) {
	// 75: picture frame
	if (shape.getShapeType() == 75) {
	    // A fill flag with all 32 bits set (-1 as an int) locks the aspect ratio before the base
	    // conversion runs.
	    if (ShapeOptionReader.getFillFlag(opt) == 0xFFFFFFFF) {
		shape.setLockAspectRatio(true);// fLockAspectRatio
	    }
	}

	super.convertOpt(opt, shape);
    }

    @Override
    public void convertExOpt(MsofbtExOPT exOpt, IShape shape) {
    }

    @Override
    public void convertTextbox(MRecord textbox, IShape shape) {
        // The textbox comes from txoMap by the shape's position in the drawing context, not from
        // the record, and a missing entry sets a null textbox.
        int shapeIndex = FilterUtils.getShapeIndex(sheet.getDrawingContext(), shape);
        shape.setClientTextbox((ShapeClientTextbox)this.txoMap.get(new Integer(shapeIndex)));
    }

    @Override
    public GroupShape createGroupShapeInstance(MContainer container) {
	// The group's first child is its own shape container, whose shape record supplies the group's
	// id.
	MContainer childRecord = (MContainer) container.getChildren()[0]; 
	
	long spid = ((MsofbtSp)childRecord.findChild(61450)).spid;
	GroupShape ret = new GroupShape();
	ret.setShapeID(spid); 
	// An empty queue makes poll return null and intValue throw NullPointerException, so one id
	// must be queued per shape.
	int objid = objIDQueue.poll().intValue();
	ret.put(IShape.OBJECT_ID, new Integer(objid));
	ret.put(IShape.OBJECT_RECORD, objMap.get(new Integer(objid)));
	if (ret.isDiagram()) {
	    fillUnSupportMessage(ContextKey.UNSUPPORTED_DIAGRAM);
	}

	return ret;
    }

    @Override
    public IShape createShapeInstance(MContainer container) {
	MsofbtSp sp = (MsofbtSp) container.findChild(61450);
	// Shapes without lock flags are dropped before an id is taken, so they consume no entry of
	// objIDQueue.
	if(!sp.hasLockFlags())
	    return null;
	
	IShape ret = null;
	int objid = objIDQueue.poll().intValue(); 
	
	int shapetype = sp.getRecInstance();
	Integer format_InTwip = new Integer(objid);
	BinaryRecord chartBody = (BinaryRecord) objMap.get(format_InTwip);
	
	// A host control registered for this object id is used as the shape itself, and chart copies
	// also record the shape id as their sequence id.
	CVHostControlShape hostCtrl = (CVHostControlShape) hostCtrlMap.get(format_InTwip);
        if (hostCtrl != null) {
            CopyableChart copyableChart = hostCtrl.getHostControl();
            if (copyableChart instanceof CvChartCopy) {
		((CvChartCopy) copyableChart).sequenceId = sp.spid;
	    }
            ret = hostCtrl;
        } else {
            // Otherwise the sheet builds a shape, using the record's instance value as its type.
            ret = sheet.createShape(shapetype, false, false);
	}

	// A macro formula is attached only when one was registered for this id.
	byte[] macroFormula = (byte[]) macroFormulaMap.get(format_InTwip);
	if (macroFormula != null) {
	    ret.put(IShape.MACRO_FORMULA, macroFormula);
	}
	
	ret.put(IShape.OBJECT_ID, format_InTwip);
	ret.put(IShape.OBJECT_RECORD, chartBody);
	// The OLE marker is the result of testing flag 16 on the shape record.
	ret.put(IShape.OLE_SHAPE, sp.hasFlag(16) ? Boolean.TRUE : Boolean.FALSE);
	
	if (ShapeTypeUtil.isChartType(ret.getShapeType())) {
	    fillUnSupportMessage(ContextKey.UNSUPPORTED_CHART);
	}

	return ret;
    }

    public com.tf.drawing.ShapeBounds createBounds(MsofbtAnchor anchor) {
	return null;
    }

    @Override
    public void convertChildBounds(IShape parent, com.tf.drawing.ShapeBounds parentBound, com.tf.drawing.ShapeBounds childBound) {
	com.tf.drawing.ShapeBounds isb = parent.getBounds();

	// Both bounds must be CVChildBounds, which createBounds makes only for non-client anchors;
	// otherwise the casts throw ClassCastException.
	Rectangle shellAnchor = ((CVChildBounds) parentBound).bounds;
	Rectangle coordinateSpace = ((CVChildBounds) isb).bounds;
	// The parent's current rectangle serves as the coordinate space and parentBound as the anchor,
	// and the parent's bounds are then replaced with the ratio form from toRatioBounds.
	RatioBounds transformedAnchor = ShapeUtil.toRatioBounds(shellAnchor, coordinateSpace);

	isb = new ChildBounds(transformedAnchor);
	parent.setBounds(isb);
    }

    
    /**
     * The converter keeps these exact maps and this queue, so each poll removes an id from the
     * caller's queue.
     */
    public void init(ApiTask book, DrawingContainer sheet, HashMap txoMap, HashMap hostCtrlMap, HashMap objMap,
	    HashMap macroFormulaMap, Queue<Integer> objIDQueue) {
	this.book = book;
	this.sheet = sheet;
	this.txoMap = txoMap;
	this.hostCtrlMap = hostCtrlMap;
	this.objMap = objMap;
	this.objIDQueue = objIDQueue;
	this.macroFormulaMap = macroFormulaMap;
    }
}
