/*
 * Computes the shapes of pie sectors and annular ring sectors, flat or with a 3D tilt, inside a
 * rectangle. The caller sets the public angle and percentage fields and must then call layout,
 * which fills drawRect, the ellipse size, depthOffset and explosionStep. buildSectorShape reads
 * those values and cannot run on a null drawRect. Each buildSectorShape call returns a new
 * SectorGeometry holding the arc, its fill area and its anchor points, plus the side faces and
 * curved outer wall for a finished 3D slice. Two per-thread float buffers are reused while walking
 * arc paths.
 */
package com.tf.cvchart.view.ctrl.util;

import java.util.ArrayList;
import java.util.List;

import juvu.awt.Rectangle;
import juvu.awt.geom.Arc2D;
import juvu.awt.geom.Arc2D;
import juvu.awt.geom.Rectangle2D;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.PathIterator;
import juvu.awt.geom.Point2D;
import juvu.awt.Shape;
import com.tf.common.util.PathPool;
import com.tf.cvchart.doc.ChartMath;

/**
 * Geometry of the sectors of a (3D) pie.
 *
 */
public final class Pie3DSector {
    /**
     * Per-thread six-float buffers for PathIterator.currentSegment in buildRingPath, created the
     * first time each thread needs them; tempCoordsPrev keeps the last moveTo point.
     */
    private static ThreadLocal<float[]> tempCoords = new ThreadLocal<float[]>();
    private static ThreadLocal<float[]> tempCoordsPrev = new ThreadLocal<float[]>();

    /**
     * layout clones baseRect into drawRect, so the height reductions it makes never touch the
     * caller's rectangle.
     */
    public Rectangle baseRect;
    public Rectangle drawRect;

    public short startAngle = 0;
    public short explosionPercent = 0;
    /**
     * Number of rings sharing the radius in ring mode; explosionStep is divided by it and the ring
     * insets are counted from it.
     */
    public int seriesCount = 0;
    /**
     * Tilt in degrees: its sine sets how flat the 3D ellipse is, and its cosine scales the side
     * depth.
     */
    public short sliceAngle = 0;

    public short depth = 0;

    // 차트 깊이 조절값
    public short gapPercent = 0;

    /**
     * Vertical thickness of the 3D side walls in pixels, set by layout and handed to each
     * SectorGeometry that buildArc creates.
     */
    public float depthOffset = 0;

    public float ellipseWidth = 0;
    public float ellipseHeight = 0;

    /**
     * Radial width of each ring in ring mode; layout sets it only when explosionPercent is
     * positive.
     */
    public float explosionStep = 0;

    public Rectangle2D bounds = null;

    /**
     * Sizes are divided by 1 + heightPercent / 100; e.g. 25 leaves 80% of the width for the
     * ellipse.
     */
    public short heightPercent;

    public Pie3DSector(Rectangle baseRect, short heightPercent) {
        this.baseRect = baseRect;
        this.heightPercent = heightPercent;
    }

    public Pie3DSector(Rectangle baseRect, short heightPercent, short explosionPercent, int seriesCount) {
        this(baseRect, heightPercent);
        this.explosionPercent = explosionPercent;
        this.seriesCount = seriesCount;
    }

    /**
     * Depth = cos(sliceAngle) * width / 8 * gapPercent / 100; e.g. slice 60, gap 100 and width 200
     * give 0.5 * 25 = 12.5 pixels, and a slice of 90 gives no depth.
     */
    private static float computeDepth(short sliceAngle, short gapPercent, short width) {
        return (float)(Math.cos(Math.toRadians(sliceAngle))
                * (width / 8.0f * gapPercent / 100f));
    }

