/*
 * Builds a slide's transition with the shared AnimationTagAction: its start sets a new
 * CTSlideTransition root, and its end stores the current element on the slide without its sound
 * action. While the reader's pendingFlag is set, textboxFlag makes consecutive transitions
 * alternate between skipped and applied.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideTransition;
import com.tf.show.doc.anim.CTSlideTransition;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;

/**
 * This class handles the &lt;p:transition&gt; element and its children. 
 */
final class SlideTransitionHandler extends BaseHandler {

    //-------------------------------------------------------------------------
    // initialization
    public SlideTransitionHandler(PptxSlideReader cd) {
        super(cd, new String[]{"sld", "sldLayout", "sldMaster"});
    }

    //-------------------------------------------------------------------------
    // override methods
    //-------------------------------------------------------------------------
    @Override
    public final void startElement(String localName, Attributes atts) {
        PptxSlideReader reader = this.context;

        // Example with pendingFlag set and textboxFlag false: this start sets no root and the
        // matching end only sets textboxFlag, so the next transition is the one built and applied.
        if (reader.pendingFlag) {
            if (reader.textboxFlag) {
                AnimationTagAction animHandler = reader.animationHandler;

                animHandler.setRoot(new CTSlideTransition(localName), atts);
            }
        } else {
            AnimationTagAction animHandler = reader.animationHandler;

            animHandler.setRoot(new CTSlideTransition(localName), atts);
        }
    }

    private static void applyTransition(PptxSlideReader reader, DocElement e) {
        if (e instanceof CTSlideTransition) {
            SlideTransition trans = new SlideTransition();
            trans.element = (CTSlideTransition) e;

            if (trans.element == null) {
                trans.element = new CTSlideTransition("transition");
            }
            // Any sound action is removed before the slide receives the transition.
            trans.element.setSoundAction(null);
            reader.currentSlide.setTransition(trans);
        }
    }

    @Override
    public final void endElement(String localName) {
        PptxSlideReader reader = this.context;
        AnimationTagAction animHandler = reader.animationHandler;
        DocElement e = animHandler.getCurrentElement();

        if (reader.pendingFlag) {
            if (reader.textboxFlag) {
                applyTransition(reader, e);
                // Reset so the following transition under pendingFlag is skipped again.
                reader.textboxFlag = false;
            } else {
                reader.textboxFlag = true;
            }
        } else {
            applyTransition(reader, e);
        }

        // Cleared whether or not the transition was applied.
        animHandler.elementStack.clear();
    }
}
