/*
 * Holds a color mapping as plain strings, one per theme slot, plus an extension list; every field
 * stays null until the importer sets it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_ColorMapping; fields as its importer fills them.
 */
public class DrawingMLCTColorMapping extends DrawingMLObject {
    public DrawingMLCTOfficeArtExtensionList extLst;
    public String bg1;
    public String tx1;
    public String bg2;
    public String tx2;
    public String accent1;
    public String accent2;
    public String accent3;
    public String accent4;
    public String accent5;
    public String accent6;
    public String hlink;
    public String folHlink;
}
