package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * The DrawingML element CT_ColorSchemeList; fields as its importer fills them.
 */
public class DrawingMLCTColorSchemeList extends DrawingMLObject {
    public ArrayList<DrawingMLCTColorSchemeAndMapping> extraClrSchemes = new ArrayList<DrawingMLCTColorSchemeAndMapping>();
}
