/*
 * Holds one chart cell value, a String or a Double, with a short type code; the typed getters
 * return an empty string or zero when the other kind is stored.
 */
package com.tf.cvchart.doc;

/**
 * Placeholder for a cell value
 */
public final class CellValue {

	public Object value = null;
	public short type = 0;

	public CellValue() {
	}

	public CellValue(String value) {
		this(value, (short) 0);
	}

	public CellValue(String value, short type) {
		this.value = value;
		this.type = type;
	}

	public final String getString() {
		return value instanceof String ? (String) value : "";
	}

	public CellValue(double value, short type) {
		this.value = new Double(value);
		this.type = type;
	}

	public final void setNumber(double value) {
		this.value = new Double(value);
	}

	public final double getNumber() {
		return value instanceof Double ? ((Double) value).doubleValue() : 0;
	}

	@Override
	public final Object clone() {
		CellValue newCell = new CellValue();
		newCell.type = type;

		// A value that is not a Double, null included, is copied through getString, so it clones
		// as an empty string.
		if (value instanceof Double) {
			newCell.setNumber(getNumber());
		} else {
			newCell.value = getString();
		}

		return newCell;
	}
}
