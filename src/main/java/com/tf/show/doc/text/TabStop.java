package com.tf.show.doc.text;

import java.io.Serializable;

/**
 * This class is used to define a location where a tab point occurs and how
 * the tab point should be used.
 */
public class TabStop implements Serializable {

	/** Alignment of the TabStop. */
	public final int alignment;
	/** Leader of the TabStop; always 0. */
	private final int leader;
	/** Position of the TabStop. */
	public final float position;

	public TabStop(float pos, int align) {
		this(pos, align, 0);
	}

	/**
	 * The leader argument is not stored; the field is always set to 0, so equals, hashCode and
	 * toString behave as if no stop has a leader.
	 */
	private TabStop(float pos, int align, int leader) {
		this.alignment = align;
		this.leader = 0;
		this.position = pos;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj instanceof TabStop) {
			TabStop ts = (TabStop) obj;
			return ((alignment == ts.alignment) && (leader == ts.leader) && (position == ts.position));
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Rounding keeps equal stops hashing alike. Close positions may collide, for example 36.2f
		// and 35.8f both round to 36, but equals still tells them apart.
		return alignment ^ Math.round(position) ^ leader;
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();

		switch (alignment) {
		case 1:
			result.append("center ");
			break;
		case 2:
			result.append("right ");
			break;
		case 3:
			result.append("decimal ");
			break;
		case 4:
			result.append("bar ");
			break;
		default: // do nothing
		}

		result.append("tab @");
		result.append(position);
		if (leader != 0) {
			result.append(" (w/leaders)");
		}
		return result.toString();
	}
}
