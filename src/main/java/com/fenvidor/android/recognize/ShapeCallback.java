/*
 * Declares a callback that takes a _ShapeType together with a RectF, a float, a Path and a point
 * list.
 */
package com.fenvidor.android.recognize;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public interface ShapeCallback {
    void onShape(Constants._ShapeType shapeType, RectF rectF, float f, Path path, ArrayList<PointF> arrayList);
}
