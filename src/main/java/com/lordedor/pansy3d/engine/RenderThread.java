/*
 * Loop that requests renders until the engine stops. It flags a redraw whenever the texture
 * uploader has pending items. While the timer runs it requests frames without sleeping. When
 * nothing is pending and the timer is stopped, it sleeps 10 ms.
 */
package com.lordedor.pansy3d.engine;

final class RenderThread extends Thread {
	final TransitionEngine engine;
	
	public RenderThread(TransitionEngine aEngine) {
		engine = aEngine;
	}

	public void run() {
		while (!this.engine.stopped) {
			boolean empty=this.engine.resourceManager.textureManager.uploader.pending.isEmpty();
			if(!empty){
				this.engine.renderState.redrawRequested = true;
				this.engine.surfaceView.requestRender();
			}
			if(this.engine.timer.running){
	            this.engine.surfaceView.requestRender();
	            continue;
			}
			if(empty){
				try {
                    Thread.sleep(10);
				} catch (InterruptedException ignored) {
				}
			}
		}
        this.engine.surfaceView.requestRender();
	}
}
