/*
 * Drives the transition engine from the GL thread. On surface creation it registers the named mesh
 * entries, gives the context to the mesh, program and texture caches, builds the transition scene
 * sized to the view's visible rectangle, and tells the callback it has started or ended. On each
 * frame it calls the texture manager's loadNext when the render thread has flagged pending
 * uploads, then advances and draws the engine once it is initialized. On a size change it resizes
 * the scene. All state lives on the shared TransitionEngine, and its RedrawState flag links this
 * class to the render thread.
 */
package com.lordedor.pansy3d.engine;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.lordedor.pansy3d.engine.resourcemanager.MeshCache;
import com.lordedor.pansy3d.engine.resourcemanager.PlainMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.SolidShapeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.ColoredShapeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.SolidBoxMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.QuadShapeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.Grid10x10MeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.Grid20x20MeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.Grid30x30MeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.Grid15x1MeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.Grid4x4MeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.ConeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.SolidNormalShapeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.HeightShapeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.CircleMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.DiamondMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.ClockShapeMeshEntry;
import com.lordedor.pansy3d.engine.resourcemanager.SquareMeshEntry;
import com.lordedor.pansy3d.transitions.TransitionSceneManager;
import com.lordedor.pansy3d.transitions.models.TransitionScene;
import com.tf.base.TFLog;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * This is a renderer for main engine. 
 */
public final class EngineRenderer implements GLSurfaceView.Renderer {
	/**
	 * Shared engine whose flags, caches and scene manager this renderer reads and changes on the
	 * GL thread.
	 */
	final TransitionEngine engine;

	public EngineRenderer(TransitionEngine aEngine) {
		engine = aEngine;
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The render thread sets this flag on each loop pass while the texture uploader has
		// pending items; clearing it after loadNext means the next frame loads again only if the
		// render thread sets it anew.
		if (this.engine.renderState.redrawRequested) {
			this.engine.resourceManager.textureManager.loadNext();
			this.engine.renderState.redrawRequested = false;
		}
		// initialized becomes true only at the end of TransitionEngine.initialize, after the
		// renderer is attached, so frames drawn before then do no update.
		if(engine.initialized){
			engine.update();
		}
		if(engine.timer.running==false && engine.pendingObjects != null){
			for(Object obj:engine.pendingObjects){
			}
		}
		
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		try {
			GLES20.glViewport(0, 0, width, height);
			TransitionSceneManager transitions = this.engine.sceneManager;
			// Resizes only on a real change; the stored size is written after resize, so if resize
			// throws the old size stays and a later call with the same dimensions tries again.
			if (transitions.width != width || transitions.height != height) {
				TransitionScene model = transitions.transitionModel;
				if (model != null) {
					model.resize(width, height);
				}
				transitions.width = width;
				transitions.height = height;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Context context = this.engine.context;
		MeshCache meshes = this.engine.resourceManager.meshCache;
		// The caches get the context here, on the GL thread, before the scene is initialized below
		// and may load resources through them.
		meshes.context = context;
		// Each mesh kind is registered under the string key it is looked up by, and every entry
		// receives the cache itself.
		meshes.entries.put("mesh", new PlainMeshEntry(meshes));
		meshes.entries.put("solidshape", new SolidShapeMeshEntry(meshes));
		meshes.entries.put("coloredshape", new ColoredShapeMeshEntry(meshes));
		meshes.entries.put("solidbox", new SolidBoxMeshEntry(meshes));
		meshes.entries.put("quadshape", new QuadShapeMeshEntry(meshes));
		meshes.entries.put("densedshape10x10", new Grid10x10MeshEntry(meshes));
		meshes.entries.put("densedshape20x20", new Grid20x20MeshEntry(meshes));
		meshes.entries.put("densedshape30x30", new Grid30x30MeshEntry(meshes));
		meshes.entries.put("densedshape15x1", new Grid15x1MeshEntry(meshes));
		meshes.entries.put("densedshape4x4", new Grid4x4MeshEntry(meshes));
		meshes.entries.put("cone", new ConeMeshEntry(meshes));
		meshes.entries.put("solidhasnormalshape", new SolidNormalShapeMeshEntry(meshes));
		meshes.entries.put("heightshape", new HeightShapeMeshEntry(meshes));
		meshes.entries.put("circle", new CircleMeshEntry(meshes));
		meshes.entries.put("diamond", new DiamondMeshEntry(meshes));
		meshes.entries.put("clockshape", new ClockShapeMeshEntry(meshes));
		meshes.entries.put("square", new SquareMeshEntry(meshes));
		this.engine.resourceManager.modelCache.context = context;
		this.engine.resourceManager.textureManager.context = context;
		// The scene is sized from the view's visible rectangle because onSurfaceChanged has not
		// run yet; onSurfaceChanged later resizes it if the surface size differs.
		Rect area = new Rect();
		this.engine.surfaceView.getLocalVisibleRect(area);
		TransitionSceneManager transitions = this.engine.sceneManager;
		int width = area.width();
		int height = area.height();
		try {
			transitions.width = width;
			transitions.height = height;
			// transitionModel is assigned before init, so it stays set even if init throws, while
			// scenes[1] and currentScene are assigned only on success; update draws currentScene.
			transitions.transitionModel = new TransitionScene();
			transitions.transitionModel.init(context, this.engine.timer, width, height, this.engine.resourceManager);
			transitions.scenes[1] = transitions.transitionModel;
			transitions.currentScene = transitions.transitionModel;
		} catch (Exception e) {
			// On failure the callback gets onEnd without onStart, and the buffers are still
			// cleared before returning.
			TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
			if (this.engine.callback != null) {
				this.engine.callback.onEnd();
			}
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
			return;
		}
		if(this.engine.callback!=null) {
			// If onStart itself throws, onEnd is called so the listener still sees the transition
			// end.
			try {
				this.engine.callback.onStart();
			} catch (Exception e) {
				e.printStackTrace();
				this.engine.callback.onEnd();
			}
		}
        /* Clear Color and Depth Buffers */
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
}
