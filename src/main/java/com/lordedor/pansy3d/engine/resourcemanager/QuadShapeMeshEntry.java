/*
 * Factory entry that MeshCache calls to build its grid mesh the first time that mesh is requested.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.GridMesh;

/**
 * Builds GridMesh(2, 2); getMesh keeps the one instance built.
 */
public final class QuadShapeMeshEntry extends MeshEntry {
	final MeshCache cache;

	public QuadShapeMeshEntry(MeshCache meshcache) {
		super(meshcache);
		// Holds the same reference as the superclass's owner field.
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new GridMesh(2, 2);
	}
}
