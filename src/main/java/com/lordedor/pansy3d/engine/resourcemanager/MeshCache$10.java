package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.ConeMesh;

/**
 * Builds a ConeMesh; getMesh keeps the one instance built.
 */
public final class MeshCache$10 extends MeshFactory {
	final MeshCache cache;

	public MeshCache$10(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new ConeMesh();
	}
}
