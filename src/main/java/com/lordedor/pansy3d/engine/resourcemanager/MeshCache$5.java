package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CylinderMesh;

/**
 * Builds CylinderMesh(20); getMesh keeps the one instance built.
 */
public final class MeshCache$5 extends MeshEntry {
	final MeshCache cache;

	public MeshCache$5(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new CylinderMesh(20);
	}
}
