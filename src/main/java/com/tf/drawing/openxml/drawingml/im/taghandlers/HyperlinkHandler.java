/*
 * Builds a DrawingMLCTHyperlink from a hyperlink element. start copies the string attributes as
 * they are, parses r:id through RelationshipIdRef, and parses the three flags through
 * stringToBoolean. getNewHandler supplies handlers for the snd and extLst children, and
 * notifyElementEnd stores their finished objects in the matching fields.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.RelationshipIdRef;

import org.xml.sax.Attributes;

public final class HyperlinkHandler extends ElementHandler<DrawingMLCTHyperlink> {

    /**
     * These are once-only flags: a second snd or extLst child gets a null handler, so only the
     * first is kept.
     */
    private boolean sndSeen = false;
    private boolean extLstSeen = false;

    public HyperlinkHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public void notifyElementEnd(String name, ElementHandler childHandler) {
        if (name.equals("snd")) {
            object.snd = (DrawingMLCTEmbeddedWAVAudioFile) childHandler.getObject();
        } else if (name.equals("extLst")) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();
        }
    }

    @Override
    public ElementHandler getNewHandler(String name) {
        ElementHandler result = null;
        if (name.equals("snd")) {
            if (!sndSeen) {
                result = new EmbeddedWAVAudioFileHandler(getContext());
                result.setParent(this);
                sndSeen = true;
            }

        } else if (name.equals("extLst")) {
            if (!extLstSeen) {
                result = new OfficeArtExtensionListHandler(getContext());
                result.setParent(this);
                extLstSeen = true;
            }
        }

        return result;
    }

    @Override
    public void start(String uri, Attributes attr) {
        super.start(uri, attr);

        // The model is created before attributes are read, and it must exist before
        // notifyElementEnd stores children into it.
        object = new DrawingMLCTHyperlink();
        String value = null;

        // The attribute is looked up by qualified name, so the relationship id is found only when
        // the element carries it with the literal r prefix.
        value = attr.getValue("r:id");
        if (value != null) {
            object.rid = RelationshipIdRef.parse(value);
        }
        // invalidUrl, action, tgtFrame and tooltip are stored unparsed.
        value = attr.getValue("invalidUrl");
        if (value != null) {
            object.invalidUrl = value;
        }
        value = attr.getValue("action");
        if (value != null) {
            object.action = value;
        }
        value = attr.getValue("tgtFrame");
        if (value != null) {
            object.tgtFrame = value;
        }
        value = attr.getValue("tooltip");
        if (value != null) {
            object.tooltip = value;
        }
        // history, highlightClick and endSnd go through the inherited stringToBoolean, and absent
        // attributes leave the model defaults.
        value = attr.getValue("history");
        if (value != null) {
            object.history = stringToBoolean(value);
        }
        value = attr.getValue("highlightClick");
        if (value != null) {
            object.highlightClick = stringToBoolean(value);
        }
        value = attr.getValue("endSnd");
        if (value != null) {
            object.endSnd = stringToBoolean(value);
        }
    }

}
