/*
 * Holds a named color scheme: twelve color slots, each a DrawingMLCTColor rather than a string as
 * in the mapping class, plus an extension list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ColorScheme; fields as its importer fills them.
 */
public class DrawingMLCTColorScheme extends DrawingMLObject {
    public DrawingMLCTColor dk1;
    public DrawingMLCTColor lt1;
    public DrawingMLCTColor dk2;
    public DrawingMLCTColor lt2;
    public DrawingMLCTColor accent1;
    public DrawingMLCTColor accent2;
    public DrawingMLCTColor accent3;
    public DrawingMLCTColor accent4;
    public DrawingMLCTColor accent5;
    public DrawingMLCTColor accent6;
    public DrawingMLCTColor hlink;
    public DrawingMLCTColor folHlink;
    public DrawingMLCTOfficeArtExtensionList extLst;
    /**
     * Left null when the scheme carries no name.
     */
    public String name;
}
