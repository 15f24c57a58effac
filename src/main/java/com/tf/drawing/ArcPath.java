/*
 * Builds the fill path (arc type 2) and the stroke path (arc type 0) of an arc shape, and returns
 * no outline path. Adjust values 0 and 1 are divided by 65536 to give start and end angles in
 * degrees. The arc is drawn in a 43200-unit square, and the arc's own bounding box, not the full
 * ellipse, becomes the space that is scaled onto the bounds.
 */
package com.tf.drawing;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.AffineTransform;
import juvu.awt.geom.Arc2D;
import juvu.awt.geom.RectangularShape;

/**
 * A specialized ShapePath for drawing Arc path.
 */
public class ArcPath extends ShapePath {
	
	@Override
	public final juvu.awt.geom.GeneralPath getFillPath(IShape shape, Rectangle bounds) {
		return createArcPath(shape, bounds, 2);
	}

	private static juvu.awt.geom.GeneralPath createArcPath(IShape shape, Rectangle bounds, int pieType) {

		int adjustVal0 = shape.getAdjustValue(0);
		int adjustVal1 = shape.getAdjustValue(1);
		
		final int REF_WIDTH = 43200;
		final int REF_HEIGHT = 43200;
		
		Rectangle rec = new Rectangle(0, 0, REF_WIDTH, REF_HEIGHT);
		double startAngle = ((double) (adjustVal0) / 65536.0 + 360.0) % 360.0;
		double angDelta = ((double) (adjustVal1) / 65536.0 + 360.0) % 360.0;
		// The sweep is the end angle minus the start angle, wrapped into 0..360: start 270 and end
		// 0 give a 90 degree sweep.
		angDelta = (angDelta - startAngle + 360.0) % 360.0;		
		
		// Arc path of reference size
		Arc2D.Double arc = new Arc2D.Double(rec, -startAngle, -angDelta, 2);
		RectangularShape rect = arc.getBounds2D();
		
		// initialize reference coordinate space
		int refSpaceWidth = (int) Math.round(rect.getWidth());
		int refSpaceHeight = (int) Math.round(rect.getHeight());
		CoordinateSpace refSpace = new CoordinateSpace(0.0, 0.0, refSpaceWidth, refSpaceHeight);
		
		// The arc's own bounds move to the origin of the reference space.
		AffineTransform af = new AffineTransform();
		af.translate((double) rec.x - (double) rect.getX(), (double) rec.y - (double) rect.getY());
				
		// The bounds were taken while the arc still had type 2, so the fill path and the stroke
		// path share one reference space.
		arc.setArcType(pieType);
		juvu.awt.geom.GeneralPath shp = PathPool.obtain(arc);
		shp.transform(af);
		
		juvu.awt.geom.GeneralPath path = refSpace.transformPath(shp, bounds);
		
		// The pooled path is handed back once transformPath has produced the result; only that
		// result is returned.
		PathPool.release(shp);
		
		return path;
	}
	
	@Override
	public final juvu.awt.geom.GeneralPath getStrokePath(IShape shape, Rectangle bounds) {
		return createArcPath(shape, bounds, 0);
	}
	
	@Override
	public final juvu.awt.geom.GeneralPath getOutlinePath(IShape shape, Rectangle bounds) {
		return null;
	}
}
