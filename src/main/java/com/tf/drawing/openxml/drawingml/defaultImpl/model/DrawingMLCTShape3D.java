/*
 * Models 3D shape properties: two bevels, two colours, three coordinate values, a material preset
 * string and an extension list.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.*;

/**
 * a:sp3d.
 */
public class DrawingMLCTShape3D extends DrawingMLObject {
    public DrawingMLCTBevel bevelT;
    public DrawingMLCTBevel bevelB;
    public DrawingMLCTColor extrusionClr;
    public DrawingMLCTColor contourClr;
    /**
     * z uses the coordinate type, while extrusionH and contourW use the positive coordinate type.
     */
    public DrawingMLSTCoordinate z;
    public DrawingMLSTPositiveCoordinate extrusionH;
    public DrawingMLSTPositiveCoordinate contourW;
    public String prstMaterial;

    public DrawingMLCTOfficeArtExtensionList extLst;
}
