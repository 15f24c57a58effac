package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.SphereMesh;

/**
 * Builds a SphereMesh; getMesh keeps the one instance built.
 */
public final class MeshCache$4 extends MeshFactory {
	final MeshCache cache;

	public MeshCache$4(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new SphereMesh();
	}
}
