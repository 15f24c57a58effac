package com.fenvidor.android.scribblepad;

import android.graphics.PathMeasure;

/**
 * Reads points off a PathMeasure's current contour into a two-float buffer (x, y). Each method
 * answers false, leaving the buffer as it was, when the contour is empty or the distance lies
 * outside it.
 */
final class PathMeasureHelper {

	private PathMeasureHelper() {
	}

	static boolean getStartPoint(PathMeasure pm, float[] point) {
		return getPointAt(pm, 0f, point);
	}

	static boolean getEndPoint(PathMeasure pm, float[] point) {
		return getPointAt(pm, pm.getLength(), point);
	}

	static boolean getPointAt(PathMeasure pm, float distance, float[] point) {
		float length = pm.getLength();
		if (length <= 0f || distance < 0f || distance > length) {
			return false;
		}
		return pm.getPosTan(distance, point, null);
	}
}
