package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_Path2DList; fields as its importer fills them.
 */
public class DrawingMLCTPath2DList extends DrawingMLObject {
    public ArrayList<DrawingMLCTPath2D> paths = new ArrayList<DrawingMLCTPath2D>();

    public final void addPath(DrawingMLCTPath2D item) {
        paths.add(item);
    }
}
