/*
 * Holds the texture manager, mesh cache and program cache (as modelCache) shared by one engine;
 * EngineRenderer gives them the context, and the render thread polls the texture uploader.
 */
package com.lordedor.pansy3d.engine;

import com.lordedor.pansy3d.engine.resourcemanager.MeshCache;
import com.lordedor.pansy3d.engine.resourcemanager.ProgramCache;
import com.lordedor.pansy3d.engine.resourcemanager.TextureManager;

/**
 * Resources for main engine
 * 
 */
public final class EngineResources {

	public TextureManager textureManager;
	public MeshCache meshCache;
	public ProgramCache modelCache;
	
	public EngineResources() {
		this.textureManager = new TextureManager();
		this.modelCache = new ProgramCache();
		this.meshCache = new MeshCache();
	}
}
