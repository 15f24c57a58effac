/*
 * Tracks the transition scene and passes each frame's delta to it; getActiveScene makes the
 * transition model the current scene that update forwards to.
 */
package com.lordedor.pansy3d.transitions;

import com.lordedor.pansy3d.engine.scene.Scene;
import com.lordedor.pansy3d.transitions.models.TransitionScene;
import com.tf.base.TFLog;

public final class TransitionSceneManager {
    public TransitionScene transitionModel;
    public Scene[]         scenes        = new Scene[3];
    public Scene           currentScene;
    public int             fromIndex, toIndex;
    public int             width, height;
    
    public final TransitionScene getActiveScene() {

        this.currentScene = this.transitionModel;

        return this.transitionModel;
    }
    
    public final void update(float delta) {
        try {
            // Nothing is updated until getActiveScene() sets currentScene.
            if (currentScene != null) {
                currentScene.update(delta);
            }
        } catch (Exception e) {
            // A failing scene update is logged at debug level and not rethrown, so the caller's
            // frame goes on.
            TFLog.debug(TFLog.Category.COMMON, e.getMessage(), e);
        }
    }
}
