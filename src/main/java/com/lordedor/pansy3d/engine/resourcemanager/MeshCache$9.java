package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.TorusMesh;

/**
 * Builds a TorusMesh; getMesh keeps the one instance built.
 */
public final class MeshCache$9 extends MeshFactory {
	final MeshCache cache;

	public MeshCache$9(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new TorusMesh();
	}
}
