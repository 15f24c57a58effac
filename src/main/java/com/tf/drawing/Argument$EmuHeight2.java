package com.tf.drawing;

import com.tf.drawing.util.UnitConverter;

import juvu.awt.Rectangle;

/**
 * Argument that represents a quantity of the half height in EMU.
 */
public class Argument$EmuHeight2 extends Argument {

	/**
	 * Half of the rc height in EMU; the one-argument form returns value instead.
	 */
	@Override
	public final double evaluate(IShape shape, boolean hDir, Rectangle rc) {
		return (double) (UnitConverter.twipsToEmu(rc.height)) / 2.0;
	}

	@Override
	public String toString() {
		return argumentNames[19];
	}
}
