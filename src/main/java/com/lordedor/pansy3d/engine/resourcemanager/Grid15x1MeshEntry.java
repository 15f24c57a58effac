/*
 * Supplies MeshCache with a GridMesh built from arguments 15 and 1 when this entry has no buffers
 * yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class Grid15x1MeshEntry extends MeshEntry {
	final MeshCache cache;

	public Grid15x1MeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(15, 1);
	}
}
