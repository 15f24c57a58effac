package com.fenvidor.android.pdf.pdf;

/**
 	Vertex data structure for building mesh shadings.
 */
public final class ShadingVertex {
	/** XY position. */
	float posX, posY;
	/** Vertex color. */
	ColorConverter color;
}
