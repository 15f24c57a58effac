/*
 * Builds a slide timing by hand with two shape targets and one build entry, clones it and remaps
 * shape ids on the clone. The asserts check that a mapped id changes and an unmapped one does not.
 * They also check that each id keeps its value kind and that the source tree stays as it was.
 */
package com.tf.show.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/** A copied slide's animation keeps pointing at its shapes: shape ids in targets and builds are remapped. */
public class SlideTimingTest {

    @Test
    public void remapsShapeTargetsAndBuildsOnACopy() throws Exception {
        SlideTiming timing = new SlideTiming();
        timing.element = new CTSlideTiming("timing");
        CTTimeNodeList nodes = new CTTimeNodeList("tnLst");
        timing.element.setTimeNodeList(nodes);
        // An element created with a parent is attached under it, so this target sits at tnLst >
        // tgtEl > spTgt, one level deeper than the one below.
        DocElement target = new DocElement("spTgt", new DocElement("tgtEl", nodes));
        target.setAttributeValue("spid", "4");
        DocElement other = new DocElement("spTgt", nodes);
        other.setAttributeValue("spid", "9");
        CTBuildList builds = new CTBuildList("bldLst");
        timing.element.appendChildNode(builds);
        // The build entry's id is a Long rather than text; after the remap it reads back as the
        // Long 1027, not a string.
        new DocElement("bldP", builds).setAttributeValue("spid", Long.valueOf(4));

        SlideTiming copy = (SlideTiming) timing.clone();
        Map<Long, Long> remap = new HashMap<Long, Long>();
        remap.put(4L, 1027L);
        copy.remapShapeIds(remap, copy.getChildTimingNode());
        copy.remapShapeIds(remap, copy.getEventTimingNode());

        DocElement copiedTarget = copy.getTimeNodeList().getChildNode(0).getChildNode(0);
        assertEquals("1027", copiedTarget.getAttributeValue("spid"));
        assertEquals("9", copy.getTimeNodeList().getChildNode(1).getAttributeValue("spid"));
        assertEquals(1027L, copy.getBuildList().getChildNode(0).getAttributeValue("spid"));
        // the original slide's animation is untouched
        assertEquals("4", target.getAttributeValue("spid"));
        assertNotSame(timing.element, copy.element);
    }
}
