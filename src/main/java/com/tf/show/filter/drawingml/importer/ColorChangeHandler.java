/*
 * Gathers one color between start and end. The start clears the leftover fill color, and a nested
 * element may set it. The end converts that color against the parent shape and stores it as the
 * blip format's transparent color.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

/**
 * clrChange: a picture color made transparent; the color read inside it is the one the picture loses.
 */
final class ColorChangeHandler extends BaseShapeHandler {

    public ColorChangeHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        // Clearing here ensures the end sees only a color read inside this element, not one left
        // by an earlier sibling.
        getState().fillColor = null;
    }

    @Override
    public final void endElement(String name) {
        BlipFormat blipFormat = getState().blipFormat;
        DrawingMLMSOColor color = getState().fillColor;
        // Without a blip format or a read color nothing is stored, but the fill color is still
        // cleared below.
        if (blipFormat != null && color != null) {
            blipFormat.setTransparentColor(color.toColor(getParentShape()));
        }
        getState().fillColor = null;
    }
}
