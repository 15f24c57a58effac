/*
 * Finishes one step of a page-slide transition when its animator ends; classId picks the step.
 * Each branch lowers the view's animation counter. All except the last then call finishTransition
 * with two page layouts, whose order depends on which was animated. The last instead resets
 * layout's translation and stops the animator passed as extra.
 */
package com.dravetec.pdf.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class SlideAnimationListener extends AnimatorListenerAdapter {
    public final int classId;
    public final SlideShowView slideView;
    public final SlideShowPageLayout layout;
    public final Object extra;

    /**
     * extra is a SlideShowPageLayout for classId 0 to 3 and a ViewPropertyAnimator for any other
     * value.
     */
    public SlideAnimationListener(SlideShowView slideView, SlideShowPageLayout layout, Object extra, int classId) {
        this.classId = classId;
        this.slideView = slideView;
        this.layout = layout;
        this.extra = extra;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (classId) {
            case 0: {
                // Rotation is reset so the page rests upright once the turn ends.
                layout.setRotation(0);
                SlideShowView.decrementAnimationCounter(slideView);
                SlideShowView.finishTransition(slideView, (SlideShowPageLayout)extra, layout);
                break;
            }
            case 1: {
                // The outgoing layout keeps its place but is hidden.
                layout.setVisibility(View.INVISIBLE);
                SlideShowView.decrementAnimationCounter(slideView);
                SlideShowView.finishTransition(slideView, layout, (SlideShowPageLayout)extra);
                break;
            }
            case 2: {
                SlideShowView.decrementAnimationCounter(slideView);
                SlideShowPageLayout slideShowPageLayout1 = (SlideShowPageLayout)extra;
                SlideShowView.finishTransition(slideView, layout, slideShowPageLayout1);
                break;
            }
            case 3: {
                // Bringing layout to the front keeps it above extra, whose offset is reset next.
                slideView.mSlideParent.bringChildToFront(layout);
                ((SlideShowPageLayout)extra).setTranslationX(0.0f);
                ((SlideShowPageLayout)extra).setTranslationY(0.0f);
                // This branch lowers the counter on the field directly rather than through
                // decrementAnimationCounter.
                --slideView.animationCounter;
                SlideShowView.finishTransition(slideView, (SlideShowPageLayout)extra, layout);
                break;
            }
            default: {
                layout.setTranslationY(0.0f);
                layout.setTranslationX(0.0f);
                SlideShowView.decrementAnimationCounter(slideView);
                ((ViewPropertyAnimator)extra).setListener(null);
                ((ViewPropertyAnimator)extra).cancel();
                break;
            }
        }
    }
}
