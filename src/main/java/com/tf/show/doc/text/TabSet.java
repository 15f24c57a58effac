package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph's tab stops, in the order of their positions.
 */
public class TabSet implements Serializable {

	private static final long serialVersionUID = 1L;

	private final ArrayList<TabStop> stops;

	public TabSet(List<TabStop> stops) {
		this.stops = new ArrayList<TabStop>(stops);
	}

	/** Returns the first stop after position, or null when none lies beyond it. */
	public TabStop findTabStop(float position) {
		for (TabStop stop : stops) {
			if (stop.position > position) {
				return stop;
			}
		}
		return null;
	}
}
