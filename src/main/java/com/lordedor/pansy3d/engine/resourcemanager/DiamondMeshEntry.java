/*
 * Supplies MeshCache with a new PlaneMesh when this entry has no buffers yet, keeping its own
 * MeshCache reference.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.PlaneMesh;

public final class DiamondMeshEntry extends MeshEntry {
	final MeshCache cache;

	public DiamondMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new PlaneMesh();
	}
}
