/*
 * A named font scheme holding major and minor font collections of one shared type, plus an
 * extension list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:fontScheme.
 */
public class DrawingMLCTFontScheme extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
    public String name;
    public DrawingMLCTFontCollection majorFont;
    public DrawingMLCTFontCollection minorFont;
}
