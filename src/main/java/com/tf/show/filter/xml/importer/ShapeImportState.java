/*
 * Mutable record the slide reader keeps for one shape while it is imported: the shape, its picture
 * and fill formats, rotation, flips, child bounds, an absolute rectangle, and shape id and site
 * index ranges. GraphicDataHandler writes the computed diagram rectangle into bounds.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBounds;

import juvu.awt.geom.Rectangle2D;

public final class ShapeImportState {

	final PptxSlideReader pptxDrawingHandler; 
	
	public ShapeImportState(PptxSlideReader pptxDrawingHandler, IShape shape) {
		this.pptxDrawingHandler = pptxDrawingHandler;
		// Rotation starts at -1, and the flips and child bounds start at null, until values are
		// read.
		rotation = -1;
		flipH = null;
		flipV = null;
    	childBounds = null;
    	this.shape = shape;
    }

    public IShape shape;
    public BlipFormat blip;
    public FillFormat fill;
	public double rotation;
    public Boolean flipH;
    public Boolean flipV;
    public ShapeBounds childBounds;
    public Rectangle2D.Double bounds;
    
    public int startShapeId;
    public int endShapeId;
    public int startSiteIndex;
    public int endSiteIndex;
}
