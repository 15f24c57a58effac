/*
 * Bundles one engine, manager, variable manager and document factory wrapper, each of which
 * creates its native object when the session is constructed. release frees all four together, with
 * the engine last.
 */
package com.lordedor.animation;

/**
 * Session holder of ShowAnimation, ShowAnimationManager.
 */
public final class AnimationSession {

    private ShowAnimationEngineWrapper engineHolder = new ShowAnimationEngineWrapper();

    public ShowAnimationManagerWrapper managerHolder = new ShowAnimationManagerWrapper();

    public VariableManagerWrapper variableHolder = new VariableManagerWrapper();

    public AnimDocFactoryWrapper docFactoryHolder = new AnimDocFactoryWrapper();

    /**
     * Each holder is released and then nulled, so a repeated call, such as the one from finalize,
     * skips holders already freed.
     */
    public final void release() {
        if (managerHolder != null) {
            managerHolder.release();
            managerHolder = null;
        }
        if (variableHolder != null) {
            variableHolder.release();
            variableHolder = null;
        }
        if (docFactoryHolder != null) {
            docFactoryHolder.release();
            docFactoryHolder = null;
        }
        if (engineHolder != null) {
            engineHolder.release();
            engineHolder = null;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
        release();
    }
}
