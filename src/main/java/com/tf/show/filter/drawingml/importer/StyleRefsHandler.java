/*
 * Gathers the style references of a shape. startElement gives the shared state a new empty map,
 * which the per-reference elements fill; endElement adds each entry to the parent shape and clears
 * the map.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.show.doc.drawingmodel.ShowAutoShape;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Attributes;

final class StyleRefsHandler extends BaseShapeHandler {

    public StyleRefsHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String tag) {
        // The parent shape must be a ShowAutoShape or this cast throws ClassCastException.
        ShowAutoShape shape = (ShowAutoShape) getParentShape();
        Map<StyleType, StyleRef> refs = getState().styleRefs;
        Set<StyleType> keys = refs.keySet();
        for (Iterator<StyleType> iterator = keys.iterator(); iterator.hasNext();) {
            StyleType type = iterator.next();
            shape.addStyleRef(type, refs.get(type));
        }
        getState().styleRefs = null;
    }

    @Override
    public final void startElement(String tag, Attributes attributes) {
        getState().styleRefs = new HashMap<StyleType, StyleRef>();
    }

}
