package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_BackgroundFillStyleList; fields as its importer fills them.
 */
public class DrawingMLCTBackgroundFillStyleList extends DrawingMLObject {
    public ArrayList<DrawingMLEGFillProperties> _EG_FillPropertiess = new ArrayList<DrawingMLEGFillProperties>();

    public final void addFillProperties(DrawingMLEGFillProperties item) {
        _EG_FillPropertiess.add(item);
    }
}
