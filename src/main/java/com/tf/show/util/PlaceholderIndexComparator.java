package com.tf.show.util;

import com.tf.drawing.IShape;

import java.util.Comparator;

/**
 * This is class which can compare indices of placeholder shapes.
 */
final class PlaceholderIndexComparator implements Comparator {

	/**
	 * default constructor
	 */
	PlaceholderIndexComparator() {
	}

	/**
	 * @see java.util.Comparator#compare(Object, Object)
	 */
	public final int compare(Object object1, Object object2) {
		IShape shape1 = (IShape) object1;
		IShape shape2 = (IShape) object2;

		int idx1 = ShapePlaceholders.getPlaceholderIdx(shape1);
		int idx2 = ShapePlaceholders.getPlaceholderIdx(shape2);

		// Shapes without a placeholder property count as idx -2, so they sort before idx 0.
		return idx1 - idx2;
	}
}
