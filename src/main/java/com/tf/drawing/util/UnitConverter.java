package com.tf.drawing.util;

/**
 * UnitConverter class.
 * 
 */
public final class UnitConverter {
	private static int defaultDpi = 72, percentScale = 100;

	/**
	 * Converts a unit from Emu to point.
	 * 
	 * @param emu Emu value to be converted
	 * @return point value converted from emu.
	 */
	public static final float emuToPoints(long emu) {
		// One point is 12700 EMU.
		return emu / 12700f;
	}
	
	/**
	 * Converts a point to pixel at 96 dpi.
	 * 
	 * @param points
	 * @return
	 */
	public static float pointsToPixelsExact(float points) {		
		return points * 96.0f / 72.0f;
	}
	
	/**
	 * Converts a point to pixel.
	 * 
	 * @param points point value to be converted.
	 * @return pixel value converted from point.
	 */
	public static final int pointsToPixels(float points) {
		// This uses the same 96/72 ratio as pointsToPixelsExact but rounds the result, so 9 points
		// give 12 pixels.
		return Math.round(points * 4.0f / 3.0f);
	}
	
	/**
	 * Converts a unit from twips to emu.
	 * 
	 * @param twips
	 * @return
	 */
	public static final int twipsToEmu(int twips) {
		// One point is 20 twips, so 1 twip is 635 EMU.
		return (int) ((long) (twips / 20f * 12700));
	}
	
	/**
	 * Converts a unit from emu to twips.
	 * 
	 * @param emu
	 * @return
	 */
	public static final int emuToTwips(int emu) {
		// The cast truncates toward zero, so 12700 EMU give 20 twips and 600 EMU give 0.
		return (int) (((long)emu / 12700f) * 20f);
	}

	/**
	 * Converts a unit from inches to emu.
	 * 
	 * @param value inch value
	 * @return emu value
	 */
	public static final long inchesToEmu(double value) {
		// There are 2.54 cm per inch at 360000 EMU per cm, so 1 inch gives 914400 EMU.
		return Math.round(value * 2.54 * 360000);
	}
	
	/**
	 * Converts a unit from twips to pixels.
	 * 
	 * @param twips the twips to be converted
	 * @return the pixels
	 */
	public static final int twipsToPixels(int twips) {
		return UnitConverter.pointsToPixels(twips / 20f);
	}
}
