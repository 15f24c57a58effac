/*
 * Builds a slide's animation timing: the element's start makes a new CTSlideTiming the root of the
 * shared AnimationTagAction, and its end attaches the resulting element to the current slide as a
 * SlideTiming.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideTiming;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.DocElement;

import org.xml.sax.Attributes;

/**
 * This class handles the &lt;p:timing&gt; element and its children. 
 */
final class SlideTimingHandler extends BaseHandler {

    //-------------------------------------------------------------------------
    // initialization
    public SlideTimingHandler(PptxSlideReader parser) {
        super(parser, new String[]{"sld", "sldLayout", "sldMaster"});
    }

    //-------------------------------------------------------------------------
    // override methods
    //-------------------------------------------------------------------------
    @Override
    public final void startElement(String localName, Attributes atts) {
        AnimationTagAction animHandler = context.animationHandler;

        animHandler.setRoot(new CTSlideTiming(localName), atts);
    }

    @Override
    public final void endElement(String localName) {
        PptxSlideReader reader = this.context;
        AnimationTagAction animHandler = reader.animationHandler;
        DocElement e = animHandler.getCurrentElement();

        // Only a current element that is a CTSlideTiming is attached; anything else leaves the
        // slide's timing unchanged.
        if (e instanceof CTSlideTiming) {
            SlideTiming timing = new SlideTiming();
            timing.element = (CTSlideTiming) e;
            reader.currentSlide.timing = timing;
        }

        // Cleared in both cases so the next timing or transition root starts on an empty stack.
        animHandler.elementStack.clear();
    }
}
