/*
 * Converts lengths between inch, centimeter, twip, EMU and point by going through twips: the first
 * switch converts to twips and the second converts from twips. Unknown codes are treated as twips.
 * For example, 3 points becomes 60 twips, which is about 0.0417 inches.
 */
package com.tf.show.util;

public final class UnitConverter {

	// units: 0 inch, 1 centimeter, 2 twip, 3 EMU, 4 point
	public static final double convertUnits(double value, int fromUnit, int toUnit) {
		if (fromUnit == toUnit) {
			return value;
		}

		switch (fromUnit) {
		case 0:
			value = value * 20.0 * 72.0;
			break;
		case 1:
			value = value * 20.0 * 72.0 * 0.39357682619647355;
			break;
		case 3:
			value = value * 20.0 / 12700.0;
			break;
		case 4:
			value *= 20.0;
			break;
		default:
			break;
		}

		switch (toUnit) {
		case 0:
			value /= 1440.0;
			break;
		case 1:
			value /= 566.7506297229219;
			break;
		case 3:
			value *= 12700.0;
			value /= 20.0;
			break;
		case 4:
			value /= 20.0;
			break;
		default:
			break;
		}

		return value;
	}

	public static final int roundPoints(double value) {
		// Converts inches to twips, so 1.5 becomes 2160.
		return (int) Math.round(convertUnits(value, 0, 2));
	}

	public static final int roundScaledInt(int value) {
		return (int) Math.round(value * 4.0 / 10d);
	}

	public static final int roundConvertedInt(int value, int fromUnit, int toUnit) {
		return (int) Math.round(convertUnits(value, fromUnit, toUnit));
	}

	public static final int roundScaledLong(long value) {
		// This reverses roundScaledInt up to rounding: roundScaledInt(10) is 4 and
		// roundScaledLong(4) is 10.
		return (int) Math.round((value / 4.0) * 10d);
	}

}
