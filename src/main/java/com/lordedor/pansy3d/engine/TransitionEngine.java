/*
 * Owns the state of a GL transition. initialize checks for OpenGL ES 2.0, sets up the
 * GLSurfaceView with an EngineRenderer in render-when-dirty mode, starts the daemon RenderThread
 * that requests frames, and copies raw resource ids into ShaderProgram's static shader fields. The
 * renderer calls update on each frame. update measures elapsed time, reports the current model's
 * progress to the listener, advances the scene manager and draws the current scene. The renderer
 * and the render thread share the timer, the redraw flag, the caches and the scene manager.
 */
package com.lordedor.pansy3d.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.lordedor.pansy3d.ProgressListener;
import com.lordedor.pansy3d.R;
import com.lordedor.pansy3d.RenderOptions;
import com.lordedor.pansy3d.engine.common.InputState;
import com.lordedor.pansy3d.engine.model.TexturedModel;
import com.lordedor.pansy3d.engine.resourcemanager.ShaderProgram;
import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.transitions.TransitionSceneManager;
import com.lordedor.pansy3d.transitions.models.TransitionScene;
import com.lordedor.sidetransition.SideTransitionListener;
import com.tf.base.TFLog;

import java.util.ArrayList;

/**
 * Transition 프로젝트의 적용된 엔진
 */
public final class TransitionEngine {
	/** GLSurfaceView 객체 */
	public GLSurfaceView surfaceView;

	/**
	 * Set true only as the last step of initialize; the renderer skips update until then.
	 */
	boolean initialized;
	
    /**
     * Created by initialize; the renderer and render thread dereference it, so neither may run
     * before initialize.
     */
    public EngineResources resourceManager;
    
    /**
     * Receives the current model's transition progress once per update; its return value is
     * ignored.
     */
    public ProgressListener progressListener;
    
    /**
     * Gets onStart or onEnd from the renderer depending on whether scene creation succeeds.
     */
    SideTransitionListener callback;
    
    /** Thread for periodically refreshing the screen */
	Thread renderThread;
	
	/**
	 * The render thread loops until this is true, then makes one last render request.
	 */
	public boolean stopped = false;
    
    /**
     * running decides whether the render thread requests frames continuously; lastFrameTime feeds
     * the elapsed time in update.
     */
    FrameTimer timer = new FrameTimer();
    
    public TransitionSceneManager sceneManager = new TransitionSceneManager();

    /** Set by the slide show when it frees the GL resources on resume. */
    public boolean paused;
    
    /**
     * Counts frames drawn by update and copies the count into fps once per second.
     */
    InputState fpsCounter = new InputState();
    
    /** Context */
    Context context;
    
    RedrawState renderState = new RedrawState(this);
    
    /** pending Objects */
	ArrayList<Object> pendingObjects;
    
    public void update() {
		try {
			// A zero lastFrameTime means no frame has been timed yet; setting it to now makes the
			// first elapsed time zero instead of the whole epoch.
			if (this.timer.lastFrameTime == 0) {
				this.timer.lastFrameTime = System.currentTimeMillis();
			}
			// Example: frames at 1000 ms and 1016 ms give an elapsedTime of 0.016 seconds for
			// sceneManager.update.
			float elapsedTime = (System.currentTimeMillis() - this.timer.lastFrameTime) / 1000.0f;
			this.timer.lastFrameTime = System.currentTimeMillis();
			// Progress stays 0 when there is no scene model or current model, so the listener is
			// still called each frame; it reports the state before this frame's advance.
			float actionProgress = 0;
			if (this.sceneManager != null) {
				if(sceneManager.transitionModel!=null){
					TexturedModel model = sceneManager.transitionModel.currentModel;
					if(model!=null)
						actionProgress=model.getTransitionProgress();
				}
				if(this.progressListener != null) this.progressListener.onProgress(actionProgress);
				this.sceneManager.update(elapsedTime);
			}
			if (this.sceneManager != null) {
		    	// Draw failures are logged here so the frame counting below still runs; errors
		    	// elsewhere fall to the outer catch.
		    	try{
			    	Scene s=this.sceneManager.currentScene;
			    	if(s!=null)
			    		s.draw();
		    	}catch(Exception e){
		    		TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
		    	}
				// count frames and refresh the FPS value once per second
				this.fpsCounter.frameCount++;
				long currentTime = System.currentTimeMillis();
				// Example: if 58 frames are counted before 1000 ms has passed since lastTime, fps
				// becomes 58 and counting starts again.
				if (currentTime - this.fpsCounter.lastTime >= 1000) {
					this.fpsCounter.fps = this.fpsCounter.frameCount;
					this.fpsCounter.frameCount = 0;
					this.fpsCounter.lastTime = currentTime;
				}
			}
		} catch (Exception e) {
			TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
		}
	}
	
