/*
 * Static front for one toolkit held in the public instance field: setValue silently skips when
 * none is installed, while getValue throws IllegalStateException through checkInstalled.
 */
package com.tf.common.awt;

public abstract class GraphicsToolkit {

	public static void checkInstalled() {
		if (instance == null) {
			throw new IllegalStateException("TOOLKIT");
		}
	}

	public static void setValue(int value) {
		GraphicsToolkit toolkit = instance;
		if (toolkit == null) {
			return;
		}
		toolkit.writeValue(value);
	}

	public static int getValue() {
		checkInstalled();
		return instance.readValue();
	}
	
	public abstract void writeValue(final int value);
	public abstract int readValue();

	public static GraphicsToolkit instance;
}
