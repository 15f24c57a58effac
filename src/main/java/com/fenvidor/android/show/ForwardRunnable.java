package com.fenvidor.android.show;

/**
 * A Runnable for moving forward in the slide.
 */
final class ForwardRunnable implements Runnable {

    /**
     * The outer instance.
     */
    final KeyHandler owner;

    /**
     * Create a new instance.
     *
     * @param owner The outer instance.
     */
    public ForwardRunnable(KeyHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Moves the navigator first, then the slide indicator, so the two stay in step.
        owner.activity.slideController.goNext();
        owner.activity.showPageNumber(owner.activity.slideController.currentSlide);
    }
}
