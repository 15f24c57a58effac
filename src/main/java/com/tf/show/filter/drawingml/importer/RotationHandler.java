/*
 * Reads a rot element into the 3D scene format in the shared state and chooses the fields by the
 * parent element name. Under camera, the lat, lon and rev angles each go to a separate scene
 * setter. Under lightRig, only rev is stored, as the lightAngle property. Without a scene format,
 * or under any other parent, nothing changes.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;

import org.xml.sax.Attributes;

/**
 * rot: the rotation of the camera (latitude, longitude, revolution) or of the light rig (revolution).
 */
final class RotationHandler extends BaseShapeHandler {

    public RotationHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attrs) {
        Scene3DFormat scene3D = getState().scene3D;
        if (scene3D == null) {
            return;
        }
        String parent = getElementName();
        if (parent.equals("camera")) {
            if (attrs.getValue("lat") != null) {
                // Only the integer part of the parsed angle value is kept.
                scene3D.setCameraRotation(DrawingMLSTAngle.parse(attrs.getValue("lat")).value.intValue());
            }
            if (attrs.getValue("lon") != null) {
                scene3D.setLightRigType(DrawingMLSTAngle.parse(attrs.getValue("lon")).value.intValue());
            }
            if (attrs.getValue("rev") != null) {
                scene3D.setLightDirection(DrawingMLSTAngle.parse(attrs.getValue("rev")).value.intValue());
            }
        } else if (parent.equals("lightRig") && attrs.getValue("rev") != null) {
            // Here the angle is stored as a long property instead of going through a setter.
            scene3D.setLongProperty(Scene3DFormat.lightAngle, DrawingMLSTAngle.parse(attrs.getValue("rev")).value.longValue());
        }
    }
}
