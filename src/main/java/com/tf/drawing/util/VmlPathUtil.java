/*
 * Geometry helpers for VML shape paths: collecting path end points, deriving connection sites with
 * outward angles, reading a segment's end coordinates, detecting close segments and splitting a
 * polygon by a line. computeConnectionSites uses toPointList to reduce each sub path to its
 * segment end points, then writes parallel location and angle arrays back to the shape.
 * toPointList and splitPolygon each reuse a per-thread six-float buffer. defaultPoints is built
 * once in the static initializer from a fixed coordinate string.
 */
package com.tf.drawing.util;

import com.tf.common.util.PathPool;
import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.ShapePath;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.HasPathSegments;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlUtil;

import java.util.ArrayList;
import java.util.Vector;

import juvu.awt.Point;
import juvu.awt.Polygon;
import juvu.awt.Rectangle;
import juvu.awt.Shape;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;
import juvu.awt.geom.Point2D;

/**
 * ShapePath와 관련된 Utility.
 * 
 */
public final class VmlPathUtil {

    /**
     * Assigned in the static initializer, one point per pair of values in its coordinate string.
     */
    public final static Point[] defaultPoints;
    private static ThreadLocal<float[]> pathBuffer = new ThreadLocal<float[]>();
    /**
     * Created lazily once per thread; values are copied into new points before the next segment
     * overwrites the buffer.
     */
    private static ThreadLocal<float[]> pathPointBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> scratchBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> polygonBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> coordBuffer = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> matrixBuffer = new ThreadLocal<float[]>();

    /**
     * PathIterator에 기술된 모든 Point를 Vector로 만들어 반환한다.
     * 
     * @param iter path iterator
     */
    private static Vector toPointList(PathIterator iter) {
        Vector pointLst = new Vector();

        float[] result = pathPointBuffer.get();
        if (result == null) {
            result = new float[] { 0, 0, 0, 0, 0, 0 };
            pathPointBuffer.set(result);
        }

        // Only each segment's end point is kept: move and line (0, 1) hold it in the first pair,
        // quadratic (2) in the second, cubic (3) in the third; close segments (4) add nothing.
        while (!iter.isDone()) {
            int segType = iter.currentSegment(result);

            switch (segType) {
            case 0:
            case 1:
                Point2D.Float point1 = new Point2D.Float(result[0], result[1]);
                pointLst.add(point1);
                break;
            case 2:
                point1 = new Point2D.Float(result[2], result[3]);
                pointLst.add(point1);
                break;
            case 3:
                point1 = new Point2D.Float(result[4], result[5]);
                pointLst.add(point1);
                break;
            }

            iter.next();
        }

        return pointLst;
    }

    /**
     * Default Point 설정
     */
    static {
        // Tokens are read in pairs, so the twelve values here make six points; an odd trailing
        // token would be dropped by the integer division below.
        String[] tokens = VmlUtil.splitTokens("-120,0,21120,21494,21240,21494,21720,21494,240,0,-120,0", ",");

        if (tokens == null || tokens.length < 2) {
            // This fallback leaves a two-element array whose entries are null.
            defaultPoints = new Point[2];
        } else {
            int length = tokens.length / 2;
            Point[] result = new Point[length];
            for (int i = 0; i < length; i++) {
                int index = i * 2;
                result[i] = new Point(VmlUtil.parseIntSafe(tokens[index]), VmlUtil.parseIntSafe(tokens[index + 1]));
            }
            defaultPoints = result;
        }
    }

