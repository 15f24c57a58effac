/*
 * Supplies MeshCache with a GridMesh built from arguments 20 and 20 when this entry has no buffers
 * yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class Grid20x20MeshEntry extends MeshEntry {
	final MeshCache cache;

	public Grid20x20MeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(20, 20);
	}
}
