/*
 * Defines the single listener through which shape recognition results, whether a fitted shape or
 * raw stroke points, reach the caller.
 */
package com.fenvidor.android.recognize.shape;

import android.graphics.PointF;

import com.fenvidor.android.recognize.Constants._ShapeType;

import java.util.ArrayList;
import java.util.List;

public interface ShapeCallback 
{	
    public abstract void onShapeRecognized(String title, List<String> list, _ShapeType shapeType, PointF shapeMiddlePoint, float heightShape, float widthShape, float angleHor, int pointCount, ArrayList<PointF> Vertexs,boolean recognize);
 
}
