/*
 * Ends one of several parallel animations in a slide transition that uses clipped images. Each end
 * lowers the shared counter. The one that sees it at zero shows layout, removes both clipped
 * images from the slide parent and finishes the transition from newLayout to layout. Both classId
 * values do the same.
 */
package com.dravetec.pdf.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class SlideShowAnimationListener extends AnimatorListenerAdapter {
    public final int classId;
    public final SlideShowView slideView;
    public final SlideShowPageLayout layout;
    public final ClippedImageView oldImage;
    public final ClippedImageView newImage;
    public final SlideShowPageLayout newLayout;
    public final ViewPropertyAnimator animator;

    /**
     * Every listener of one transition shares slideView, so they all count down the same
     * animationCounter.
     */
    public SlideShowAnimationListener(SlideShowView slideView, SlideShowPageLayout layout, ClippedImageView oldImage, ClippedImageView newImage, SlideShowPageLayout newLayout, ViewPropertyAnimator animator, int classId) {
        this.classId = classId;
        this.slideView = slideView;
        this.layout = layout;
        this.oldImage = oldImage;
        this.newImage = newImage;
        this.newLayout = newLayout;
        this.animator = animator;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (classId) {
            case 0: {
                SlideShowView.decrementAnimationCounter(slideView);
                // One-time cleanup by the last animation: the layout shows, and the temporary
                // clipped images leave the parent.
                if (slideView.animationCounter == 0) {
                    layout.setVisibility(View.VISIBLE);
                    slideView.mSlideParent.removeView(oldImage);
                    slideView.mSlideParent.removeView(newImage);
                    SlideShowView.finishTransition(slideView, newLayout, layout);
                }
                // Each animator is cancelled and detached after its own end, whether or not it was
                // the last.
                this.animator.cancel();
                this.animator.setListener(null);
                break;
            }
            default: {
                SlideShowView.decrementAnimationCounter(slideView);
                if (slideView.animationCounter == 0) {
                    layout.setVisibility(View.VISIBLE);
                    slideView.mSlideParent.removeView(oldImage);
                    slideView.mSlideParent.removeView(newImage);
                    SlideShowView.finishTransition(slideView, newLayout, layout);
                }
                this.animator.cancel();
                this.animator.setListener(null);
                break;
            }
        }
    }
}
