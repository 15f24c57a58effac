/*
 * Groups a camera, a light rig, a backdrop and an extension list for one 3D scene.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * a:scene3d.
 */
public class DrawingMLCTScene3D extends DrawingMLObject {
    public DrawingMLCTCamera camera;
    public DrawingMLCTLightRig lightRig;
    public DrawingMLCTBackdrop backdrop;

    public DrawingMLCTOfficeArtExtensionList extLst;
}
