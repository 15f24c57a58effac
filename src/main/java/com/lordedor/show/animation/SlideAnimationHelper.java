package com.lordedor.show.animation;

import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.DocElement;

public final class SlideAnimationHelper {

    /** Debug debugInfo. */
    private DebugInfo debugInfo = new DebugInfo();
    
    SlideAnimationController animationController = new SlideAnimationController();

    final SlideSnapshot snapshot = new SlideSnapshot();

    /**
     * Returns whether the slide has animations.
     *
     * @param slide The slide to check.
     * @return true, if the slide has animations, otherwise false.
     */
    public static boolean hasAnimations(Slide slide) {
        // No timing means no animations, and a missing root or first child counts as animated.
        // Only a first grandchild with no children counts as having none.
        SlideTiming timing = slide.timing;
        if(timing == null) {
            return false;
        }
        DocElement rootElement = timing.getRootElement();
        if(rootElement == null) {
            return true;
        }

        DocElement ext = rootElement.getFirstChildNode();
        if (ext == null) {
            return true;
        }

        DocElement firstChild = ext.getFirstChildNode();
        if(firstChild != null && firstChild.hasChildNodes() == false) {
            return false;
        }

        return true;
    }
}