    /**
     * Shape의 ConnectionSite를 결정한다. Shape의 Path가 Vml Path가
     * 아니면 Site를 결정하지 않는다.
     * 
     * @param shape the shape
     */
    public static final void computeConnectionSites(AutoShape shape) {
        ArrayList<ArgumentPoint> location = new ArrayList<ArgumentPoint>();
        ArrayList<Integer> angles = new ArrayList<Integer>();
        /* get bounds of the shape */
        Rectangle bounds;
        CoordinateSpace space;

        // Bounds span the coordinate space from its origin to its right and bottom edges and are
        // handed to getSubPaths.
        space = shape.getCoordinateSpace();
        bounds =
            new Rectangle(
                (int)space.space.x,
                (int)space.space.y,
                (int)(space.getRight() - space.space.x),
                (int)(space.getBottom() - space.space.y));

        ShapePath vmlPath = shape.getPath();
        // A non-VML path leaves the shape's connection data unchanged.
        if (!(vmlPath instanceof VmlPath)) {
            return;
        }
        // Centre of the coordinate space; each site's facing side is chosen relative to it.
        int centerX = (int)(space.getRight() + space.space.x) / 2;
        int centerY = (int)(space.getBottom() + space.space.y) / 2;

        GeneralPath[] subPaths = ((VmlPath)vmlPath).getSubPaths(shape, bounds);

        // iterate over endpoints of path
        for (int pi = 0; pi < subPaths.length; pi++) {
            PathIterator iterator = subPaths[pi].getPathIterator(null);

            Vector pointList = toPointList(iterator);
            for (int pointIndex = 0; pointIndex < pointList.size(); pointIndex++) {
                Point2D point = (Point2D)(pointList.get(pointIndex));

                int x = (int)Math.round(point.getX());
                int y = (int)Math.round(point.getY());

                /* add new ConnectionSite(point,angle) */
                location.add(new ArgumentPoint(x, y));
                int angle;

                // A site faces along the axis on which it lies farther from the centre, and ties
                // go to the vertical branch. Example: centre (100, 100) and point (180, 120)
                // differ by 80 horizontally and 20 vertically, so the angle is 0; a point exactly
                // at the centre gets 90.
                if (Math.abs(x - centerX) > Math.abs(y - centerY)) {
                    // site is more to the left or right of shape
                    if (x < centerX) {
                        angle = 180; // point towards negative x-axis
                    } else {
                        angle = 0; // point towards positive x-axis
                    }
                } else { // site is more over or under shape
                    if (y < centerY) {
                        angle = 270; // point towards negative y-axis
                    } else {
                        angle = 90; // point towards positive y-axis
                    }
                }

                // location and angles grow together, so index i in both lists describes the same
                // site.
                angles.add(new Integer(angle));
            } // for

            // release the sub path
            PathPool.release(subPaths[pi]);
        } // for

        // create int[] from the angle list
        int[] angl = new int[angles.size()];
        for (int i = 0; i < angles.size(); ++i) {
            angl[i] = angles.get(i).intValue();
        }
        // set connection site parameters
        ArgumentPoint[] siteLocs = new ArgumentPoint[location.size()];
        siteLocs = location.toArray(siteLocs);
        // Locations and angles are set as parallel arrays of equal length; a path without points
        // sets two empty arrays.
        shape.setConnectLocation(siteLocs);
        shape.setConnectAngles(angl);
    }

