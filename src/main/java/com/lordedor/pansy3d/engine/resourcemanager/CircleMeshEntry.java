/*
 * Supplies MeshCache with a new CircleMesh when this entry has no buffers yet, keeping its own
 * MeshCache reference.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CircleMesh;

public final class CircleMeshEntry extends MeshEntry {
	final MeshCache cache;

	public CircleMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new CircleMesh();
	}
}
