/*
 * Maps a to a*map + offset truncated to int: map 2, offset 1 turns 1.6 into 4.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl;

final class LinearMapping {

	private double map;
	private double offset;

	public LinearMapping(double map, double offset) {
		this.map = map;
		this.offset = offset;
	}

	public final int map(double a) {
		return (int)(a * map + offset);
	}

}
