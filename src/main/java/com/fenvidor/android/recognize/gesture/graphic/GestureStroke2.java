/*
 * Holds one stroke as a list of points. The constructor takes its own copy of the caller's list
 * and records its size in pointCount, which later changes to the public list do not update.
 */
package com.fenvidor.android.recognize.gesture.graphic;

import android.graphics.RectF;

import java.util.ArrayList;

public final class GestureStroke2 implements Cloneable {
	public final ArrayList<GesturePoint2> points;
	public int pointCount;
	public GestureStroke2(ArrayList<GesturePoint2> points) {
		// ArrayList.clone is shallow: the list is new but the point objects are shared.
		this.points = (ArrayList<GesturePoint2>) points.clone();
		this.pointCount = this.points.size();
		
		RectF box = null;
		for (int index = 0; index < this.pointCount; index++) {
			GesturePoint2 point = this.points.get(index);
			if (box == null) {
				box = new RectF();

				box.bottom = box.top = point.y;
				box.right = box.left = point.x;
			} else {
				double dist = Math.sqrt(Math.pow(point.x
						- this.points.get(index - 1).x, 2)
						+ Math.pow(point.y - this.points.get(index - 1).y, 2));
				box.union(point.x, point.y);
			}
		}
	}

	public Object clone() throws CloneNotSupportedException {
		super.clone();

		return new GestureStroke2(this.points);
	}
}
