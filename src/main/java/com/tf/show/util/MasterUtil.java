/*
 * Resolves the master behind a slide: a master is its own, and a layout, or the layout found for a
 * slide, leads to its master.
 */
package com.tf.show.util;

import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;

/** Finds the master a slide, layout or master belongs to. */
public final class MasterUtil {

    private MasterUtil() {
    }

    public static Master findMaster(ShowDoc doc, Slide slide) {
        if (slide.isMaster()) {
            return (Master) slide;
        }
        Layout layout = slide.isLayout() ? (Layout) slide : doc.findLayoutOfSlide(slide);
        // When a slide has no layout, the document's default master is returned instead.
        return (layout != null) ? doc.findMasterOfLayout(layout) : doc.getDefaultMaster();
    }
}
