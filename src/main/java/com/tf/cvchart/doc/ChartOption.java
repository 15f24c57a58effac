package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.LineFormatRec;

/**
 * Option kind plus its line format state. Every method dereferences state, so it must not be null.
 */
public final class ChartOption extends ChartDoc {
	public short kind;
	public LineFormatRec state;

	/**
	 * Creates a ChartOption.
	 * 
	 * @param kind 
	 */
	public ChartOption(short kind) {
		this(kind, new LineFormatRec((short) 0));
	}

	/**
	 * Creates a ChartOption.
	 * 
	 * @param kind
	 * @param state
	 */
	public ChartOption(short kind, LineFormatRec state) {
		this.kind = kind;
		this.state = state;
	}

	/**
	 * Creates a ChartOption.
	 * 
	 * @param kind 
	 * @param type 
	 */
	public ChartOption(short kind, short type) {
		this(kind, new LineFormatRec((short) 5, false, false));
	}

	public final boolean isChanged() {
		// True when the option is drawn or active.
		return this.state.isDraw || this.isActive();
	}

	/**
	 * Returns true if option is active.
	 */
	public final boolean isActive() {
		return this.state.isAuto || this.state.linePattern != 5;
	}

	/**
	 * Locks option.
	 * 
	 * @param isLocked 
	 */
	public final void lock(boolean isLocked) {
		this.state.isDraw = true;
		this.state.linePattern = 0;
	}

	/**
	 * Resets option.
	 * 
	 * @param shouldReset 
	 */
	public final void reset(boolean shouldReset) {
		LineFormatRec state = this.state;

		state.reset();
		// Set after reset so the option stays undrawn whatever reset leaves; isChanged then
		// depends on isActive alone.
		state.isDraw = false;
	}

	/**
	 * Clones this object.
	 * 
	 * @return Cloned object
	 */
	@Override
	public final Object clone() {
		// The state is cloned so the two options do not share one mutable record.
		return new ChartOption(this.kind, (LineFormatRec) this.state.clone());
	}
}
