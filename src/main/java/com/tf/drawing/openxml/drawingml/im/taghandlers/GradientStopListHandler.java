/*
 * Collects the gs children of a gradient stop list, each read by its own GradientStopHandler. In
 * picture import mode each finished stop becomes a GradientColorElement appended to colorElements,
 * which GradientFillHandler reads when the list ends. In other modes each stop model is added to
 * the list model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

public final class GradientStopListHandler extends ElementHandler<DrawingMLCTGradientStopList> {
    
    /**
     * Created by start in picture mode only; in other modes it stays null and is never filled.
     */
    ArrayList<GradientColorElement> colorElements = null; // Picture Context

    public GradientStopListHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String name) {
        // There is no once-only flag here, so every gs child gets a fresh handler and any number
        // of stops are read.
        if (name.equals("gs")) {
            ElementHandler newHandler = new GradientStopHandler(getContext());
            newHandler.setParent(this);
            return newHandler;
        }

        return null;
    }

    @Override
    public final void notifyElementEnd(String name, ElementHandler handler) {
        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) {
            if (name.equals("gs")) {
                GradientColorElement colorElement = ((GradientStopHandler)handler).getColorElement();
                // Elements are appended in the order their gs elements end, so index 0 is the
                // first stop in the document.
                colorElements.add(colorElement);
            }
        } else {
            if (name.equals("gs")) {
                object.addGradientStop((DrawingMLCTGradientStop)handler.getObject());
            }
        }
    }

    @Override
    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);

        object = new DrawingMLCTGradientStopList();

        // Picture
        if (getContext().type == DrawingMLImportContext.Type.PICTURE) { 
            // init gradient stop element list
            colorElements = new ArrayList<GradientColorElement>();
        }
    }
}
