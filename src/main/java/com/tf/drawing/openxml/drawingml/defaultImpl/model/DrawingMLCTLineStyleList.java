package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_LineStyleList; fields as its importer fills them.
 */
public class DrawingMLCTLineStyleList extends DrawingMLObject {
    public ArrayList<DrawingMLCTLineProperties> lns = new ArrayList<DrawingMLCTLineProperties>();

    public final void add(DrawingMLCTLineProperties item) {
        lns.add(item);
    }
}
