/*
 * Supplies MeshCache with a new ArcMesh when this entry has no buffers yet, keeping its own
 * MeshCache reference.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

import com.lordedor.pansy3d.engine.meshresource.ArcMesh;

public final class ClockShapeMeshEntry extends MeshEntry {
	final MeshCache cache;

	public ClockShapeMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new ArcMesh();
	}
}
