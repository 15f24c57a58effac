package com.fenvidor.android.show;

/**
 * A Runnable for moving back in the slide.
 */
final class BackRunnable implements Runnable {

    /**
     * The outer instance.
     */
    final KeyHandler owner;

    /**
     * Create a new instance.
     *
     * @param owner The outer instance.
     */
    public BackRunnable(KeyHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Moves the navigator back first, then the slide indicator, so the two stay in step.
        owner.activity.slideController.goPrevious();
        owner.activity.showPageNumber(owner.activity.slideController.currentSlide);
    }
}
