/*
 * Ends slide-show and RecyclerView item animations, the case chosen by classId. 0 finishes a slide
 * move: it resets holder's translation, lowers the counter and finishes the transition from
 * itemView to holder. 1 and 2 serve a DefaultItemAnimator, for removals and additions. Each
 * reports holder finished, drops it from the matching list, then lets the animator dispatch its
 * all-done callback.
 */
package com.dravetec.pdf.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final int classId;
    public final Object owner;
    public final Object holder;
    public final View itemView;
    public final ViewPropertyAnimator animator;

    /**
     * classId 0 expects a SlideShowView owner and SlideShowPageLayout holder and itemView; 1
     * expects a DefaultItemAnimator owner and a ViewHolder.
     */
    public ItemAnimatorListener(Object owner, Object holder, ViewPropertyAnimator animator, View itemView, int classId) {
        this.classId = classId;
        this.owner = owner;
        this.holder = holder;
        this.animator = animator;
        this.itemView = itemView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (classId) {
            case 2: {
                // A cancelled add animation leaves the item fully opaque rather than partly faded.
                itemView.setAlpha(1.0f);
                break;
            }
            default: {
                super.onAnimationCancel(animator);
                break;
            }
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (classId) {
            case 0: {
                ((SlideShowPageLayout)holder).setTranslationY(0.0f);
                ((SlideShowPageLayout)holder).setTranslationX(0.0f);
                SlideShowView.decrementAnimationCounter((SlideShowView)owner);
                // Detaching the listener before cancel() keeps the cancel from calling back into
                // this listener.
                this.animator.setListener(null);
                this.animator.cancel();
                SlideShowView.finishTransition((SlideShowView)owner, (SlideShowPageLayout)itemView, (SlideShowPageLayout)holder);
                break;
            }
            case 1: {
                this.animator.setListener(null);
                // A removed item's view is restored to full opacity, since RecyclerView may show
                // the view again.
                itemView.setAlpha(1.0f);
                ((DefaultItemAnimator)owner).dispatchAnimationFinished((RecyclerView.ViewHolder)holder);
                ((DefaultItemAnimator)owner).mRemoveAnimations.remove(holder);
                ((DefaultItemAnimator)owner).dispatchFinishedWhenDone();
                break;
            }
            default: {
                this.animator.setListener(null);
                ((DefaultItemAnimator)owner).dispatchAnimationFinished((RecyclerView.ViewHolder)holder);
                ((DefaultItemAnimator)owner).mAddAnimations.remove(holder);
                ((DefaultItemAnimator)owner).dispatchFinishedWhenDone();
                break;
            }
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (classId) {
            case 1: {
                ((DefaultItemAnimator)owner).getClass();
                break;
            }
            case 2: {
                ((DefaultItemAnimator)owner).getClass();
                break;
            }
            default: {
                super.onAnimationStart(animator);
                break;
            }
        }
    }

    /**
     * Fixes classId at 2, the add animation, whose cancel restores alpha.
     */
    public ItemAnimatorListener(DefaultItemAnimator owner, RecyclerView.ViewHolder holder, View itemView, ViewPropertyAnimator animator) {
        this.classId = 2;
        this.owner = owner;
        this.holder = holder;
        this.itemView = itemView;
        this.animator = animator;
    }
}
