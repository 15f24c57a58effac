package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The DrawingML element CT_LightRig; fields as its importer fills them.
 */
public class DrawingMLCTLightRig extends DrawingMLObject {
    public DrawingMLCTSphereCoords rot;
    public String rig;
    public String dir;
}
