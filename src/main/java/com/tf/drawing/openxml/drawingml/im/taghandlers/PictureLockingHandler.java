package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

/**
 * For picture locking handling of the parent element.<br>
 *
 * This class makes a "picLocks" element handler which can handle the "extLst"
 * element.<br>
 *
 * For more information about the "picLocks" element, please see the
 * OOXML documentation.
 */
public final class PictureLockingHandler extends ElementHandler<DrawingMLCTPictureLocking> {

    /**
     * Only the first "extLst" child is accepted. Duplicates get no handler.
     */
    private boolean extLstAdded = false;
	
    public PictureLockingHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String tagFullName) {
        // extLst
        if (tagFullName.equals("extLst") && !extLstAdded) {
            ElementHandler childHandler = new OfficeArtExtensionListHandler(getContext());
            childHandler.setParent(this);
            extLstAdded = true;
            return childHandler;
        }
        return null;
    }

    @Override
    public final void notifyElementEnd(String tagFullName, ElementHandler childHandler) {
        // extLst
        if (tagFullName.equals("extLst")) {
            // getNewHandler creates at most one list handler, so this is expected to be assigned
            // once.
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }

    @Override
    public final void start(String tagFullName, Attributes attributes) {
        super.start(tagFullName, attributes);
        // Only "noCrop" and "noChangeAspect" are read here. Any other attribute on the element is
        // ignored, and an absent flag keeps the model default.
        object = new DrawingMLCTPictureLocking();
        // ID: "noCrop"
        String value = attributes.getValue("noCrop");
        if (value != null) {
            object.noCrop = ElementHandler.stringToBoolean(value);
        }
        // ID: "noChangeAspect"
        value = attributes.getValue("noChangeAspect");
        if (value != null) {
            object.noChangeAspect = ElementHandler.stringToBoolean(value);
        }
    }
}
