/*
 * Parses a preset text shape. start records the prst name in a new DrawingMLCTPresetTextShape. An
 * avLst child is delegated to a GeomGuideListHandler, and its guide list is stored as the shape's
 * avLst when that child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class PresetTextShapeHandler
    extends ElementHandler<DrawingMLCTPresetTextShape> {

    /**
     * flag for preventing duplicate element like this.
     *         <pre><code>
     *         &lt;a:avLst&gt;&lt;/a:avLst&gt;
     *         </code></pre>
     */
    private boolean avLstHandled = false;

    /**
     * 생성자다.
     * @param cxt
     */
    public PresetTextShapeHandler(DrawingMLImportContext cxt) {
        super(cxt);
    }

    // Override default method
    @Override
    public final ElementHandler getNewHandler(String uri) {
        // Only the first avLst gets a handler. A repeated avLst, or any other child name, returns
        // null.
        if (uri.equals("avLst")) {
            if (!avLstHandled) {
                ElementHandler<DrawingMLCTGeomGuideList> gH = new GeomGuideListHandler(getContext());
                gH.setParent(this);
                avLstHandled = true;
                return gH;
            }
        }
        return null;
    }

    @Override
    public final void notifyElementEnd(String uri, ElementHandler eh) {
        if (uri.equals("avLst")) {
            // Relies on start having created object. The cast holds because the only handler made
            // for avLst is the GeomGuideListHandler above.
            object.avLst = (DrawingMLCTGeomGuideList)eh.getObject();
        }
    }

    @Override
    public final void start(String uri, Attributes al) {
        super.start(uri, al);
        object = new DrawingMLCTPresetTextShape();
        if (al.getValue("prst") != null) {
            object.prst = al.getValue("prst");
        }
    }
}
