package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

/**
 * Builds GridMesh(4, 4); getMesh keeps the one instance built.
 */
public final class MeshCache$2 extends MeshEntry {
	final MeshCache cache;

	public MeshCache$2(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(4, 4);
	}
}
