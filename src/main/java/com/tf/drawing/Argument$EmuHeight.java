package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;

import juvu.awt.Rectangle;

/**
 * Argument that represents a quantity of the height in EMU.
 */
public class Argument$EmuHeight extends Argument {
	/**
	 * Uses the height of rc, not of the coordinate space; the one-argument form returns value.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		return UnitConverter.twipsToEmu(rc.height);
	}

	@Override
	public String toString() {
		return argumentNames[17];
	}
}
