package com.lordedor.pansy3d.engine;

import com.lordedor.pansy3d.engine.resourcemanager.MeshCache;
import com.lordedor.pansy3d.engine.resourcemanager.ProgramCache;
import com.lordedor.pansy3d.engine.resourcemanager.TextureManager;

/**
 * Resources for main engine
 * 
 */
public final class EngineResources {

	public TextureManager queue;
	public MeshCache meshes;
	public ProgramCache textures;
	
	/**
	 * A new instance comes from each initialize call; onSurfaceCreated fills in the contexts
	 * later.
	 */
	public EngineResources() {
		this.queue = new TextureManager();
		this.textures = new ProgramCache();
		this.meshes = new MeshCache();
	}
}
