package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;

import org.xml.sax.Attributes;

/**
 * pathLst: starts the path list that the path handlers fill and custGeom consumes.
 */
final class PathListHandler extends BaseShapeHandler {

    public PathListHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        getState().pathList = new DrawingMLCTPath2DList();
    }
}
