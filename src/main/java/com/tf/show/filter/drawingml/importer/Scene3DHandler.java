/*
 * Collects a 3D scene into the shared state while its element is open. startElement puts a fresh
 * scene format there; endElement attaches it to the parent shape under spPr, or to the text body
 * properties under bodyPr, creating those properties if none are defined.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Scene3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

final class Scene3DHandler extends BaseShapeHandler {

    public Scene3DHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String parentName) {
        String name = getElementName();
        Scene3DFormat scene3D = getState().scene3D;
        if (name.equals("spPr")) {
            getParentShape().setScene3DFormat(scene3D);
        } else if (name.equals("bodyPr")) {
            TextFormat textFormat = getState().textFormat;
            TextBodyProperties bodyProperties = null;
            // Existing body properties are reused so other settings already in them are kept.
            if (textFormat.isDefined(TextFormat.bodyProperties))
                bodyProperties = textFormat.getBodyProperties();
            else
                textFormat.setBodyProperties((bodyProperties = new TextBodyProperties()));
            bodyProperties.setScene3D(scene3D);
        }
        // Cleared under every parent; under any parent other than spPr or bodyPr the scene is
        // dropped.
        getState().scene3D = null;
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        getState().scene3D = new Scene3DFormat();
    }
}
