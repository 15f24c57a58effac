package com.tf.show.doc;

/**
 * Tracks whether the document changed since it was opened or saved: markChanged ORs in what
 * changed (1: the slide list), setMode switches tracking (0: tracking, 1: saved, changes reset).
 */
public class ChangeTracker {

	private int changes;
	private int mode;

	public final void markChanged(int what) {
		changes |= what;
	}

	public final void setMode(int mode) {
		this.mode = mode;
		if (mode == 1) {
			changes = 0;
		}
	}

	public final int getMode() {
		return mode;
	}

	public final boolean isChanged() {
		return changes != 0;
	}
}