    /**
     * Lays out the pie within the base rectangle.
     */
    public final void layout(boolean use3D) {
        // drawRect starts as a copy of baseRect and then shrinks by the depth so the side walls
        // fit below the ellipse.
        Rectangle r = drawRect = (Rectangle)baseRect.clone();

        if (use3D) {
            // Width first: the ellipse takes the scaled width, and its height is sin(sliceAngle)
            // times that; e.g. width 200, heightPercent 0 and slice 30 give 200 by 100.
            float h = r.width / (1f + heightPercent / 100f) / 2.0f * 2.0f;
            float v = (float)(Math.sin(Math.toRadians(sliceAngle)) * h);
            ellipseWidth = h;
            ellipseHeight = v;

            depthOffset = computeDepth(sliceAngle, gapPercent, (short)ellipseWidth);

            // The int compound assignment truncates: a height of 150 less a depth of 21.65 becomes
            // 128.
            drawRect.height -= depthOffset;

            // Is the Y extent too great?
            if (v + depthOffset > baseRect.height / (1f + heightPercent / 100f)) {
                // Refit from the height: dividing by 2·sin + gap/400·cos and doubling makes
                // ellipseHeight + depthOffset equal the available height H, up to the short cast
                // of the width. E.g. H 100, slice 30 and gap 100 give width 164.4, height 82.2 and
                // depth about 17.8.
                drawRect.height = baseRect.height;
                h = baseRect.height / (1f + heightPercent / 100f);
                h /= (2.0 * Math.sin(Math.toRadians(sliceAngle))) + (gapPercent / 100f) / 4.0 * Math.cos(Math.toRadians(sliceAngle));
                h = 2.0f * h;

                v = (float)(Math.sin(Math.toRadians(sliceAngle)) * h);
                ellipseWidth = h;
                ellipseHeight = v;

                depthOffset = computeDepth(sliceAngle, gapPercent, (short)ellipseWidth);

                drawRect.height -= depthOffset;
            }
        }
        else {
            // Flat pie: a circle sized from the shorter side, scaled by heightPercent and less one
            // pixel; e.g. 300 by 200 with heightPercent 0 gives 199.
            if (r.width > r.height) {
                ellipseWidth = ellipseHeight = r.height / (1f + heightPercent / 100f) - 1f;
            }
            else {
                ellipseHeight = ellipseWidth = r.width / (1f + heightPercent / 100f) - 1f;
            }
        }

        // Ring mode: the hole keeps explosionPercent of the radius and the rest is split evenly
        // among seriesCount rings; e.g. width 200, 50% and 2 series give (100 - 50) / 2 = 25 per
        // ring.
        if (explosionPercent > 0) {
            float maxExplosion = ellipseWidth / 2.0f;
            explosionStep = (float)(((double)maxExplosion - ellipseWidth / 2.0f * explosionPercent / 100.0f) / seriesCount);
        }
    }

