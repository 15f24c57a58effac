/*
 * Converts lengths between millimetres, inches, points, twips and screen pixels, with pixel
 * conversions tied to a dpi read once when the class loads.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.common.awt.GraphicsToolkit;

public final class UnitConverter {
	public static int screenDpi = GraphicsToolkit.getValue();
	/**
	 * A point is 1/72 inch, so at 96 dpi one point is 1.333 pixels.
	 */
	public static double pixelsPerPoint = (double) UnitConverter.screenDpi / 72;

	public static double mmToPoints(double mm) {
		return mm * 2.835;
	}

	/**
	 * Convert inch to points
	 */
	public static double inchesToPoints(double inches) {
		return inches * 72.0;
	}

	/**
	 * Screen type특별히 고려하지 않음
	 */
	public static int pointsToPixels(double point, boolean preserveFractionalPart) {
		// Rounds to the nearest pixel while pixelsToPoints truncates, so at 96 dpi 1 point becomes
		// 1 pixel and then 0 points.
		return (int) Math.round(point * pixelsPerPoint);
	}

	/**
	 * Screen type특별히 고려하지 않음
	 */
	public static int pixelsToPoints(double pixel, boolean preserveFractionalPart) {
		return (int) (pixel / pixelsPerPoint);
	}

	public final static int twipsToPixels(int twips) {
		// A twip is 1/1440 inch and the integer result is truncated; at 96 dpi 1440 twips give 96
		// pixels and 14 twips give 0.
		return (twips * UnitConverter.screenDpi) / 1440;
	}

	public final static int pixelsToTwips(int pixel) {
		return (pixel * 1440) / UnitConverter.screenDpi;
	}

	/**
	 * 포인트에서 인치로 변환한다.
	 */
	public static double pointsToInches(double point) {
		return point / 72.0d;
	}

	public final static double twipsToPixelsExact(double twips) {
		return (twips * UnitConverter.screenDpi) / 1440.0;
	}

	public final static double pixelsToTwipsExact(double pixel) {
		return (pixel * 1440.0) / UnitConverter.screenDpi;
	}

	public final static int pointsToTwips(double points) {
		// Twenty twips per point, truncated toward zero.
		return (int) (points * 20.0);
	}
}
