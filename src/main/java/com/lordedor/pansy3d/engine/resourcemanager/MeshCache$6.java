package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CircleMesh;

/**
 * Builds a CircleMesh; getMesh keeps the one instance built.
 */
public final class MeshCache$6 extends MeshEntry {
	final MeshCache cache;

	public MeshCache$6(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new CircleMesh();
	}
}
