package com.lordedor.pansy3d.engine.resourcemanager;

/**
 * Factory for a plain MeshBuffers; getMesh keeps the one instance built.
 */
public final class MeshCache$1 extends MeshEntry {
	final MeshCache cache;

	public MeshCache$1(MeshCache meshcache) {
		super(meshcache);
		cache = meshcache;
	}

	@Override
	public final MeshBuffers createMesh() {
		return new MeshBuffers();
	}
}