    /**
     * path에 type 3 segment가 있는지 확인한다.
     * 
     * @param path VML path
     * @return type 3 segment가 있으면 true
     */
    public static final boolean containsClosePath(VmlPath path) {
        // A missing path, parser or segment array counts as having no close segment, and null
        // entries are skipped; canHaveArrow lets a NONE-type VML shape take arrows only when this
        // returns false.
        if (path == null) {
            return false;
        }
        HasPathSegments attributes = path.parser;

        if (attributes == null) {
            return false;
        }
        PathSegment[] segments = attributes.getSegments();
        if (segments == null) {
            return false;
        }
        for (int i = 0; i < segments.length; i++) {
            PathSegment segment = segments[i];
            if (segment == null) {
                continue;
            }
            if (segment.getType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * VML Path Segment의 Argument를 Point형태로 반환한다.
     * 
     * @param path VML Path Segment
     * @return PathSegment의 Point형태
     */
    public static final Argument[] toArguments(PathSegment path) {
        // Always returns two non-null arguments: types 0, 1, 5, 6 and 16–18 take the first two
        // parameters, types 2, 7 and 12–15 take parameters 4 and 5 when at least six exist, and
        // any other type or a short list falls back to Argument(0). Example: a type 2 segment with
        // six parameters yields its last pair.
        Argument[] result = new Argument[2];
        Argument[] arguments = path.getParams();
        switch (path.getType()) {
        case 0:
        case 1:
        case 5:
        case 6:
        case 16:
        case 17:
        case 18:
            if (arguments.length >= 2) {
                System.arraycopy(arguments, 0, result, 0, 2);
            }
            break;
        case 2:
        case 7:
            if (arguments.length >= 6) {
                System.arraycopy(arguments, 4, result, 0, 2);
            }
            break;
        case 12:
        case 13:
        case 14:
        case 15:
            if (arguments.length >= 6) {
                System.arraycopy(arguments, 4, result, 0, 2);
            }
            break;
        default:
            break;
        }

        for (int i = 0; i < 2; ++i) {
            if (result[i] == null)
                result[i] = new Argument(0);
        }

        return result;

    }

    /**
     * Shape을 LinearFunction으로 나누어 두 개의 Polygon을 생성한 후 배열로 반환한다.
     * 함수 위에 놓인 점은 두 Polygon 모두에 들어간다.
     */
    public static final Shape[] splitPolygon(Shape poly, LinearFunction func) {

        Polygon[] polys = new Polygon[2];
        polys[0] = new Polygon();
        polys[1] = new Polygon();
        float x_prev, y_prev, x_dummy = 0, y_dummy = 0;
        int flag_prev, flag;
        // Flatness 1.0 reduces curves to straight segments, so each vertex is read from the first
        // two buffer values.
        PathIterator iterator = poly.getPathIterator(null, 1.0);

        float[] result = polygonBuffer.get();
        if (result == null) {
            result = new float[] { 0, 0, 0, 0, 0, 0 };
            polygonBuffer.set(result);
        }

        // flag_prev starts at 0, so the first vertex is never treated as a crossing.
        x_prev = y_prev = flag_prev = 0;

        while (!iterator.isDone()) {
            iterator.currentSegment(result);

            x_dummy = result[0];
            y_dummy = result[1];

            flag = func.distanceFromLine(x_dummy, y_dummy);
            // A negative product means this vertex and the previous one lie on opposite sides of
            // the line.
            if (flag_prev * flag < 0) {
                // the line crosses the splitting function
                Point2D.Double crossPoint;

                if (x_dummy == x_prev) {
                    // both points on the same vertical line
                    x_prev = x_dummy;
                    crossPoint = new Point2D.Double(x_dummy, func.evaluate(x_dummy));
                } else {
                    // the line crosses the splitting function
                    LinearFunction line = new LinearFunction(x_dummy, y_dummy, x_prev, y_prev);
                    // Intersection of the segment's line with func: x = (b_segment - b_func) /
                    // (m_func - m_segment). Example: func y = x and a segment from (2, 0) to (0,
                    // 2), slope -1 and intercept 2, give x = 2 / 2 = 1 and y = 1.
                    double x_cross = (line.intercept - func.intercept) / (func.slope - line.slope);
                    double y_cross = func.evaluate(x_cross);

                    crossPoint = new Point2D.Double(x_cross, y_cross);
                    x_prev = x_dummy;
                }

                int x1 = (int)Math.round(crossPoint.getX());
                int y1 = (int)Math.round(crossPoint.getY());

                // The crossing point joins both polygons, then the current vertex joins its own
                // side: a non-positive flag goes to the second polygon, a positive one to the
                // first.
                if (flag <= 0) {
                    polys[0].addPoint(x1, y1);
                    polys[1].addPoint((int)Math.round(crossPoint.getX()), (int)Math.round(crossPoint.getY()));
                    polys[1].addPoint(Math.round(x_dummy), Math.round(y_dummy));
                } else {
                    polys[1].addPoint(x1, y1);
                    polys[0].addPoint((int)Math.round(crossPoint.getX()), (int)Math.round(crossPoint.getY()));
                    polys[0].addPoint(Math.round(x_dummy), Math.round(y_dummy));
                }
            } else if (flag > 0) {
                // Vertices with a positive flag belong only to the first polygon.
                x_prev = x_dummy;
                y_prev = y_dummy;
                polys[0].addPoint(Math.round(x_prev), Math.round(y_prev));
            } else {
                // flag <= 0
                x_prev = x_dummy;
                y_prev = y_dummy;
                // A vertex exactly on the line (flag 0) goes into both polygons; a negative one
                // only into the second.
                if (flag == 0) { // on the function
                    polys[0].addPoint(Math.round(x_prev), Math.round(y_prev));
                }
                polys[1].addPoint(Math.round(x_prev), Math.round(y_prev));
            }
            flag_prev = flag;
            // y_prev is updated here for every branch, including crossings, where the branches set
            // only x_prev.
            y_prev = y_dummy;
            iterator.next();
        }

        return new Shape[] { polys[0], polys[1] };
    }
}
