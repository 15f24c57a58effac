/*
 * Supplies MeshCache with a GridMesh built from arguments 4 and 4 when this entry has no buffers
 * yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class Grid4x4MeshEntry extends MeshEntry {
	final MeshCache cache;

	public Grid4x4MeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(4, 4);
	}
}
