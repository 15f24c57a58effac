/*
 * Reads the locking flags of a graphic frame. start turns each of six optional attributes into the
 * matching boolean field through stringToBoolean and leaves absent ones as the new object holds
 * them. getNewHandler accepts a single extLst child, and notifyElementEnd stores that child's
 * extension list model on the locking object. This handler keeps no picture-mode state, so both
 * import modes build the same model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectFrameLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class GraphicalObjectFrameLockingHandler extends ElementHandler<DrawingMLCTGraphicalObjectFrameLocking> {

    public GraphicalObjectFrameLockingHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Set when the first extLst is accepted; any later extLst, and every other child name, gets
     * null from getNewHandler.
     */
    private boolean extLstDone = false;

    @Override
    public final ElementHandler getNewHandler(String name) {
        ElementHandler result = null;

        if (name.equals("extLst")) {
            if (!extLstDone) {
                extLstDone = true;
                result = new OfficeArtExtensionListHandler(getContext());
                result.setParent(this);
                return result;
            }
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        if (name.equals("extLst")) {
            // The finished child's model is cast to an extension list, matching the
            // OfficeArtExtensionListHandler that getNewHandler creates for this name.
            object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
        }
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGraphicalObjectFrameLocking();

        // Each attribute is checked for null before parsing, so a missing one never overwrites the
        // model field.
        String noGrp = attributes.getValue("noGrp");
        if (noGrp != null) {
            object.noGrp = stringToBoolean(noGrp);
        }

        String noDrilldown = attributes.getValue("noDrilldown");
        if (noDrilldown != null) {
            object.noDrilldown = stringToBoolean(noDrilldown);
        }

        String noSelect = attributes.getValue("noSelect");
        if (noSelect != null) {
            object.noSelect = stringToBoolean(noSelect);
        }

        String noChangeAspect = attributes.getValue("noChangeAspect");
        if (noChangeAspect != null) {
            object.noChangeAspect = stringToBoolean(noChangeAspect);
        }

        String noMove = attributes.getValue("noMove");
        if (noMove != null) {
            object.noMove = stringToBoolean(noMove);
        }

        String noResize = attributes.getValue("noResize");
        if (noResize != null) {
            object.noResize = stringToBoolean(noResize);
        }

    }
}