	/**
	 * Returns false when the device lacks ES 2.0 or setting the client version fails twice; in
	 * that case no renderer is attached, but resourceManager, callback and context are already
	 * set.
	 */
	public boolean initialize(Context context, GLSurfaceView view, SideTransitionListener callback, RenderOptions options) {
        this.resourceManager = new EngineResources();
        
        this.callback = callback;
        
        this.context = context;
        
		this.surfaceView = view;

		// Check 1: GLES supported?
		final ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();

		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES 2.0 and
		// any later version also passes.
		final boolean supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000;

		if (supportsEs2) {
			// The client version must be set before setRenderer; a failure is retried once after a
			// one-second sleep before giving up.
			try {
				// GL 2.0 requested
				view.setEGLContextClientVersion(2);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					Thread.sleep(1000);
					view.setEGLContextClientVersion(2);
				} catch (Exception e2) {
					e2.printStackTrace();
					return false;
				}
			}
		} else {
			// Not supported
			return false;
		}
		// Requests 8 bits per RGBA channel, a 16-bit depth buffer and no stencil; like the client
		// version, this must come before setRenderer.
		view.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		this.surfaceView.setRenderer(new EngineRenderer(this));
		// Render the view only when there is a change in the drawing data
		this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		this.surfaceView.requestFocus();
		if(options!=null){
			// The translucent pixel format is applied only when the options ask for it.
			if(options.translucent){
				this.surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			}
		}
		// A new thread is created on each call, so isAlive is always false here and the thread is
		// always started as a daemon, which keeps it from holding the process open.
		this.renderThread = new RenderThread(this);
		if (!this.renderThread.isAlive()) {
			this.renderThread.setDaemon(true);
			this.renderThread.start();
		}
		// Linking the thread to the timer lets start and stop change its priority; it starts at
		// minimum priority until a transition starts.
		this.timer.thread = this.renderThread;
		this.timer.thread.setPriority(1);
		// Resource ids are copied into ShaderProgram's static fields, so every engine in the
		// process shares them and the last initialize wins.
		ShaderProgram.transitionVs = R.raw.transition_vs;
		ShaderProgram.transitionFs = R.raw.transition_fs;
		ShaderProgram.panelVs = R.raw.panel_vs;
		ShaderProgram.panelFs = R.raw.panel_fs;
		ShaderProgram.twistVs = R.raw.twist_vs;
		ShaderProgram.twistFs = R.raw.twist_fs;
		ShaderProgram.basicVs = R.raw.basic_vs;
		ShaderProgram.basicFs = R.raw.basic_fs;
		ShaderProgram.wipeoutVs = R.raw.wipeout_vs;
		ShaderProgram.wipeoutFs = R.raw.wipeout_fs;
		ShaderProgram.rollingVs = R.raw.rolling_vs;
		ShaderProgram.rollingFs = R.raw.rolling_fs;
		ShaderProgram.divideVs = R.raw.divide_vs;
		ShaderProgram.divideFs = R.raw.divide_fs;
		ShaderProgram.colorchangeVs = R.raw.colorchange_vs;
		ShaderProgram.colorchangeFs = R.raw.colorchange_fs;
		ShaderProgram.appearVs = R.raw.appear_vs;
		ShaderProgram.appearFs = R.raw.appear_fs;
		ShaderProgram.appearBackVs = R.raw.appear_back_vs;
		ShaderProgram.appearBackFs = R.raw.appear_back_fs;
		ShaderProgram.rippleVs = R.raw.ripple_vs;
		ShaderProgram.rippleFs = R.raw.ripple_fs;
		ShaderProgram.diagramVs = R.raw.diagram_vs;
		ShaderProgram.diagramFs = R.raw.diagram_fs;
		ShaderProgram.crossVs = R.raw.cross_vs;
		ShaderProgram.crossFs = R.raw.cross_fs;
		ShaderProgram.clockwiseVs = R.raw.clockwise_vs;
		ShaderProgram.clockwiseFs = R.raw.clockwise_fs;
		ShaderProgram.vclockwiseVs = R.raw.vclockwise_vs;
		ShaderProgram.vclockwiseFs = R.raw.vclockwise_fs;
		ShaderProgram.counterclockwiseVs = R.raw.counterclockwise_vs;
		ShaderProgram.counterclockwiseFs = R.raw.counterclockwise_fs;
		ShaderProgram.hiveVs = R.raw.hive_vs;
		ShaderProgram.hiveFs = R.raw.hive_fs;
		ShaderProgram.shredVs = R.raw.shred_vs;
		ShaderProgram.shredFs = R.raw.shred_fs;
		ShaderProgram.whirlpoolVs = R.raw.whirlpool_vs;
		ShaderProgram.whirlpoolFs = R.raw.whirlpool_fs;
		ShaderProgram.linepatternVs = R.raw.linepattern_vs;
		ShaderProgram.linepatternFs = R.raw.linepattern_fs;
		// Set last, so update runs only after all the setup above has finished.
		this.initialized = true;
		return true;
	}

    /**
     * May return a scene whose init failed, since transitionModel is assigned before init runs.
     */
    public TransitionScene getCurrentScene(){
    	return this.sceneManager.transitionModel;
    }
}
