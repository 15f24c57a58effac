/*
 * Builds a DrawingMLCTColorSchemeAndMapping from a container holding a colour scheme and a colour
 * map. A clrScheme child goes to a ColorSchemeHandler and a clrMap child to
 * ColorMappingTagHandler. When each ends, notifyElementEnd stores its model under the matching
 * field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeAndMapping;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.ElementHandler;

import org.xml.sax.Attributes;

public final class ColorSchemeAndMappingTagHandler extends ElementHandler<DrawingMLCTColorSchemeAndMapping> {

    /**
     * Each flag lets through only the first element of its name, so a repeated clrScheme or clrMap
     * gets no handler from getNewHandler.
     */
    private boolean clrSchemeAdded = false;

    private boolean clrMapAdded = false;

    public ColorSchemeAndMappingTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final ElementHandler getNewHandler(String str) {
        ElementHandler<?> newHandler = null;

        if (str.equals("clrScheme")) {
            if (!clrSchemeAdded) {
                newHandler = new ColorSchemeHandler(getContext());
                newHandler.setParent(this);
                clrSchemeAdded = true;
            }
        } else if (str.equals("clrMap")) {
            if (!clrMapAdded) {
                newHandler = new ColorMappingTagHandler(getContext());
                newHandler.setParent(this);
                clrMapAdded = true;
            }
        }
        return newHandler;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void notifyElementEnd(String qName, ElementHandler handler) {
        if (qName.equals("clrScheme")) {
            object.clrScheme = (((DrawingMLCTColorScheme) handler.getObject()));
        } else if (qName.equals("clrMap")) {
            object.clrMap = (((DrawingMLCTColorMapping) handler.getObject()));
        }
    }

    @Override
    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        // No attributes are read; the model's content comes only from its two children.
        object = new DrawingMLCTColorSchemeAndMapping();
    }
}
