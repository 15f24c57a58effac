/*
 * Supplies MeshCache with a GridMesh built from arguments 30 and 30 when this entry has no buffers
 * yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

public final class Grid30x30MeshEntry extends MeshEntry {
	final MeshCache cache;

	public Grid30x30MeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(30, 30);
	}
}
