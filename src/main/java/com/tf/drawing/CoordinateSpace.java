/*
 * Maps coordinates from one rectangle, the space, onto a target rectangle by linear scaling. A
 * value's offset from the space's origin is divided by the space's width or height and then
 * multiplied by the target's. mapX and mapY do this per axis, convertRectangle applies it to an
 * integer rectangle's origin and size, and transformPath applies it to every point of a shape's
 * path. DEFAULT_SPACE spans 0 to 21600 on both axes.
 */
package com.tf.drawing;

import java.io.Serializable;

import com.tf.common.util.PathPool;

import juvu.awt.Rectangle;
import juvu.awt.geom.Rectangle2D;

public class CoordinateSpace implements Serializable {

    private static final long serialVersionUID = -1621805924837572449L;

    /**
     * The default drawing coordinate space (0,0,21600,21600)
     */
    public static final CoordinateSpace DEFAULT_SPACE = new CoordinateSpace(0D,0D,21600D,21600D);

    /**
     * Holds one six-slot coordinate array per thread, created on first use and reused by
     * transformPath for every segment; six values is the most any segment here reads.
     */
    private static ThreadLocal<double[]> scratchBuffer = new ThreadLocal<double[]>();

    /**
     * Public and mutable, and equals and hashCode read it, so changing it changes how the instance
     * compares.
     */
    public Rectangle2D.Double space = new Rectangle2D.Double();
    
    public CoordinateSpace() {
    }
    

    public final double getRight() {
        return space.x+space.width;
    }
    
    public final double getBottom() {
        return space.y+space.height;
    }
    
    public CoordinateSpace(double x1, double y1, double x2, double y2) {
        // Takes corner coordinates, not a size: (0,0,21600,21600) becomes a rectangle at 0,0 with
        // width and height 21600.
        this(new Rectangle2D.Double(x1,y1,x2-x1,y2-y1));
    }

    private double scaleY(double v, double toScale) {
        double magnitude = space.height;
        // A zero-height space with a zero value gives 0 instead of the NaN of 0/0; a non-zero
        // value over a zero height still divides by zero and yields an infinity.
        if (magnitude == 0D && v == 0D) {
            return 0D;
        }
        return (v / magnitude) * toScale;
    }

    public final double scaleX(double v, double toScale) {
        double magnitude = space.width;
        if (magnitude == 0D && v == 0D) {
            return 0D;
        }
        return (v / magnitude) * toScale;
    }

    public CoordinateSpace(Rectangle2D space) {
        this();
        this.space.setFrame(space);
    }

    public final double mapX(double x, double offsetX, double toSpace) {
        // Example with DEFAULT_SPACE: mapX(10800, 100, 200) is 100 + (10800 / 21600) * 200 = 200.
        return offsetX + scaleX(x - space.x, toSpace);
    }

    public final double mapY(double y, double offsetY, double toSpace) {
        return offsetY + scaleY(y - space.y, toSpace);
    }

    public final Rectangle convertRectangle(Rectangle r,
            Rectangle toSpace) {
        // The origin is mapped with the target's offset, but the size is only scaled, and each
        // part is rounded with Math.round. Example with DEFAULT_SPACE: r = (0,0,10800,5400) into
        // (10,20,100,100) gives (10,20,50,25).
        juvu.awt.geom.Point2D xy = transformPoint(r.x, r.y, toSpace);
        juvu.awt.geom.Point2D.Double size = new juvu.awt.geom.Point2D.Double(
                scaleX(r.width, toSpace.getWidth()),
                scaleY(r.height, toSpace.getHeight()));

        return new Rectangle(
                (int) Math.round(xy.getX()),
                (int) Math.round(xy.getY()),
                (int) Math.round(size.getX()),
                (int) Math.round(size.getY()));
    }

    public final juvu.awt.geom.GeneralPath transformPath(juvu.awt.Shape path, Rectangle2D targetSpace) {
        juvu.awt.geom.GeneralPath gp = PathPool.obtain();

        juvu.awt.geom.PathIterator  pathIter = path.getPathIterator(null);
        double[] coords = scratchBuffer.get();
        if (coords == null) {
            scratchBuffer.set(new double[]{0,0,0,0,0,0});
            coords = scratchBuffer.get();
        }
        while (!pathIter.isDone()) {
            // segment type reported by the path iterator
            int type = pathIter.currentSegment(coords);
            // The type decides how many coordinate pairs are mapped: one for types 0 and 1, two
            // for 2, three for 3 and none for 4. Any other type adds nothing, and the loop moves
            // on.
            switch(type) {
            case 0:
                juvu.awt.geom.Point2D p1 = transformPoint(coords[0],coords[1], targetSpace);
                // Mapped points are narrowed to float for the GeneralPath calls, so any precision
                // beyond float is lost.
                gp.moveTo((float) p1.getX(), (float) p1.getY());
                break;
            case 3:
                juvu.awt.geom.Point2D p11 = transformPoint(coords[0],coords[1], targetSpace);
                juvu.awt.geom.Point2D p12 = transformPoint(coords[2],coords[3], targetSpace);
                juvu.awt.geom.Point2D p13 = transformPoint(coords[4],coords[5], targetSpace);
                gp.curveTo(
                        (float) p11.getX(),
                        (float) p11.getY(),
                        (float) p12.getX(),
                        (float) p12.getY(),
                        (float) p13.getX(),
                        (float) p13.getY());
                break;
            case 1:
                // Reuses the p1 variable declared under case 0, because all cases of a switch
                // share one scope.
                p1 = transformPoint(coords[0],coords[1], targetSpace);
                gp.lineTo((float) p1.getX(), (float) p1.getY());
                break;
            case 2:
                p11 = transformPoint(coords[0],coords[1], targetSpace);
                p12 = transformPoint(coords[2],coords[3], targetSpace);
                gp.quadTo(
                        (float) p11.getX(),
                        (float) p11.getY(),
                        (float) p12.getX(),
                        (float) p12.getY());
                break;
            case 4:
                gp.closePath();
                break;
            }
            pathIter.next();
        }

        return gp;
    }

    /**
     * Allocates a new point on each call, with the target's origin as offset and its width and
     * height as scale.
     */
    private juvu.awt.geom.Point2D transformPoint(double x, double y, Rectangle2D targetSpace) {
        double tx,ty;
        tx = mapX(x, targetSpace.getX(), targetSpace.getWidth());
        ty = mapY(y, targetSpace.getY(), targetSpace.getHeight());
        juvu.awt.geom.Point2D point = new juvu.awt.geom.Point2D.Double(tx, ty);
        return point;
    }

    public boolean equals(Object obj) {
        if (obj instanceof CoordinateSpace) {
            CoordinateSpace cs = (CoordinateSpace) obj;
            // Two spaces are equal when their rectangles are equal, no matter which constructor
            // built them.
            return this.space.equals(cs.space);
        }
        return false;
    }

    public int hashCode() {
        int hashcode =  (this.space == null ? 0 : this.space.hashCode()) + 31;
        return hashcode;
    }
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return space.toString();
    }

}
