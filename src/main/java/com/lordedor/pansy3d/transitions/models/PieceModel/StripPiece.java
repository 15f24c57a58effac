/*
 * Holds one strip's transform, index, start value and texture band, and draws it with the owner's
 * program and mesh once the caller has bound the texture and coordinate pointer.
 */
package com.lordedor.pansy3d.transitions.models.PieceModel;

import com.lordedor.pansy3d.engine.model.ModelTransform;
import com.lordedor.pansy3d.engine.scene.Camera;

import java.nio.FloatBuffer;

final class StripPiece {
	ModelTransform transform;
	final StripModel owner;
	FloatBuffer vertexBuffer;
	float progress;
	int index;

	public StripPiece(StripModel parent) {
		owner = parent;
		transform = new ModelTransform();
	}

	public final void draw(Camera cam) {
		owner.program.setMatrices(transform, cam, null);
		owner.shape.draw();
	}
}
