/*
 * Non-visual data of a drawing element: id, name, description, hidden flag, and click and hover
 * hyperlinks.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * The DrawingML element CT_NonVisualDrawingProps; fields as its importer fills them.
 */
public class DrawingMLCTNonVisualDrawingProps extends DrawingMLObject {
    public DrawingMLCTHyperlink hlinkClick;
    public DrawingMLCTHyperlink hlinkHover;
    public DrawingMLCTOfficeArtExtensionList extLst;
    public DrawingMLSTDrawingElementId id;
    public String name;
    public String descr;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    public boolean hidden;
}
