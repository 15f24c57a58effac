package com.tf.cvchart.view.ctrl;

import java.util.ArrayList;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.view.ItemListPainter;
import com.tf.cvchart.view.ctrl.data.ShapeData;

/**
 * <code>ViewNode</code> controller that holds a list of shapes.
 */
public abstract class ShapeCtrl extends ViewNode {
	/**
	 * addShape only appends. Subclasses clear this list before rebuilding it.
	 */
	public ArrayList<ShapeData> shapes = new ArrayList<ShapeData>();
	
    /**
     * Creates a shape by the given values and adds it to the list.
     * @param index - the point index
     * @param x1 - the x-coordination of the start point
     * @param y1 - the y-coordination of the start point
     * @param x2 - the x-coordination of the end point
     * @param y2 - the y-coordination of the end point
     */
    public final void addShape(int index, double x1, double y1, double x2, double y2) {
        shapes.add(new ShapeData(index, x1, y1, x2, y2));
    }
    
    /**
     * Creates a shape by the given points and adds it to the list.
     * The shape is always stored with the index -1.
     * @param index - not used
     * @param src - The source point.
     * @param dest - The destination point.
     */
    public final void addShape (int index, juvu.awt.geom.Point2D src, juvu.awt.geom.Point2D dest) {
        // The index argument is ignored. These shapes are always stored with index -1.
        shapes.add(new ShapeData(-1, src, dest));
    }

	/**
     * A constructor.
     */
    public ShapeCtrl(ChartDoc doc, ViewNode parent) {
        super(doc, parent);
		// Subclasses may replace this painter after calling this constructor.
		this.view = new ItemListPainter(this);
    }   
    
    public abstract LineFormatRec getLineFormat();
}
