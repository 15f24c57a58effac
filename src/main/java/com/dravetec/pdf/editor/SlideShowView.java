package com.dravetec.pdf.editor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A presentation shown slide by slide: two page layouts in mSlideParent take turns, and a transition animates
 * from the slide left to the slide come to. The solib stand-in opens a presentation as drawn pages in the PDF
 * screen, so no presentation reaches it.
 */
public class SlideShowView extends RelativeLayout {
    /** Holds the two page layouts (and, during some transitions, clipped pictures of a page). */
    public RelativeLayout mSlideParent;
    /** The animations of the running transition that have not ended yet. */
    public int animationCounter;

    public SlideShowView(Context context) {
        super(context);
        mSlideParent = new RelativeLayout(context);
        addView(mSlideParent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** One animation of the transition has ended. */
    public static void decrementAnimationCounter(SlideShowView view) {
        view.animationCounter--;
    }

    /** Once every animation of the transition has ended, the slide left hides and the slide come to shows at rest. */
    public static void finishTransition(SlideShowView view, SlideShowPageLayout from, SlideShowPageLayout to) {
        if (view.animationCounter > 0) return;
        from.setVisibility(INVISIBLE);
        to.setAlpha(1.0f);
        to.setVisibility(VISIBLE);
        view.mSlideParent.bringChildToFront(to);
    }
}
