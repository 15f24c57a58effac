/*
 * Reads one gradient stop. start parses the pos attribute, getNewHandler passes the first color
 * child to a ColorChoiceHandler, and notifyElementEnd keeps the chosen color. In picture import
 * mode the color is held in a private field, and getColorElement pairs it with the position as a
 * fraction. GradientStopListHandler calls getColorElement when the stop ends. In other modes the
 * color choice object is stored on the stop model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

public final class GradientStopHandler extends ElementHandler<DrawingMLCTGradientStop> {

    /**
     * Assigned only in picture mode, from the result of the chooser's pictureColor.copy();
     * otherwise it stays null.
     */
    private DrawingMLMSOColor color = null; // Picture Context

    public GradientStopHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Meant to be called after the stop has ended, once start has parsed pos and the color chooser
     * has reported. The position is turned into a fraction with toFraction.
     */
    public final GradientColorElement getColorElement() {

        return new GradientColorElement(color, object.pos.value.toFraction());
    }

    /**
     * Set after the first matched color child, so later color children of this stop get no
     * handler.
     */
    private boolean colorChoiceDone = false;

    @Override
    public final ElementHandler getNewHandler(String name) {
        ElementHandler result = null;

        if (!colorChoiceDone) {
            ColorChoiceHandler colorChoiceHandler = new ColorChoiceHandler(getContext());
            ElementHandler colorHandler = colorChoiceHandler.getHandler(name);

            if (colorHandler != null) {
                colorChoiceHandler.setParent(this);
                // Started under the group name, so the end arrives in notifyElementEnd as
                // "_EG_ColorChoice" with the ColorChoiceHandler as the handler.
                colorChoiceHandler.start("_EG_ColorChoice", null);
                colorChoiceDone = true;
                result = colorHandler;
            }
        }

        return result;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("_EG_ColorChoice")) {
                ColorChoiceHandler colorChoiceHandler = (ColorChoiceHandler)handler;
                color = colorChoiceHandler.pictureColor.copy();
            }
        } else {
            if (name.equals("_EG_ColorChoice")) {
                object._EG_ColorChoice = (DrawingMLEGColorChoice)handler.getObject();
            }
        }
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGradientStop();

        String pos = attributes.getValue("pos");
        if (pos != null) {
            object.pos = DrawingMLSTPositiveFixedPercentage.parse(pos);
        }

    }
}
