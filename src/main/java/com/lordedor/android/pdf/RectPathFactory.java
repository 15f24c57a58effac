/*
 * Builds a closed width-by-height rectangle path from the origin on a GeneralPath taken from
 * PathPool; types other than 0 and 1 return null.
 */
package com.lordedor.android.pdf;

import com.tf.common.util.PathPool;

import juvu.awt.geom.GeneralPath;

/**Rectangual generating factory*/
final class RectPathFactory {

	/**Creates rectangle from param*/
	public static GeneralPath createRectPath(final int pathType, final float width, final float height) {
				
		GeneralPath side = null;
		switch (pathType) {
		case 0:
		case 1:
			side = PathPool.obtain();
			side.moveTo(0, 0);
			side.lineTo(width, 0);
			side.lineTo(width, height);
			side.lineTo(0, height);
			side.closePath();
			break;
		}
		return side;
	}
}
