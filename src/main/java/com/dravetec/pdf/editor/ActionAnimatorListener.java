package com.dravetec.pdf.editor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Chains animations; classId selects what happens when one ends. 12: the owner (the next animation) starts.
 * 11: the header's search reveal has finished; nothing follows it.
 */
public final class ActionAnimatorListener extends AnimatorListenerAdapter {
    public final Object owner;
    public final int classId;

    public ActionAnimatorListener(Object owner, int classId) {
        this.owner = owner;
        this.classId = classId;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (classId == 12) ((Animator) owner).start();
    }
}
