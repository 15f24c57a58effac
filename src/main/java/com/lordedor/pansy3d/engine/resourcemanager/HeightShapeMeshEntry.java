/*
 * Supplies MeshCache with a CylinderMesh built from argument 20 when this entry has no buffers
 * yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.CylinderMesh;

public final class HeightShapeMeshEntry extends MeshEntry {
	final MeshCache cache;

	public HeightShapeMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new CylinderMesh(20);
	}
}
