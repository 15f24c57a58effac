/*
 * Builds a DrawingMLCTBlip from a blip element: start copies cstate and r:embed, and getNewHandler
 * and notifyElementEnd collect the children. The import context's type decides where results go.
 * For PICTURE, the embed relation id becomes an image index placed in fresh BlipFormatContext and
 * FillFormatContext objects, and sequence-choice results are merged into them. For other types,
 * children are stored on the blip model, and for THEME the index is also written to blipIndex.
 * start must run before any child notification, since it creates the object and both contexts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class BlipTagHandler extends ElementHandler<DrawingMLCTBlip> {

    /**
     * Created in start only in PICTURE mode and otherwise left null; notifyElementEnd uses it only
     * in that mode.
     */
    public BlipFormatContext blipFormatContext = null;

    FillFormatContext fillFormatContext = null;

    /**
     * Stays -1 unless start runs in THEME mode with both a context handler and an embed id.
     */
    private int themeImageIndex = -1;

    /**
     * Allows only the first extLst child; a later one gets null from getNewHandler.
     */
    private boolean extLstAdded = false;

    public BlipTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String str) {
        ElementHandler<?> newHandler = null;
        // A fresh wrapper is made for each child name, so each recognised child produces its own
        // "_CT_BlipSequenceChoice" notification and, outside PICTURE mode, its own list entry.
        BlipSequenceChoiceHandler blipSequenceChoiceHandler = new BlipSequenceChoiceHandler(getContext());
        newHandler = blipSequenceChoiceHandler.getHandler(str);
        if (newHandler != null) {
            blipSequenceChoiceHandler.setParent(this);
            // The wrapper is started under a synthetic name with no attributes, and that name is
            // what notifyElementEnd matches; the returned child handler is the one the parser
            // drives.
            blipSequenceChoiceHandler.start("_CT_BlipSequenceChoice", null);
            return newHandler;
        }
        if (str.equals("extLst")) {
            if (!extLstAdded) {
                ElementHandler<DrawingMLCTOfficeArtExtensionList> tempHandler = new OfficeArtExtensionListHandler(
                        getContext());
                tempHandler.setParent(this);
                extLstAdded = true;
                return tempHandler;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String qName, ElementHandler handler) {
        // In PICTURE mode an extLst result is not stored, since only the sequence-choice branch is
        // handled here.
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (qName.equals("_CT_BlipSequenceChoice")) {
                blipFormatContext.mergeFrom(((BlipSequenceChoiceHandler) handler).blipFormat);
                fillFormatContext.mergeFrom(((BlipSequenceChoiceHandler) handler).fillFormat);
            }
        } else {
            if (qName.equals("_CT_BlipSequenceChoice")) {
                object._CT_BlipSequenceChoices.add((DrawingMLCTBlipSequenceChoice) handler.getObject());

            } else if (qName.equals("extLst")) {
                object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
            }
        }
    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);

        if (getContext().type == DrawingMLImportContext.Type.THEME) {
            object = new DrawingMLCTBlip();
        } else {
            object = new DrawingMLCTBlip();
        }

        String tmpAttributeValue = attributes.getValue("cstate");
        if (tmpAttributeValue != null) {
            object.cstate = tmpAttributeValue;
        }
        // Looked up by the literal qualified name, so it matches only when the document uses the r
        // prefix.
        tmpAttributeValue = attributes.getValue("r:embed");
        if (tmpAttributeValue != null) {
            object.embed = tmpAttributeValue;
        }

        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {

            blipFormatContext = new BlipFormatContext();
            fillFormatContext = new FillFormatContext();
            // set imageIndex
            if ((getContext().handler != null) && (object.embed != null)) {
                int imageIndex = getContext().handler.getImageIndexFromRelationId(object.embed);

                blipFormatContext.imageIndex = imageIndex;

                fillFormatContext.imageIndex = imageIndex;
            }
        } else if (getContext().type == DrawingMLImportContext.Type.THEME) {

            if ((getContext().handler != null) && (object.embed != null)) {
                // set imageIndex
                themeImageIndex = getContext().handler.getImageIndexFromRelationId(object.embed);
                DrawingMLCTBlip blip = (DrawingMLCTBlip) object;
                blip.blipIndex = themeImageIndex;
            }

        }
    }
}
