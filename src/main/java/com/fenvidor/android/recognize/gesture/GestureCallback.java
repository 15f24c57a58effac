/*
 * Declares the callback for a gesture result: a string, a string list, a GestureType, two points,
 * an int and a point list.
 */
package com.fenvidor.android.recognize.gesture;

import android.graphics.PointF;

import com.fenvidor.android.recognize.Constants.GestureType;

import java.util.ArrayList;
import java.util.List;

public interface GestureCallback {
    void onGesture(String str, List<String> list, GestureType gestureType, PointF pointF, PointF pointF2, int i, ArrayList<PointF> arrayList);
}
