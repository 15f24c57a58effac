package com.fenvidor.android.show.animation;

/**
 * Lifecycle callback interface for slide show components.
 * Implemented by all animation subsystems (slide view, hyperlinks, video,
 * transitions, notepad) so SlideShowManager can drive them uniformly.
 */
public interface SlideLifecycle {

    /** Show the component (e.g., make its UI layer visible). */
    public void show();

    /**
     * Called by SlideShowManager.nextSlide on every handler, right after setSlide.
     */
    public void hide();

    public void pause();

    public void resume();

    /** Stop and release resources held by the current slide. */
    public void stop();

    /** Prepare the component for the given slide index. */
    public void prepareAt(int slideIndex);

    /**
     * Called on every handler by SlideShowManager.enterSlide, with no slide index.
     */
    public void prepare();

    /**
     * Called by SlideShowManager.previousSlide on every handler, right after setSlide.
     */
    public void release();

    /** Update the active slide index after navigation. */
    public void setSlide(int slideIndex);
}
