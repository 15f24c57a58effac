/*
 * Collects a 3D shape format into the shared state while its element is open. startElement reads
 * z, extrusionH and contourW as long values and prstMaterial as a name into a new format.
 * endElement attaches it to the parent shape under spPr, or to the text body properties under
 * bodyPr, creating those properties if none are defined, and then clears it.
 */
package com.tf.show.filter.drawingml.importer;

import com.tf.drawing.Shape3DFormat;
import com.tf.drawing.TextBodyProperties;
import com.tf.drawing.TextFormat;

import org.xml.sax.Attributes;

final class Shape3DHandler extends BaseShapeHandler {

    public Shape3DHandler(ThemeContentHandler context) {
        super(context, new String[0]);
    }

    @Override
    public final void endElement(String parentName) {
        String name = getElementName();
        Shape3DFormat shape3D = getState().shape3D;
        if (name.equals("spPr")) {
            getParentShape().setShape3DFormat(shape3D);
        } else if (name.equals("bodyPr")) {
            TextFormat textFormat = getState().textFormat;
            TextBodyProperties bodyProperties = null;
            // Existing body properties are reused so other settings already in them are kept.
            if (textFormat.isDefined(TextFormat.bodyProperties))
                bodyProperties = textFormat.getBodyProperties();
            else
                textFormat.setBodyProperties((bodyProperties = new TextBodyProperties()));
            bodyProperties.setShape3D(shape3D);
        }
        // Cleared under every parent; under any parent other than spPr or bodyPr the format is
        // dropped.
        getState().shape3D = null;
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        Shape3DFormat shape3D = new Shape3DFormat();
        // Each of z, extrusionH and contourW must be a plain integer or parseLong throws.
        if (attributes.getValue("z") != null)
            shape3D.setLightHeight(Long.parseLong(attributes.getValue("z")));
        if (attributes.getValue("extrusionH") != null)
            shape3D.setLightAngle(Long.parseLong(attributes.getValue("extrusionH")));
        if (attributes.getValue("contourW") != null)
            shape3D.setBevelWidth(Long.parseLong(attributes.getValue("contourW")));
        if (attributes.getValue("prstMaterial") != null)
            shape3D.setLightName(attributes.getValue("prstMaterial"));
        // Stored only after all attributes parse, for endElement to pick up.
        getState().shape3D = shape3D;
    }
}