    public final SectorGeometry buildSectorShape(double sectorStartAngle, double sectorAngle, short explosionPercent, int index,
            boolean finished) {

        // The arc is placed to end at the converted start angle and to begin sectorAngle degrees
        // before it, normalized by ChartMath.
        double startAngle = ChartMath.toStandardAngle(this.startAngle, sectorStartAngle);
        startAngle = ChartMath.normalizeAngle(startAngle - sectorAngle);

        double ellipseWidth = this.ellipseWidth;
        double ellipseHeight = this.ellipseHeight;

        // midX and midY find where the ray at the mid angle meets the ellipse, x = ab / sqrt(b² +
        // a² tan²θ) with half axes a and b; only the distance is used, so the sign of midX does
        // not matter.
        double sectorMidAngle = sectorAngle / 2.0 + startAngle;

        // find the point on the ellipse at the middle angle of the sector.
        double midX = (float)((ellipseWidth / 2.0) * (ellipseHeight / 2.0) /
                              Math.sqrt((ellipseHeight / 2.0) * (ellipseHeight / 2.0) + (ellipseWidth / 2.0) * (ellipseWidth / 2.0) * Math.tan(Math.toRadians(sectorMidAngle)) * Math.tan(Math.toRadians(sectorMidAngle))));
        double midY = (float)Math.tan(Math.toRadians(sectorMidAngle)) * midX;
        // The offset is that centre-to-edge distance times the explosionPercent parameter, e.g.
        // 10% of a 200-pixel circle moves the slice 10 pixels; the field of the same name only
        // selects ring mode below.
        double length = Math.sqrt(midX * midX + midY * midY) * explosionPercent / 100.0;

        // calculate the amount that the pie should be exploded from its original position.
        double dx = ChartMath.radialX(length, sectorMidAngle);
        double dy = -ChartMath.radialY(length, sectorMidAngle);

        // Ring mode: the sector becomes a band between two concentric open arcs, and a higher
        // index lies further out. With 2 series and a step of 25, index 1 spans insets 0 to 25 and
        // index 0 spans 25 to 50.
        if (this.explosionPercent > 0) {
            float left = (drawRect.width - this.ellipseWidth) / 2.0f + drawRect.x;
            float top = (drawRect.height - this.ellipseHeight) / 2.0f + drawRect.y;
            float outerInset = (this.seriesCount - (index + 1)) * this.explosionStep;
            float innerInset = (this.seriesCount - index) * this.explosionStep;

            Arc2D outerSector = new Arc2D.Double(left + outerInset + dx, top + outerInset + dy,
                    this.ellipseWidth - outerInset * 2.0f, this.ellipseHeight - outerInset * 2.0f,
                    startAngle, sectorAngle, 0);

            // The inner arc runs backwards from the end angle, and appending it with connect true
            // joins it to the outer arc's end, so closePath yields a closed band.
            Arc2D innerSector = new Arc2D.Double(left + innerInset + dx, top + innerInset + dy,
                    this.ellipseWidth - innerInset * 2.0f, this.ellipseHeight - innerInset * 2.0f,
                    startAngle + sectorAngle, -sectorAngle, 0);

            GeneralPath sector = PathPool.obtain();
            sector.append(outerSector, false);
            sector.append(innerSector, true);

            sector.closePath();

            SectorGeometry shape = new SectorGeometry(outerSector);
            shape.fillShape = sector;

            // Anchors 0 to 2 are the outer arc's start, mid and end points; 3 to 5 are the inner
            // arc's.
            setArcAnchors(shape, outerSector, false);
            setArcAnchors(shape, innerSector, true);

            return shape;
        }
        else {
            // Only a finished slice gets 3D faces; otherwise just the pie arc is returned.
            if (finished) {
                SectorGeometry shape = buildArc(startAngle, sectorAngle, dx, dy);

                // Side faces go in segmentShapes[0] for the start edge and [1] for the end edge,
                // each only when hasVisibleSide says that edge faces the viewer.
                boolean leftVisible = hasVisibleSide(shape, true);
                if (leftVisible) {
                    GeneralPath side = buildSideFace(shape, depthOffset, true);
                    shape.segmentShapes[0] = side;
                }

                boolean rightVisible = hasVisibleSide(shape, false);
                if (rightVisible) {
                    GeneralPath side = buildSideFace(shape, depthOffset, false);
                    shape.segmentShapes[1] = side;
                }


                // The curved wall is seen only where the arc passes through the lower half,
                // quadrants III and IV; the tests catch an end lying there or a sweep large enough
                // to cross it. A sweep over 180 with both ends in the lower half shows the wall in
                // two pieces, and the second goes in segmentShapes[3].
                double sa = shape.arc.getAngleStart();
                double saa = shape.arc.getAngleExtent();
                double ea = sa + saa;

                if (saa != 0) {
                    if (ChartMath.isInQuadrantIII(sa) || ChartMath.isInQuadrantIV(ChartMath.normalizeAngle(sa)) ||
                         ChartMath.isInQuadrantIII(ea) || ChartMath.isInQuadrantIV(ea) ||
                        (saa > 270.0 && ChartMath.isInQuadrantII(sa) && ChartMath.isInQuadrantII(ea)) ||
                        (saa > 270.0 && ChartMath.isInQuadrantI(sa) && ChartMath.isInQuadrantI(ea)) ||
                        (saa > 180.0 && ChartMath.isInQuadrantII(sa) && ChartMath.isInQuadrantI(ea))) {

                        Shape side = buildRingPath(shape, depthOffset, false);
                        shape.segmentShapes[2] = side;

                        sa = shape.arc.getAngleStart();
                        saa = shape.arc.getAngleExtent();
                        ea = sa + saa;
                        if (saa > 180.0 &&
                            (ChartMath.isInQuadrantIII(sa) || ChartMath.isInQuadrantIV(ChartMath.normalizeAngle(sa))) &&
                            (ChartMath.isInQuadrantIII(ea) || ChartMath.isInQuadrantIV(ea))) {
                            side = buildRingPath(shape, depthOffset, true);
                            shape.segmentShapes[3] = side;
                        }
                    }
                }
                return shape;
            }
            else {
                return buildArc(startAngle, sectorAngle, dx, dy);
            }
        }
    }

