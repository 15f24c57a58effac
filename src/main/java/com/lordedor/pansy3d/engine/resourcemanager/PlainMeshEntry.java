/*
 * Gives MeshCache a plain MeshBuffers, with zero counts and no attribute buffers, when this entry
 * has no buffers yet.
 */
package com.lordedor.pansy3d.engine.resourcemanager;

public final class PlainMeshEntry extends MeshEntry {
	final MeshCache cache;

	public PlainMeshEntry(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new MeshBuffers();
	}
}
