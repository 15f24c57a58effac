package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CubeMesh;

/**
 * Builds a CubeMesh; getMesh keeps the one instance built.
 */
public final class SolidBoxMeshEntry extends MeshEntry {
	final MeshCache cache;

	public SolidBoxMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new CubeMesh();
	}
}