    /**
     * Quadrilateral: the centre, the centre moved down by yOffset, the start (left) or end arc
     * point moved down, then that arc point itself; coordinates are truncated to whole pixels.
     */
    private static GeneralPath buildSideFace(SectorGeometry shape,
        double yOffset, boolean left)
    {
        GeneralPath side = PathPool.obtain();
        side.moveTo((int)shape.arc.getCenterX(), (int)shape.arc.getCenterY());
        side.lineTo((int)shape.arc.getCenterX(), (int)(shape.arc.getCenterY() + yOffset));
        if (left == true) {
            side.lineTo((int)shape.arc.getStartPoint().getX(), (int)(shape.arc.getStartPoint().getY() + yOffset));
            side.lineTo((int)shape.arc.getStartPoint().getX(), (int)(shape.arc.getStartPoint().getY()));
        }
        else {
            side.lineTo((int)shape.arc.getEndPoint().getX(), (int)(shape.arc.getEndPoint().getY() + yOffset));
            side.lineTo((int)shape.arc.getEndPoint().getX(), (int)(shape.arc.getEndPoint().getY()));
        }
        side.closePath();

        return side;
    }

    /**
     * The copy with half the extent ends at the point on the arc at the sector's mid angle.
     */
    private static void setArcAnchors(SectorGeometry sector, Arc2D arc, boolean innerArc) {
        // find out Arc anchors...
        Arc2D arc2 = new Arc2D.Double(arc.getX(), arc.getY(), arc.getWidth(),
                arc.getHeight(), arc.getAngleStart(), arc.getAngleExtent() / 2, 0);
        Point2D p = arc.getStartPoint();
        if (innerArc) {
            sector.anchorPoints[3] = p;
            p = arc2.getEndPoint();
            sector.anchorPoints[4] = p;
            p = arc.getEndPoint();
            sector.anchorPoints[5] = p;
        }
        else {
            sector.anchorPoints[0] = p;
            p = arc2.getEndPoint();
            sector.anchorPoints[1] = p;
            p = arc.getEndPoint();
            sector.anchorPoints[2] = p;
        }
    }

    /**
     * A pie-closed arc (type 2) centred in drawRect and shifted by the explosion offset; it also
     * serves as the fill shape.
     */
    private SectorGeometry buildArc(double startAngle, double angle, double offsetX, double offsetY) {
        Arc2D.Double arc = new Arc2D.Double((drawRect.width - ellipseWidth) / 2.0f + drawRect.x + offsetX,
                (drawRect.height - ellipseHeight) / 2.0f + drawRect.y + offsetY, ellipseWidth, ellipseHeight,
                startAngle, angle, 2);
        SectorGeometry shape = new SectorGeometry(arc, depthOffset);
        shape.fillShape = arc;
        setArcAnchors(shape, arc, false);
        // midpoint of the start edge, the center, and the midpoint of the end edge
        shape.setAnchor((byte) 3, (float) (arc.getCenterX() + arc.getStartPoint().getX()) / 2.0f, (float) (arc.getCenterY() + arc.getStartPoint().getY()) / 2.0f);
        shape.setAnchor((byte) 4, (float) arc.getCenterX(), (float) arc.getCenterY());
        shape.setAnchor((byte) 5, (float) (arc.getCenterX() + arc.getEndPoint().getX()) / 2.0f, (float) (arc.getCenterY() + arc.getEndPoint().getY()) / 2.0f);
        return shape;
    }

    private static boolean hasVisibleSide(SectorGeometry shape, boolean leftSide) {
        if (leftSide)
            return (ChartMath.isInQuadrantI(shape.arc.getAngleStart()) ||
                    ChartMath.isInQuadrantIV(shape.arc.getAngleStart()));
        else
            return (ChartMath.isInQuadrantII(shape.arc.getAngleStart() + shape.arc.getAngleExtent()) ||
                    ChartMath.isInQuadrantIII(shape.arc.getAngleStart() + shape.arc.getAngleExtent()));
    }

