package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;

import juvu.awt.Rectangle;

/**
 * Argument that represents a quantity of the width in Pixel.
 */
public class Argument$PixelWidth extends Argument {

	/**
	 * Converts the rc width, not the coordinate space; the one-argument form returns value.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		return UnitConverter.twipsToPixels(rc.width);
	}

	@Override
	public String toString() {
		return argumentNames[14];
	}
}
