/*
 * Triangulates a simple 2D polygon by ear clipping and returns the triangles as a flat list of the
 * input's vertex indices, three per triangle. Both public entry points copy the input into the
 * shared points field as IndexedPoint2D objects that remember their input position. They then call
 * the private triangulate(), which repeatedly cuts off one ear and removes its middle vertex until
 * three vertices remain. The clockwise flag, fixed at construction, sets which sign of signed area
 * counts as a convex vertex. Each call rebuilds the points field, so one instance handles one
 * triangulation at a time.
 */
package com.tf.drawing.geom3d;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;
import com.tf.drawing.geom3d.model.CollapseTriangle;
import com.tf.drawing.geom3d.model.Point3D;
import com.tf.drawing.geom3d.model.PointSequence;

import juvu.awt.geom.Point2D;

public final class EarClipTriangulator implements Triangulator {
    /**
     * True means convex vertices have negative signed area; false means they have positive signed
     * area.
     */
    private final boolean clockwise;
    /**
     * Working polygon that shrinks by one vertex per clipped ear; every element is an
     * IndexedPoint2D, which addTriangle relies on when it casts.
     */
    private List<Point2D> points = new ArrayList<Point2D>();
    public EarClipTriangulator(boolean clockwise) {
        this.clockwise = clockwise;
    }
    /**
     * Each round takes the first ear in list order, so the output depends on where the polygon
     * starts. A polygon of n vertices yields n-2 triangles when every round finds an ear. If a
     * round finds none, only the triangles gathered so far are returned and the remaining vertices
     * are not emitted.
     */
    private IntList triangulate() {
        IntList triangles = new IntList();
        while (3 < points.size()) {
            // find 3 consecutive points which defines an "ear"
            int earIndex = -1;
            boolean earFound = false;
            int n = points.size();
            for (int i=0; i<n; i++) {

                Point2D cp = points.get(i);
                Point2D pp = getPreviousPoint(i);
                Point2D np = getNextPoint(i);

                // 1. compute convexity
                double sa = computeSignedArea(pp, cp, np);
                // Skips reflex and collinear vertices: with clockwise false, pp(0,0), cp(1,0),
                // np(0,1) gives area 0.5 and passes, while the reverse order gives -0.5 and is
                // skipped.
                if (!(clockwise ? (sa < 0.0) : (0.0 < sa))) continue;

                // 2. check if there's any other points in the triangle
                boolean pointInTraingle = false;
                for (int j=0; j<points.size(); j++) {
                    Point2D p = points.get(j);

                    // Equality is by input index, so the triangle's own corners are skipped, but a
                    // different vertex at the same coordinates is still tested.
                    if (p.equals(pp) || p.equals(cp) || p.equals(np)) continue;

                    // A vertex lying on an edge of the candidate triangle also blocks the ear,
                    // which the strict sign test below would miss.
                    if (isCollinear(pp, cp, p) || isCollinear(cp, np, p) || isCollinear(np, pp, p)) {
                        pointInTraingle = true;
                        break;
                    }

                    double a1 = computeSignedArea(pp, cp, p),
                           a2 = computeSignedArea(cp, np, p),
                           a3 = computeSignedArea(np, pp, p);

                    // Three areas of one sign mean p is strictly inside, whichever way the
                    // triangle winds.
                    if ((a1 > 0.0 && a2 > 0.0 && a3 > 0.0) || (a1 < 0.0 && a2 < 0.0 && a3 < 0.0)) {
                        pointInTraingle = true;
                        break;
                    }
                }
                if (pointInTraingle) continue;

                earFound = true;
                earIndex = i;
                break;
            }

            // if no ear found, return the triangles found so far
            if (!earFound) {
                return triangles;
            }

            // add found triangl to the resultset
            addTriangle(triangles, getPreviousPoint(earIndex), points.get(earIndex), getNextPoint(earIndex));
            // remove the vertex from further consideration
            points.remove(earIndex);
        }

        // The loop exits only with exactly three vertices left, and they form the final triangle.
        addTriangle(triangles, points.get(0), points.get(1), points.get(2));

        return triangles;
    }
    /**
     * Shoelace formula: the result is positive when p1, p2, p3 turn left in x-right, y-up axes,
     * negative when they turn right, and zero when collinear.
     */
    private static double computeSignedArea(Point2D p1, Point2D p2, Point2D p3) {
        double soa = 0.0;
        double
                x1 = p1.getX(),
                y1 = p1.getY(),

                x2 = p2.getX(),
                y2 = p2.getY(),

                x3 = p3.getX(),
                y3 = p3.getY();
        soa += (x1 * y2) - (y1 * x2);
        soa += (x2 * y3) - (y2 * x3);
        soa += (x3 * y1) - (y3 * x1);
        return soa / 2;
    }
    @Override
    public IntList triangulate(FloatList x, FloatList y) {

        // Fewer than three points throws, and the catch turns that, like any other failure, into a
        // printed stack trace and a null result; y must hold at least x.size values.
        int nr = x.size;
        try {
            if (nr < 3) throw new RuntimeException("invalid input geometry data");
              
            points = new ArrayList<Point2D>();
            for (int i = 0; i< nr; i++)
                points.add(new IndexedPoint2D(this, i, x.get(i), y.get(i)));

            return triangulate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @Override
    public IntList triangulateIndices(PointSequence ps) {

        int nr = ps.size();
        try {
            if (nr < 3) throw new RuntimeException("invalid input geometry data");

            points.clear();
            for (int i = 0; i< nr; i++) {
                Point3D q = ps.get(i);
                // Only x and y are used, so the polygon is projected onto the xy plane and z is
                // ignored.
                points.add(new IndexedPoint2D(this, i, q.getX(), q.getY()));
            }
            
            return triangulate();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    private Point2D getNextPoint(int currentIndex) {
        int listSize = points.size();
        int nextIndex;
        // The last vertex wraps around to index 0.
        if (currentIndex == listSize - 1) {
            nextIndex = 0;
        } else {
            nextIndex = currentIndex + 1;
        }
        Point2D p = (Point2D)points.get(nextIndex);
        return p;
    }

    @Override
    public List<CollapseTriangle> toTriangles(PointSequence pointSequence) {
        IntList ilist = triangulateIndices(pointSequence);
        int size = ilist.size;
        // The returned values are positions in pointSequence, so each triangle's three points are
        // looked up there again.
        if (size % 3 != 0) throw new RuntimeException("invalid triangulation data");
        Vector<CollapseTriangle> v = new Vector<CollapseTriangle>();
        for (int i = 0; i < size; i += 3) {
            v.add(new CollapseTriangle(pointSequence.get(ilist.get(i + 0)), pointSequence.get(ilist.get(i + 1)), pointSequence.get(ilist.get(i + 2))));
        }

        return v;
    }
    private Point2D getPreviousPoint(int currentIndex) {
        int listSize = points.size();
        // Index 0 wraps around to the last vertex.
        int previousIndex = currentIndex == 0 ? listSize : currentIndex;
        previousIndex--;
        Point2D p = (Point2D)points.get(previousIndex);
        return p;
    }
    /**
     * Writes the original input indices, not coordinates, into the result.
     */
    private static void addTriangle(IntList triangles, Point2D p1, Point2D p2, Point2D p3) {
        triangles.add(((IndexedPoint2D)p1).index);
        triangles.add(((IndexedPoint2D)p2).index);
        triangles.add(((IndexedPoint2D)p3).index);
    }
    /**
     * Tests whether p3 lies on the segment p1-p2. For p1(0,0) and p2(10,0): p3(5,0) gives factor 0
     * inside the box, so true; p3(20,0) is on the line but outside the box, so false; p3(5,1)
     * gives 10/100 = 0.1, so false.
     */
    private static boolean isCollinear(Point2D p1, Point2D p2, Point2D p3) {
        double EPS_RELATIVE = 0.0,
               EPS_ABSOLUTE = 0.00001;
        
        double x1 = p1.getX();
        double y1 = p1.getY();
        
        double x2 = p2.getX();
        double y2 = p2.getY();
        
        double l2dist = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
        double factor = (y1 - p3.getY()) * (x2 - x1) - (x1 - p3.getX()) * (y2 - y1);
        // Dividing the cross product by the squared length makes the tolerance relative to segment
        // size; coincident p1 and p2 give 0/0, a NaN that fails the test, so the method returns
        // false.
        factor = Math.abs(factor / (l2dist * l2dist));

        if (Math.abs(factor-EPS_RELATIVE) < EPS_ABSOLUTE) return (p3.equals(p1) || p3.equals(p2)) || // since two points are always collinear ...
            p3.getX() <= Math.max(x1, x2) && p3.getX() >= Math.min(x1, x2) && // ... check other way whether we are between
            p3.getY() <= Math.max(y1, y2) && p3.getY() >= Math.min(y1, y2); // two points to make triangle of 0 size .. 

        return false;
    }
}
