/*
 * Supplies MeshCache with a new TetrahedronMesh when this entry has no buffers yet, keeping its
 * own MeshCache reference.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.TetrahedronMesh;

public final class ConeMeshEntry extends MeshEntry {
	final MeshCache cache;

	public ConeMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new TetrahedronMesh();
	}
}
