/*
 * Projects chart points from 3D plot space to rounded screen positions and reports which faces and
 * axis flags apply for the current view. A point goes through transform (params.matrix, with j
 * added to depth), then project (a perspective divide scaled by maxDepth), then toScreenX and
 * toScreenY (scale, origin and offset). params.matrix, viewOrigin, viewOffset and coordinates must
 * be assigned before any projecting call. The face-code methods only read params.faceCode.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import juvu.awt.Shape;
import juvu.awt.geom.GeneralPath;
import juvu.awt.geom.Point2D;

import com.tf.cvchart.doc.ChartSeries3;
import com.tf.cvchart.view.ctrl.AxisGroup;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint3D;

public final class Projection3D {
    public ChartSettings params;
    public CubeDimension cube;

    /**
     * Cube vertices in plot space; translate offsets by entry 0, and buildFacePolygon reads
     * entries 0 to 7, so it needs eight entries.
     */
    public PlotPoint3D[] coordinates;
    public double scaleX=1;
    public double scaleY=1;
    /**
     * Null until assigned; toScreenX and toScreenY read both points.
     */
    public Point2D.Double viewOffset=null;
    public Point2D.Double viewOrigin=null;

    private double toScreenX(final double value) {
        // Example: origin.x 100, scaleX 2, value 10.3 and offset.x 5 give round(115.6) = 116, a
        // whole number returned as double.
        return (Math.round(viewOrigin.x + (scaleX * value) - viewOffset.x));
    }

    private double toScreenY(final double value) {
        // Scaled y is subtracted because screen y grows downward, and the offset sign is the
        // reverse of toScreenX. Example: origin.y 200, scaleY 2, value 10 and offset.y 5 give 185.
        return Math.round(viewOrigin.y - (scaleY * value) + viewOffset.y);
    }

    public final Point2D.Double projectToScreen(final PlotPoint3D point) {
        // translate adds coordinates[0] and applies the matrix, so the given point is taken
        // relative to the first cube vertex.
        Point2D.Double projectedPoint=project(translate(point));
        return new Point2D.Double(toScreenX(projectedPoint.x), toScreenY(projectedPoint.y));
    }

    public  PlotPoint3D transform(final PlotPoint3D point) {
        Matrix3D m = params.matrix;
        // Each input component scales one matrix column (a,b,c; d,e,f; g,h,i), and only the depth
        // component gets the j offset.
        return new PlotPoint3D(
            (m.a * point.x + m.d * point.y + m.g * point.z),
            (m.b * point.x + m.e * point.y + m.h * point.z),
            (m.c * point.x + m.f * point.y + m.i * point.z + m.j));
    }

    /**
     * Perspective projection onto the view plane.
     */
    public Point2D.Double project(final PlotPoint3D point) {
        // Divides by depth, so point.z must not be zero. Example: maxDepth 10 and point (2, 4, -5)
        // give (4, 8).
        return new Point2D.Double(-params.maxDepth * point.x / point.z, -params.maxDepth * point.y / point.z);
    }

    public int getScreenX(final int index) {
        // Unlike projectToScreen, the vertex is transformed directly, without the coordinates[0]
        // offset.
        return (int) toScreenX(project(transform(coordinates[index])).x);
    }

    public int getScreenY(int index) {
        return (int) toScreenY(project(transform(coordinates[index])).y);
    }

    /**
     * Axis flags for the current face code.
     * @return boolean array
     */
    public final boolean[] getAxisFlags() {
        boolean[] flags;
        flags = new boolean[2];
        // Codes pair up: 10 and 15 give false and false, 11 and 14 give true and true, 12 and 17
        // give true then false, 13 and 16 give false then true; any other code leaves both false.
        switch (params.faceCode) {
            case 10:
            case 15:
                flags[0] = false;
                flags[1] = false;
                break;
            case 11:
            case 14:
                flags[0] = true;
                flags[1] = true;
                break;
            case 17:
            case 12:
                flags[0] = true;
                flags[1] = false;
                break;
            case 16:
            case 13:
                flags[0] = false;
                flags[1] = true;
                break;
            default:
                break;
        }
        return flags;
    }

    public final boolean[][] getFaceVisibility() {
        boolean[][] flags = new boolean[2][2];
        // Codes 10 to 13 set [0][0], [0][1] and [1][1]; 14 and 17 set only [1][1]; 15 and 16 set
        // only [1][0]; other codes leave every entry false.
        switch (params.faceCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                flags[0][0] = true;
                flags[0][1] = true;
                flags[1][0] = false;
                flags[1][1] = true;
                break;

            case 14:
            case 17:
                flags[0][0] = false;
                flags[0][1] = false;
                flags[1][0] = false;
                flags[1][1] = true;
                break;

            case 16:
            case 15:
                flags[0][0] = false;
                flags[0][1] = false;
                flags[1][0] = true;
                flags[1][1] = false;
                break;
            default:
                break;
        }
        return flags;
    }

    /**
     * @return boolean
     */
    public final boolean isBackFacing() {
        // True for codes 12 to 15, through isBackFace.
        if (isBackFace()) return true;
        return false;
    }

    /**
     * Scales a unit point to the cube size. Modifies and returns the given point.
     * @param point PlotPoint3D
     * @return PlotPoint3D
     */
    public final PlotPoint3D applyCubeScale(PlotPoint3D point) {
        // Multiplies by full sizes, twice the half extents; for example, dimension.x 50 and
        // point.x 0.3 give 30. The argument itself is changed.
        point.x *= cube.getWidth();
        point.y *= cube.getHeight();
        point.z *= cube.getDepth();
        return point;
    }

    /**
     * Offsets the point by the first coordinate and transforms it.
     * @param point PlotPoint3D
     * @return PlotPoint3D
     */
    public final PlotPoint3D translate(PlotPoint3D point) {
        // A new point is built, so the argument is left unchanged.
        return transform(new PlotPoint3D(coordinates[0].x + point.x, coordinates[0].y + point.y,
            coordinates[0].z + point.z));
    }

    /**
     * @param frontFacing if is front facing
     * @return the face outline in screen coordinates
     */
    public final Shape buildFacePolygon(boolean frontFacing) {
        int base;
        int i1, i2, i3;
        // The front face traces vertices 0, 4, 5, 1 and the back face 3, 7, 6, 2, each closed back
        // to its start.
        if (frontFacing) {
            base = 0;
            i1 = 4;
            i2 = 5;
            i3 = 1;
        } else {
            base = 3;
            i1 = 7;
            i2 = 6;
            i3 = 2;
        }
        GeneralPath pg = new GeneralPath();
        pg.moveTo(getScreenX(base), getScreenY(base));
        pg.lineTo(getScreenX(i1), getScreenY(i1));
        pg.lineTo(getScreenX(i2), getScreenY(i2));
        pg.lineTo(getScreenX(i3), getScreenY(i3));
        pg.closePath();
        return pg;
    }

    public Projection3D(AxisGroup c) {
        // c.model must be a ChartSeries3; params.matrix stays null here until assigned.
        this.params = new ChartSettings(((ChartSeries3) c.model).getFirstCategory());
        cube = new CubeDimension(c);
    }

    /**
     * @see ChartSettings#faceCode
     * @return boolean
     */
    public final boolean isFrontFacing() {
        // Codes 12 and 13 also make isBackFace true, so both methods can return true at once.
        switch (params.faceCode) {
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    public final boolean isBackFace() {
        switch (params.faceCode) {
            case 14:
            case 15:
                return true;
            case 12:
            case 13:
                return true;
            default:
                return false;
        }
    }

    /**
     * @return boolean
     */
    public final boolean isFirstFaceVisible() {
        // True only for codes 10 to 13.
        return (getFaceVisibility()[0][0]);
    }

    /**
     * @return true for the face codes 10, 12, 14 and 16
     */
    public final boolean isEvenCase() {
        switch (params.faceCode) {
            case 10:
            case 12:
            case 14:
            case 16:
                return true;
            case 11:
            case 13:
            case 15:
            case 17:
                return false;
            default:
                return false;
        }
    }

    /**
     * @return boolean
     */
    public final boolean hasGrid() {
        // Only when the first category's data is not visible and minDepth is nonzero do codes 10,
        // 13, 14 and 17 return true.
        if (!this.params.data.isVisible() && this.params.minDepth != 0) {
            switch (this.params.faceCode) {
                case 10:
                case 17:
                case 13:
                case 14:
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

}
