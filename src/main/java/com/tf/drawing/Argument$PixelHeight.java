package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;

import juvu.awt.Rectangle;

/**
 * Argument that represents a quantity of the height in Pixel.
 */
public class Argument$PixelHeight extends Argument {

	/**
	 * Converts the rc height, not the coordinate space; the one-argument form returns value.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		return UnitConverter.twipsToPixels(rc.height);
	}

	@Override
	public String toString() {
		return argumentNames[15];
	}
}
