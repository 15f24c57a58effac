/*
 * Stores the prst attribute of a camera element as the 3D scene's material name, but only when the
 * state holds a scene and prst is present.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * camera: the preset camera of a 3D scene.
 */
final class CameraHandler extends BaseShapeHandler {

    public CameraHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        Scene3DFormat scene3D = getState().scene3D;
        if (scene3D != null && attrs.getValue("prst") != null) {
            scene3D.setMaterialName(attrs.getValue("prst"));
        }
    }
}
