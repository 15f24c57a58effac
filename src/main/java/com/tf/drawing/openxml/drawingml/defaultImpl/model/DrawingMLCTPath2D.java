/*
 * One path of a custom geometry: width, height, fill and stroke settings, and its drawing commands
 * kept in the order they were added.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import java.util.ArrayList;

/**
 * The DrawingML element CT_Path2D; fields as its importer fills them.
 */
public class DrawingMLCTPath2D extends DrawingMLObject {
    public DrawingMLSTPositiveCoordinate w;
    public DrawingMLSTPositiveCoordinate h;
    public String fill;
    /**
     * stroke is a Boolean that may be null, while extrusionOk is a primitive that defaults to
     * false.
     */
    public Boolean stroke;
    public boolean extrusionOk;
    public ArrayList<DrawingMLCTPath2DChoice> _CT_Path2DChoices = new ArrayList<DrawingMLCTPath2DChoice>();

    public final void addChoice(DrawingMLCTPath2DChoice item) {
        _CT_Path2DChoices.add(item);
    }
}
