/*
 * Supplies MeshCache with a new QuadMesh when this entry has no buffers yet, keeping its own
 * MeshCache reference.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.QuadMesh;

public final class ColoredShapeMeshEntry extends MeshEntry {
	final MeshCache cache;

	public ColoredShapeMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new QuadMesh();
	}
}
