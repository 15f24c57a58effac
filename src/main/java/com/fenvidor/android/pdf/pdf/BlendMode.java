/*
 * Pairs a blend mode name with the integer id that GraphicsState.parseBlendMode returns.
 */
package com.fenvidor.android.pdf.pdf;

final class BlendMode {
	String name;
	int blendId;

	public BlendMode(String n, int id) {
		this.name = n;
		this.blendId = id;
	}
}
