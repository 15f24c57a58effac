/*
 * Stores the rig attribute of lightRig, unchanged, as the light rig name of the current 3D scene.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;

import org.xml.sax.Attributes;

/**
 * lightRig: the light rig of a 3D scene.
 */
final class LightRigHandler extends BaseShapeHandler {

    public LightRigHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        Scene3DFormat scene3D = getState().scene3D;
        // Nothing is stored if either the scene or the rig attribute is missing.
        if (scene3D != null && attrs.getValue("rig") != null) {
            scene3D.setObjectProperty(Scene3DFormat.lightRigName, attrs.getValue("rig"));
        }
    }
}
