/*
 * Optional drawing state of one render element, which RenderElement creates lazily on the first
 * setter call that needs it, so elements with default style carry no extra object.
 */
package com.fenvidor.android.pdf.render;

import com.fenvidor.android.pdf.pdf.PdfFunction;

import java.util.Vector;

public final class RenderAttributes {
	/**
	 * Bits 0x10/0x20 select round/square cap, 0x40/0x80 round/bevel join, and bit 1 turns off
	 * anti-aliasing in applyPaint.
	 */
	public char flags;
	public char blendMode;
	protected char strokeAlpha;
	protected char fillAlpha;
	public int blendFlag;
	public PdfFunction clipMask;
	protected Vector<RenderElement> children;
	public int lineIndex;
	public float[] dashArray;
	public float dashPhase;
	public IntPair shadow;
	final RenderElement owner;

	public RenderAttributes(RenderElement owner) {
		this.owner = owner;
		this.blendMode = 0;
		// The value 255 means opaque, and hasTransparency tests both alphas against it.
		this.strokeAlpha = 255;
		this.fillAlpha = 255;
	}
}
