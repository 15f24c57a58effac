/*
 * Supplies MeshCache with a GridMesh built from arguments 10 and 10 when this entry has no buffers
 * yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class Grid10x10MeshEntry extends MeshEntry {
	final MeshCache cache;

	public Grid10x10MeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(10, 10);
	}
}