    /**
     * Builds one visible piece of the curved wall: the arc clipped to the lower half, with a copy
     * shifted down by offset appended in reverse to the path obtained for the top arc.
     */
    private static Shape buildRingPath(SectorGeometry shape,
        double offset, boolean leftSide)
    {
        double innerArcStartangle, innerArcSweepingAngle ;
        innerArcStartangle = shape.arc.getAngleStart();
        innerArcSweepingAngle = shape.arc.getAngleExtent();

        double outerStartAngle = ChartMath.normalizeAngle(shape.arc.getAngleStart() + shape.arc.getAngleExtent());
        // For the end-side piece of an arc that wraps past 0°, stop at 360; e.g. start 300 and
        // extent 100 end at 40, so the sweep becomes 60.
        if (false == leftSide && outerStartAngle <= (double) innerArcStartangle) {
            innerArcSweepingAngle = (360.0f - innerArcStartangle);
        }
        // An arc starting in the upper half is trimmed to begin at 180; e.g. start 120 and extent
        // 100 become start 180 and extent 40.
        if ((double) innerArcStartangle < 180.0f) {
            innerArcSweepingAngle -= (180.0f - innerArcStartangle);
            innerArcStartangle = 180.0f;
        }
        else if ((true == leftSide) && (outerStartAngle >= 180.0f)) {
            // E.g. an end angle of 190 leaves the piece from 180 to 190.
            innerArcSweepingAngle = (double) outerStartAngle - 180.0f;   // only the bottom quadrants
            innerArcStartangle = 180.0f;
        }

        // the same arc, once at the top and once shifted down by the depth
        Arc2D arc1 = new Arc2D.Double(
                shape.arc.getX(), shape.arc.getY(), shape.arc.getWidth(),
                shape.arc.getHeight(), innerArcStartangle, innerArcSweepingAngle, 0);
        Arc2D arc2 = new Arc2D.Double(
                shape.arc.getX(), shape.arc.getY() + offset, shape.arc.getWidth(),
                shape.arc.getHeight(), innerArcStartangle, innerArcSweepingAngle, 0);

        GeneralPath path2d = PathPool.obtain(arc1);
        PathIterator pi;
        pi = arc2.getPathIterator(null);

        // Reuse this thread's buffers; each needs six slots because a cubic segment returns three
        // points.
        float[] coords = tempCoords.get();
        if (coords == null) {
            tempCoords.set(new float[] {0,0,0,0,0,0});
            coords = tempCoords.get();
        }
        float[] coordsPrev = tempCoordsPrev.get();
        if (coordsPrev == null) {
            tempCoordsPrev.set(new float[] {0,0,0,0,0,0});
            coordsPrev = tempCoordsPrev.get();
        }

        // Add remaining Curveto's, in reverse to get to outer side.
        List<float[]> laterPoints = new ArrayList<float[]>();
        // Arc2D's iterator gives a moveTo and then cubic segments; each cubic is copied because
        // coords is overwritten on the next call.
        while (! pi.isDone()) {
            int type = pi.currentSegment(coords);
            switch (type) {
            case 0: // move
                System.arraycopy(coords, 0, coordsPrev, 0, coords.length);
                break;
            case 3: // cubic curve
                float[] copies = new float[6];
                System.arraycopy(coords, 0, copies, 0, coords.length);
                laterPoints.add(copies);
                break;
            }
            pi.next();
        }

        int numPoints = laterPoints.size();

        // Without curve segments, the path obtained from PathPool is returned unchanged.
        if (numPoints == 0)
            return path2d;

        float[] pcurPoint = new float[2];
        float[] startPoint = laterPoints.get(numPoints - 1);
        // Jump to the end of the shifted arc, then retrace that arc backwards.
        path2d.lineTo(startPoint[4], startPoint[5]);

        for (int i = numPoints - 1; i >= 0; i--) {
            float[] curPoint   = laterPoints.get(i);
            if (i == 0) {
                pcurPoint[0] = coordsPrev[0];
                pcurPoint[1] = coordsPrev[1];
            }
            else {
                float[] prevPoint = laterPoints.get(i - 1);
                pcurPoint[0] = prevPoint[4];
                pcurPoint[1] = prevPoint[5];
            }
            // Reversing a cubic swaps its two control points and ends at the previous segment's
            // end point, or at the moveTo point for the first segment.
            path2d.curveTo(curPoint[2], curPoint[3], curPoint[0], curPoint[1], pcurPoint[0], pcurPoint[1]);
        }

        // closePath joins the end of the reversed arc back to the path's start, enclosing the wall
        // between the two arcs.
        path2d.closePath();

        return path2d;
    }
}
