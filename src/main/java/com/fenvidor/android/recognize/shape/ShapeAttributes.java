package com.fenvidor.android.recognize.shape;

import android.graphics.PointF;

import com.fenvidor.android.recognize.Constants._ShapeType;

import java.util.ArrayList;

/**
 * Holds one recognized shape: its numeric type code, center, two axes, angle and points.
 */
public class ShapeAttributes {

    /**
     * Angle of the shape
     */
    private float angle;

    /**
     * Axis B based on X
     */
    private float axisB_X;

    /**
     * Axis A based on Y
     */
    private float axisA_Y;

    /**
     * Coordinates of the middle point of the shape
     */
    private float midPointX, midPointY;

    /**
     * Point count
     */
    private int pointCnt;

    /**
     * Points that compose the shape
     */
    private ArrayList<PointF> points;

    /**
     * Shape type
     */
    private long shapeType;

    /**
     * Constructor shape attributes
     */
    public ShapeAttributes(long shapeType, float x, float y, float axisA, float axisB,
                           float angle, int pointCount) {
        super();
        this.shapeType = shapeType;
        this.midPointX = x;
        this.midPointY = y;
        this.axisA_Y = axisA;
        this.axisB_X = axisB;
        this.angle = angle;
        // pointCnt is stored on its own and is not tied to points.size(), which starts at zero.
        this.pointCnt = pointCount;

        this.points = new ArrayList<PointF>();
    }

    /**
     * Get angle
     *
     * @return angle
     */
    public float getAngle() {
        return angle;
    }

    /**
     * Get axisA Y
     *
     * @return axisA Y
     */
    public float getAxisA_Y() {
        return axisA_Y;
    }

    /**
     * Get axisB X
     *
     * @return axisB X
     */
    public float getAxisB_X() {
        return axisB_X;
    }

    /**
     * Get middle point(center)
     *
     * @return middle point(center)
     */
    public PointF getMiddlePoint() {
        // A new PointF is made on each call, so changing it does not move the shape.
        return new PointF(this.midPointX, this.midPointY);
    }

    /**
     * Get point count
     *
     * @return point count
     */
    public int getPointCount() {
        return pointCnt;
    }

    /**
     * Get points
     *
     * @return points
     */
    public ArrayList<PointF> getPoints() {
        // Returns the internal list itself, so caller changes alter this shape.
        return points;
    }

    /**
     * Get shape type
     *
     * @return shape type
     */
    public _ShapeType getShapeType() {
        // Codes are single bits matching the ShapeType constants, and only exact values map. A
        // combined code such as 3 (triangle and circle), or an unlisted one such as 64, gives
        // S_UNKNOWN.
        _ShapeType shapeType = _ShapeType.S_UNKNOWN;

        if (this.shapeType == 1L) {
            shapeType = _ShapeType.S_TRIANGLE;
        } else if (this.shapeType == 2L) {
            shapeType = _ShapeType.S_CIRCLE;
        } else if (this.shapeType == 4L) {
            shapeType = _ShapeType.S_ELLIPSE;
        } else if (this.shapeType == 8L) {
            shapeType = _ShapeType.S_RECTANGLE;
        } else if (this.shapeType == 16L) {
            shapeType = _ShapeType.S_LINE;
        } else if (this.shapeType == 32L) {
            shapeType = _ShapeType.S_ARROW;
        } else if (this.shapeType == 128L) {
            shapeType = _ShapeType.S_POLYGON;
        } else if (this.shapeType == 256L) {
            shapeType = _ShapeType.S_ARC;
        } else if (this.shapeType == 512L) {
            shapeType = _ShapeType.S_POLYLINE;
        }

        return shapeType;
    }

    /**
     * Set point count
     */
    public void setPointCount(int count) {
        this.pointCnt = count;
    }

    /**
     * Add point to list
     */
    public void setPoints(float x, float y) {
        // Appends one point despite the setter name, and pointCnt is left unchanged.
        this.points.add(new PointF(x, y));
    }

    /**
     * Set shape type
     */
    public void setShapeType(long shapeType) {
        // The raw code is stored and only mapped in getShapeType, so unknown codes are kept.
        this.shapeType = shapeType;
    }
}
