package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

/**
 * Builds a one-cell GridMesh (a solid quad); getMesh keeps the one instance built.
 */
public final class SolidShapeMeshEntry extends MeshEntry {
	final MeshCache cache;

	public SolidShapeMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(1, 1);
	}
}
